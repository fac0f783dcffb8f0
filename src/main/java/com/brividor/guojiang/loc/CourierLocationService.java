/*
 * Keeps a foreground AMap location client running every 10 seconds, with addresses and mock
 * positions allowed, and posts fixes to HandlerMgr. A fix counts as valid only with error code 0
 * and a non-empty city; such a fix is stored in mLocation, and any other result restarts the
 * client. Each start command takes a partial wake lock and can relabel the next message through
 * its msgId extra. onDestroy releases the lock, tears down the client and destroys the shared
 * MediaPlayerUtils player.
 */
package com.brividor.guojiang.loc;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brividor.guojiang.util.MediaPlayerUtils;

import droid.frame.activity.HandlerMgr;
import droid.frame.service.BaseService;
import droid.frame.utils.android.Log;
import droid.frame.utils.android.Notify;
import droid.frame.utils.lang.Str;

public class CourierLocationService extends BaseService implements AMapLocationListener
{
    /**
     * -1 until a start intent carries a msgId extra; after its first use it is pinned to 1280.
     */
    private int msgId = -1;

    //wake_lock
    private PowerManager.WakeLock   wakeLock  = null;
    /**
     * The last valid fix. Once it is set, it is never cleared.
     */
    private AMapLocation mLocation = null;

    private MediaPlayer mediaPlayer = null;

    //声明AMapLocationClient类对象
    private AMapLocationClient       mLocationClient = null;

    @Override
    public void onCreate()
    {
        super.onCreate();

        Notify.getInstance().startForeground(this);
        initGaoDe();
    }

    private void initGaoDe() {
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        // 定位间隔为10秒
        mLocationOption.setInterval(10 * 1000);
        // 是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否允许模拟位置,默认为true，允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置网络请求超时时间 httptimeout: 20000
        mLocationOption.setHttpTimeOut(20000);
        if (mLocationClient != null)
        {
            mLocationClient.setLocationOption(mLocationOption);
            // 停止定位后，本地定位服务并不会被销毁
            mLocationClient.stopLocation();
            // 启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            msgId = intent.getIntExtra("msgId", -1);
        }

        // Called on every start command, but the lock is created and acquired only while wakeLock
        // is null, so repeated starts do not stack acquisitions.
        acquireWakeLock();

        // startLocation is called again only when the client already reports started; a stopped
        // client is not restarted here.
        if (mLocationClient != null && mLocationClient.isStarted()){
            mLocationClient.startLocation();
        }

        // The literal 1 replaces the incoming flags, as in the other services.
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation)
    {
        // A null location is mapped to -1 so it can be logged; null, a non-zero code or an empty
        // city all take the restart branch.
        int errorCode = amapLocation == null ? -1 : amapLocation.getErrorCode();
        Log.d("33333","错误码："+errorCode);
        if (amapLocation != null && !Str.isEmpty(amapLocation.getCity()) && errorCode == 0){
            mLocation = amapLocation;
        }else {
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
        // mLocation only gates sending. After the first valid fix, every callback posts a message,
        // and obj is set to this callback's argument.
        if (mLocation != null)
        {
            Message msg = Message.obtain();
            if (msgId == -1)
            {
                // Started without a msgId (a sticky restart): 400 is the Baidu fix's id, read as a
                // BDLocation by its screens, so the steady id 1280 is used.
                msg.what = 1280;
            }
            else
            {
                msg.what = msgId;
                // After a requested msgId is used once, msgId becomes 1280 and stays there. Later
                // fixes go out as 1280 until a new start intent arrives.
                if (msgId != 1280)
                    msgId = 1280;
            }

            msg.obj = amapLocation;
            HandlerMgr.sendMessage(msg, 0);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseWakeLock();
        if (mLocationClient != null)
        {
            mLocationClient.unRegisterLocationListener(this);
            // 停止定位
            mLocationClient.stopLocation();
            // 销毁定位客户端
            mLocationClient.onDestroy();
        }
        // The player destroyed here is the singleton that AppBackgroundService also uses.
        pausePlayer();
    }

    private void acquireWakeLock()
    {
        if (null == wakeLock)
        {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off. acquire() has no
            // timeout, so the lock is held until releaseWakeLock runs in onDestroy.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (null != wakeLock)
            {
                Log.d("33333", "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    // 释放设备电源锁
    private void releaseWakeLock()
    {
        // Nulling the field after release lets a later acquireWakeLock create a fresh lock.
        if (null != wakeLock && wakeLock.isHeld())
        {
            Log.d("33333", "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }

    // 销毁播放器
    private void pausePlayer()
    {
         MediaPlayerUtils.getInstance().destoryPlayer();
    }

}
