/*
 * Runs a Baidu location client that returns addresses, uses GPS and gives bd09ll coordinates,
 * scanning at the interval from AppConfig. Each fix goes to HandlerMgr as a Message whose obj is
 * the BDLocation. A start intent may carry a msgId, which labels only the next fix. Later fixes
 * use 400.
 */
package com.brividor.guojiang.loc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brividor.guojiang.consts.AppConfig;

import droid.frame.activity.HandlerMgr;

public class BaiduLocationService extends Service implements BDLocationListener
{
    private int msgId = -1;

    private LocationClient mLocClient;

    /**
     * Static flag that other code can read: set true after the client starts in onCreate and false
     * after it stops in onDestroy.
     */
    public static boolean isStarted = false;

    @Override
    public void onCreate()
    {
        super.onCreate();

        mLocClient = new LocationClient(this); // 声明LocationClient类
        mLocClient.registerLocationListener(this); // 注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开GPS
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(AppConfig.getBadiuLocBeat());// 设置发起定位请求的间隔时间
        mLocClient.setLocOption(option);

        mLocClient.start();// 调用此方法开始定位
        isStarted = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            msgId = intent.getIntExtra("msgId", -1);
        }

        // Asks for a fix on every start command, so the msgId just read is answered by the next
        // callback.
        mLocClient.requestLocation();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onReceiveLocation(BDLocation location)
    {
        Message msg = Message.obtain();
        // msgId is one-shot: after a start with msgId 7, the next fix is sent as what 7 and msgId
        // returns to -1, so every later fix is sent as 400.
        if (msgId == -1)
        {
            msg.what = 400;
        }
        else
        {
            msg.what = msgId;
            msgId = -1;
        }
        msg.obj = location;
        HandlerMgr.sendMessage(msg, 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        mLocClient.stop();
        isStarted = false;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

}
