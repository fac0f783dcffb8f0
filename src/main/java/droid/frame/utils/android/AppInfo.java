/*
 * Reads facts about the running app: the current process's name and the device's SDK level.
 */
package droid.frame.utils.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class AppInfo {
    /**
     * 获取当前进程名字
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running app processes for the entry whose pid equals this process's. If none
        // matches, the loop ends and null is returned.
        for(ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if(appProcess.pid == pid){
                return appProcess.processName;
            }
        }
        return null;

    }

    /**
     * 获取系统SDK版本
     */
    public static int getBuildVersionSdk(){
        // SDK_INT is the API level of the device the app runs on.
        return Build.VERSION.SDK_INT;
    }
}
