/*
 * Schedules and cancels one-shot wake-up alarms that broadcast an Intent whose action is the given
 * name. Both methods build an identical PendingIntent (request code 0, same action), so stopAlarm
 * matches and cancels what startAlarm set for that name.
 */
package droid.frame.utils.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmMgr {
    public static void startAlarm(Context context, int seconds, String threadName){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(threadName);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The 1000L literal makes the product a long. For example, 3 seconds gives now + 3000 ms,
        // and large second counts do not overflow int.
        long firstime = System.currentTimeMillis() + seconds * 1000L;
        // Any alarm already pending for this action is cancelled first, so only one is pending per
        // name.
        am.cancel(sender);
        // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, firstime, sender);
    }

    public static void stopAlarm(Context context, String threadName){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(threadName);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
    }
}
