/*
 * Baidu-based location service that asks for high accuracy, bd09ll coordinates and a 20-second
 * scan. It posts fixes with a non-empty city to HandlerMgr under the msgId from the latest start
 * intent. A fix without a city makes it unregister, stop and rebuild the client. Each start
 * command either requests a fix from a started client or builds a new client.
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

import droid.frame.activity.HandlerMgr;
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.Str;

public class CourierLocationService1 extends Service implements BDLocationListener
{
    /**
     * Unlike the other location services, it is never reset after use: every fix goes out with the
     * last received id, or -1 if no start intent carried one.
     */
    private int msgId = -1;

    private LocationClient mLocClient;

    @Override
    public void onCreate()
    {
        super.onCreate();

        initBaiDu();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            msgId = intent.getIntExtra("msgId", -1);
        }
        Log.d("33333","onStartCommand()");
        if (mLocClient != null && mLocClient.isStarted()){
            mLocClient.requestLocation();
        }else {
            // Covers both a null client and one that reports not started; in either case a new
            // client replaces the field.
            initBaiDu();
        }

        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * Builds and starts a new client on each call; the empty-city path unregisters and stops the
     * previous one first.
     */
    private void initBaiDu() {
        mLocClient = new LocationClient(this); // 声明LocationClient类
        mLocClient.registerLocationListener(this); // 注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        // 20000 ms means a periodic fix every 20 seconds.
        option.setScanSpan(20000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIgnoreKillProcess(true);//可选，stop时不杀死定位进程
        option.setPriority(2); //可选，设置定位优先级
        mLocClient.setLocOption(option);
        mLocClient.start();// 调用此方法开始定位
    }

    @Override
    public void onReceiveLocation(BDLocation location)
    {
        Log.d("33333","错误码："+(location == null ? "null" : location.getLocType()));

        // A null location is only logged: no message is sent and the client is not rebuilt.
        if (location != null) {
            if (!Str.isEmpty(location.getCity())){
                Message msg = Message.obtain();
                msg.what = msgId;
                msg.obj = location;
                HandlerMgr.sendMessage(msg, 0);
            }else {
                if (mLocClient != null)
                {
                    mLocClient.unRegisterLocationListener(this);
                    // 停止定位
                    mLocClient.stop();
                    mLocClient = null;
                    initBaiDu();
                }else {
                    initBaiDu();
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mLocClient != null)
        {
            // 停止定位
            mLocClient.stop();
            mLocClient = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
