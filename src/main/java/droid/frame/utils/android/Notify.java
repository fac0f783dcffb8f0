/*
 * Promotes a service to the foreground with one ongoing notification titled with the app label. On
 * API 26 and above it first creates a low-importance channel. The lazily created singleton holds
 * no state, and the channel and notification ids are fixed constants.
 */
package droid.frame.utils.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * 通知: 让后台服务以前台服务运行
 */
public class Notify {
	private static final String CHANNEL_ID = "app_service";
	/**
	 * Reusing one id means repeated calls show a single notification rather than stacking new
	 * ones.
	 */
	private static final int NOTIFY_ID = 1001;
	private static Notify instance;

	public static synchronized Notify getInstance() {
		if (instance == null) {
			instance = new Notify();
		}
		return instance;
	}

	/** 以前台服务运行, 显示一条常驻通知 */
	public void startForeground(Service service) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			// The channel is created once; later calls find it and skip creation.
			if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						service.getApplicationInfo().loadLabel(service.getPackageManager()),
						NotificationManager.IMPORTANCE_LOW));
			}
			builder = new Notification.Builder(service, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(service);
		}
		// Zero means the app declares no icon, and a notification needs a small icon, so a system
		// icon is used instead.
		int icon = service.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync)
				.setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
				.setOngoing(true);
		try {
			service.startForeground(NOTIFY_ID, builder.build());
		} catch (RuntimeException e) {
			Log.e("notify", "startForeground", e);
		}
	}
}
