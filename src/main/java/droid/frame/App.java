/*
 * Application subclass that keeps a static reference to itself and one shared Handler, so any code
 * can reach a Context and the Handler through static getters. onCreate stores the context first,
 * runs account setup only in the process whose name equals the package name, and then creates the
 * Handler through an overridable hook. The static getters return null until onCreate has run.
 */
package droid.frame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import droid.frame.utils.lang.Account;

public class App extends Application {
	private static Context context;
	protected static Handler mHandler;
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		// An app can run in several processes. Comparing the process name with the package name
		// keeps Account.init to the main process, and a null name skips it.
		String currProcName = getCurProcessName(this);
		if (currProcName != null && currProcName.equals(getPackageName())) {
			applicationInit();//应用初始化
		}

		onCreateHandler();
	}
	
	/**子类可以覆盖这个方法，实现自定义的Handler*/
	protected void onCreateHandler(){
		// The no-argument Handler binds to the calling thread's looper, which is the main thread
		// here because Application.onCreate runs on it.
		mHandler = new Handler() {
		};

	}

	/**
	 * @return 返回全局Context对象
	 */
	public static Context getContext() {
		return context;
	}
	/**
	 * @return 返回全局共享的Handler
	 */
	public static Handler getHandler() {
		return mHandler;
	}

	public static Account getCurrAccount() {
		return Account.get();
	}
	public static String getMetaData(String key) {
		String value=null;
		try {
			// If the package lookup throws NameNotFoundException, the trace is printed and null is
			// returned.
			ApplicationInfo appInfo = getContext().getPackageManager()
					.getApplicationInfo(getContext().getPackageName(),
							PackageManager.GET_META_DATA);
			value=appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 应用初始化 尽量不要在这里写耗时的工作
	 */
	private void applicationInit() {
		Account.init(this);
	}

	public static String getCurProcessName(Context context) {

		// The process name is found by matching this pid against the running app processes; null
		// is returned when none matches.
		int pid = android.os.Process.myPid();

		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;

			}

		}

		return null;

	}
}
