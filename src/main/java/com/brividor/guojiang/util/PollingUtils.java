/*
 * Schedules an Android service to start repeatedly through AlarmManager, and cancels it again. The
 * start and stop methods build the same PendingIntent from the service class, the action and
 * request code 0. That match is what lets stop cancel the alarm that start set.
 */
package com.brividor.guojiang.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtils {

	//启动轮询服务
	public static void startPollingService(Context context, int seconds, Class<?> cls,String action) {
		//获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		//包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// FLAG_UPDATE_CURRENT reuses a matching pending intent, so calling start again replaces
		// the earlier schedule instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//触发服务的起始时间
		long triggerAtTime = SystemClock.elapsedRealtime();
		
		//使用AlarmManger的setRepeating方法设置定期执行的时间间隔（seconds秒）和需要执行的Service
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, seconds*1000, pendingIntent);
	}
	
	//停止轮询服务
	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancelling stops future alarms. stopService then also stops an instance that is already
		// running.
		manager.cancel(pendingIntent);
		context.stopService(intent);
	}
	
}
