/*
 * Puts itself in the foreground through Notify on every start request and refuses binding by
 * returning null.
 */
package com.brividor.guojiang.app;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import droid.frame.utils.android.Notify;

public class ForeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notify.getInstance().startForeground(this);
        // Only the flags handed to the base call are replaced by 1.
        return super.onStartCommand(intent, 1, startId);
    }

}
