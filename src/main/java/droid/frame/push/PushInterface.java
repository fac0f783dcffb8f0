/*
 * Wraps the XG push SDK. init registers the device and, on success, posts the returned token
 * through HandlerMgr as MSG_PUSH_TOKEN. The nested Receiver posts the content string of each
 * pass-through message as MSG_PUSH_MESSAGE.
 */
package droid.frame.push;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushTextMessage;

import droid.frame.App;
import droid.frame.activity.HandlerMgr;
import droid.frame.utils.android.Log;

/**
 * 推送(信鸽): 注册成功后把 token 以消息 6668 发出(BeeApplication 把它上报服务器);
 * 收到的透传消息内容(JSON)以消息 6666 发出(见 Receiver)
 */
public class PushInterface {
	/** 推送消息, 见 BeeApplication */
	public static final int MSG_PUSH_MESSAGE = 6666;
	/** 推送 token 消息, 见 BeeApplication */
	public static final int MSG_PUSH_TOKEN = 6668;

	/**
	 * 接收透传消息, 在 AndroidManifest 中以 action
	 * com.tencent.android.tpush.action.PUSH_MESSAGE 注册
	 */
	public static class Receiver extends XGPushBaseReceiver {
		@Override
		public void onTextMessage(Context context, XGPushTextMessage message) {
			Log.d("push", "message: " + message.getContent());
			HandlerMgr.sendMessage(MSG_PUSH_MESSAGE, message.getContent());
		}
	}

	/**
	 * Read only by the registration log line in the callback; the latest init call wins.
	 */
	private static int type;

	/**
	 * 注册推送
	 * @param pushType 用户类型(调用方约定, 2 为站点)
	 */
	public static void init(int pushType) {
		type = pushType;
		XGPushManager.registerPush(App.getContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("push", "register " + type + ": " + data);
				// A null token is not forwarded, so MSG_PUSH_TOKEN always carries a string
				// payload.
				if (data != null) {
					HandlerMgr.sendMessage(MSG_PUSH_TOKEN, String.valueOf(data));
				}
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("push", "register failed " + errCode + ": " + msg);
			}
		});
	}

	/** 注销推送 */
	public static void logout() {
		XGPushManager.unregisterPush(App.getContext());
	}
}
