/*
 * Started service that connects to the Bluetooth printer stored in AppCache and reports the
 * outcome as message 1218 through HandlerMgr. The printer object is created in onCreate and held
 * in a public static field, so other code can use the same connection. onDestroy disconnects it
 * and clears the field. Each start with a stored device runs a background connect task; with no
 * stored device, nothing is attempted.
 */
package com.brividor.guojiang.print;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.model.BluetoothDeviceBean;

import droid.frame.activity.HandlerMgr;

import printpp.printpp_yt.PrintPP_CPCL;

/**
 *连接蓝牙打印的service 
 */
public class BluetoothConnectionService extends Service {

    /**
     * Null before onCreate and after onDestroy.
     */
    public static PrintPP_CPCL iPrinter;
    private BluetoothDeviceBean bluetoothDeviceBean = null;

    @Override
    public void onCreate() {
        super.onCreate();
        iPrinter = new PrintPP_CPCL();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
        if (bluetoothDeviceBean != null) {
            new connectionAysnc().execute();//连接蓝牙
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iPrinter.disconnect();//断开蓝牙接连
        iPrinter = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //连接打印机
    class connectionAysnc extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the main thread, since connecting to the device can block.
            return iPrinter.connect(bluetoothDeviceBean.getDeviceName(), bluetoothDeviceBean.getDeviceAddress());
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The reported status comes from isConnected() rather than from the boolean that
            // connect returned.
            super.onPostExecute(aBoolean);
            // 1218: connection status, 0 connected, -1 failed
            HandlerMgr.sendMessage(1218, iPrinter.isConnected()?0:-1);
        }
    }
}
