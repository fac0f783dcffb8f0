/*
 * Base service that joins ServiceMgr from onCreate to onDestroy so HandlerMgr can deliver messages
 * to it through handleMessage. It supports starting only, since onBind returns null.
 */
package droid.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 框架的Service基类: 创建时登记到 ServiceMgr, 接收 HandlerMgr 的消息
 */
public abstract class BaseService extends Service implements Handler.Callback {

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceMgr.add(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 可在任意线程调用 */
	public void showToast(final String message) {
		// A fresh main-looper handler lets worker threads show a toast, which has to be made on
		// the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ServiceMgr.remove(this);
	}
}
