/*
 * Broadcasts a Message to every listener in the app. It goes first to the global App handler, then
 * to each tracked Activity, then to each fragment of each FragmentMgr, then to each tracked
 * Service, but only those that implement Handler.Callback receive it. Every sendMessage overload
 * builds a Message and ends in the three-argument form. Within a group, the first receiver whose
 * handleMessage returns true stops delivery to the rest of that group, but the next group still
 * gets the message. A nonzero delay posts each delivery to the global handler instead of calling
 * it directly.
 */
package droid.frame.activity;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;
import android.os.Message;

import droid.frame.App;
import droid.frame.activity.base.FrameBaseActivity;
import droid.frame.fragment.FragmentMgr;
import droid.frame.fragment.FrameBaseFragment;
import droid.frame.service.ServiceMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HandlerMgr{

	@Deprecated
	public static void sendMessage(int type){
		sendMessage(type, null);
	}
	/**
	 * 向所有注册的Handler发送消息
	 * 
	 * @param type 命令
	 * @param object 数据
	 */
	public static void sendMessage(int type,Object object) {
		Message msg=Message.obtain();
		msg.what=type;
		msg.obj=object;
		sendMessage(msg,0);
	}
	/**
	 * 向所有注册的Handler发送消息
	 * 
	 * @param type 命令
	 * @param object 数据
	 */
	public static void sendMessage(int type,int arg1,Object object,int... time) {
		// The varargs carry an optional delay in milliseconds; with none given, the delay is 0 and
		// time[0] is never read.
		int duration=time.length>0?time[0]:0;
		Message msg=Message.obtain();
		msg.what=type;
		msg.arg1=arg1;
		msg.obj=object;

		sendMessage(msg,duration);
	}
	/**
	 * 向所有注册的Handler发送消息
	 * 
	 * @param msg 包含Handler 命令 和 数据
	 * @param time 延迟
	 */
	public static void sendMessage(Message msg,int time) {
		sendMessage(msg, time, null);
	}
	/**
	 * 同上; asker 是请求时最上面的页面(HttpReq): 被别的页面完全遮住的 Activity 只在它自己要的时候,
	 * 或在等 asker 的结果(startActivityForResult 一层层打开了 asker)时收到
	 * (例如登录页上面的注册页的登录结果, 登录页不再打开一个首页)
	 */
	public static void sendMessage(Message msg,int time,Object asker) {

		// The global handler gets its own copy at once, whatever the delay, so msg stays free to
		// copy for the loops below.
		Message msgCopy=Message.obtain(msg);
		App.getHandler().sendMessage(msgCopy);//发送给全局Handler

		for (Activity activity : ActivityMgr.getAllActivitys()) {
			// An activity is skipped only when an asker is given and the activity is a different
			// FrameBaseActivity that is not visible and not waiting on the asker. Activities that
			// are not FrameBaseActivity are always offered the message.
			if (asker != null && activity != asker && activity instanceof FrameBaseActivity && !((FrameBaseActivity) activity).isVisibleToUser()
					&& !waitsFor(activity, asker)) {
				continue;
			}
			if(handle(activity, msg, time))break;
		}

		HashMap<String, FragmentMgr> hashMap=FragmentMgr.getAllInstance();
		Iterator<String> iterator=hashMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key=iterator.next();
			for (FrameBaseFragment fragment : hashMap.get(key).getAllFragments()) {
				if(handle(fragment, msg, time))break;
			}
		}

		for (Service s : ServiceMgr.getAllServices()) {
			if(handle(s, msg, time))break;
		}

		hashMap.clear();

	}
	/** below 打开了 asker (或打开 asker 的页面) 等它的结果 */
	private static boolean waitsFor(Activity below, Object asker) {
		List<Activity> all = ActivityMgr.getAllActivitys();
		// The walk goes down from the asker's index and continues only while the activity at i was
		// started for a result by the activity just below it. Example: for stack [A, B, C], where
		// B opened C for a result and A opened B, asker C makes both A and B wait. If the asker is
		// not in the list, indexOf gives -1 and the loop does not run.
		for (int i = all.indexOf(asker); i > 0 && all.get(i).getCallingActivity() != null
				&& all.get(i).getCallingActivity().equals(all.get(i - 1).getComponentName()); i--) {
			if (all.get(i - 1) == below) {
				return true;
			}
		}
		return false;
	}
	public static void sendFinishMessage(Class<?> clazz){
		for (Object activity : ActivityMgr.getAllActivitys()) {
			// Matching is by exact class name, so instances of subclasses of clazz are not
			// finished.
			if(clazz.getName().equals(activity.getClass().getName()))
			{
				if(activity instanceof Activity )
					((Activity) activity).finish();
			}
		}
		
	}
	/**
	 * 根据具体id 移除消息队列
	 * @param type
	 */
	public static void removeMessage(int type){
		// Only messages with this what are removed. Delayed deliveries are posted as Runnables, so
		// they stay queued.
		App.getHandler().removeMessages(type);
	}
	public static void removeCallbacksAndMessages(){
		// A null token removes every pending message and Runnable, including delayed deliveries
		// from handle.
		App.getHandler().removeCallbacksAndMessages(null);
	}
	
	
	private static boolean handle(final Object activity,Message msg,int time){

		// Each receiver gets its own copy, so one receiver changing fields does not affect the
		// next.
		final Message msgTemp=Message.obtain(msg);
		if(time==0){
			if(activity instanceof Handler.Callback){
				return ((Handler.Callback)activity).handleMessage(msgTemp);	
			}
			return false;
		}
		// A delayed delivery returns false at once and its handleMessage result is ignored, so a
		// delay never stops the rest of the group.
		App.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activity instanceof Handler.Callback){
					((Handler.Callback)activity).handleMessage(msgTemp);	
				}

			}
		}, time);
		return false;
	}

}
