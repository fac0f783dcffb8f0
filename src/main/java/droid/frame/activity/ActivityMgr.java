/*
 * Keeps a process-wide list of live activities in creation order, with the last element as the
 * top; FrameBaseActivity pushes itself in onCreate and removes itself in onDestroy. All access to
 * the list goes through the class lock, and callers that iterate get a copy, so finishing
 * activities inside a loop cannot disturb the list.
 */
package droid.frame.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理: FrameBaseActivity 在创建时入栈, 销毁时出栈
 */
public class ActivityMgr {
	private static final List<Activity> activitys = new ArrayList<Activity>();

	public static synchronized void push(Activity activity) {
		// Removing first means pushing an activity that is already present moves it to the top
		// instead of adding a duplicate.
		activitys.remove(activity);
		activitys.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		activitys.remove(activity);
	}

	/** 栈顶的Activity, 空栈返回null */
	public static synchronized Activity peek() {
		return activitys.isEmpty() ? null : activitys.get(activitys.size() - 1);
	}

	/** 栈顶Activity的类名, 空栈返回"" */
	public static String getTopActivity() {
		Activity top = peek();
		return top == null ? "" : top.getClass().getName();
	}

	/** 所有Activity的副本, 遍历时可以结束其中的Activity */
	public static synchronized List<Activity> getAllActivitys() {
		return new ArrayList<Activity>(activitys);
	}

	/** 结束所有Activity */
	public static void finishAll() {
		for (Activity activity : getAllActivitys()) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared here because finish() is asynchronous and the onDestroy removals come later.
		synchronized (ActivityMgr.class) {
			activitys.clear();
		}
	}

	/** 服务是否在运行 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		if (list == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : list) {
			if (info.service != null && className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
