/*
 * Watchdog for DealTaskService: every 10 seconds a daemon timer checks it by class name. When it
 * is not running, the timer starts it with isStop false and calls startWorkLocation(false). The
 * service goes foreground in onCreate and stops the timer in onDestroy.
 */
package com.brividor.guojiang.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.newcabinet.DealTaskService;

import droid.frame.activity.ActivityMgr;
import droid.frame.utils.android.Log;
import droid.frame.utils.android.Notify;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 定时检测DealTaskService是否存活，未运行时重新启动
 */
public class TimerService extends Service {
    public final static String ACTION = "com.brividor.guojiang.app.TimerService";
    /**
     * Shared by all start requests; created on first start and cleared in onDestroy.
     */
    private Timer timer = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notify.getInstance().startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            timer = new Timer(true);
        }
        // Each onStartCommand adds another task to the same reused timer, so repeated starts run
        // several checks per 10-second period.
        TimerTask task = new TimerTask() {
            public void run() {
                //启动服务
                Log.d("33333","TimerService：onHandleIntent（）");
                Log.d("33333",ActivityMgr.isServiceRunning(BeeApplication.getContext(), "com.brividor.guojiang.newcabinet.DealTaskService"));
                if (!ActivityMgr.isServiceRunning(BeeApplication.getContext(), "com.brividor.guojiang.newcabinet.DealTaskService")) {
                    Intent intent = new Intent(getApplication(), DealTaskService.class);
                    intent.setPackage(getPackageName());
                    intent.putExtra("isStop", false);
                    startService(intent);
                    DealTaskService.startWorkLocation(false);
                }
            }
        };
        // The first check runs at once, then every 10 000 ms.
        timer.schedule(task, new Date(), 10 * 1000);
        // START_STICKY goes in as the flags argument; the return value comes from the base class.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * 当Service被destroy之后 timer设置为null。重新启动应用，则又重新New Timer
     */
    @Override
    public void onDestroy() {
        // cancel drops every scheduled task; a later start builds a new Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
