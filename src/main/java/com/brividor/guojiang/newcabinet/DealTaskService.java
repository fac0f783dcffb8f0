/*
 * Foreground service that keeps the courier's location reporting and task notices running. Each
 * start command reads the stop flag, registers screen callbacks, and starts or stops
 * CourierLocationService through startWorkLocation. Locations come back as message 1280 and are
 * converted and uploaded; task replies come back as 1282 and are added to two AppLogic lists, then
 * either AppBackgroundService is started when the app is in the background or an EventBus event is
 * posted when it is in front. A failed reply with status 10000 logs the courier out completely.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.model.LatLng;
import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.app.TimerService;
import com.brividor.guojiang.loc.AppBackgroundService;
import com.brividor.guojiang.loc.CourierLocationService;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTaskEventCommon;
import com.brividor.guojiang.model.PassportTaskBackBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.util.LocationUtils;
import com.brividor.guojiang.util.PollingUtils;

import droid.frame.Config;
import droid.frame.activity.ActivityMgr;
import droid.frame.push.PushInterface;
import droid.frame.service.BaseService;
import droid.frame.utils.Android;
import droid.frame.utils.android.DataCleanManager;
import droid.frame.utils.android.Log;
import droid.frame.utils.android.Notify;
import droid.frame.utils.lang.ScreenListener;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 开始快递员送件
 */
public class DealTaskService extends BaseService {

  /**
   * Latest location received; it is also copied to the static MainActivity.aMapLocation for other
   * screens.
   */
  private AMapLocation aMapLocation = null;
    private ScreenListener screenListener = null;
    /**
     * Taken from the latest start intent; a null intent, as on a system restart, keeps the
     * previous value.
     */
    private boolean isStop = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground when the service is created, before any start command is handled.
        Notify.getInstance().startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            isStop = intent.getBooleanExtra("isStop", false);
        }

        // Created once per service instance; begin is still called on every start command with a
        // new callback.
        if (screenListener == null) {
            screenListener = new ScreenListener(getApplicationContext());
        }

        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                Log.d("33333", "开屏");
                // Screen on: polling stops if the app is in front. Otherwise, unless a stop was
                // requested, the location service is restarted if it is not running.
                if (Android.isAppOnForeground(DealTaskService.this.getApplication())) {
                    PollingUtils.stopPollingService(DealTaskService.this.getApplication(), TimerService.class, "com.brividor.guojiang.app.TimerService");
                } else if (!isStop) {
                    startWorkLocation(false);
                }
            }

            @Override
            public void onScreenOff() {
                Log.d("33333", "锁屏");
                // Screen off starts the TimerService polling with an interval argument of 10,
                // whatever the foreground state.
                PollingUtils.startPollingService(DealTaskService.this.getApplication(), 10, TimerService.class, "com.brividor.guojiang.app.TimerService");
            }

            @Override
            public void onUserPresent() {
                Log.d("33333", "解锁");
            }
        });
        // With isStop true this stops the location service; with false it starts the service only
        // if it is not already running.
        startWorkLocation(isStop);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1280: {
                // 1280 is the msgId that startWorkLocation passes to CourierLocationService.
                this.aMapLocation = (AMapLocation) msg.obj;
                MainActivity.aMapLocation = aMapLocation;
                Log.d("33333", "定位返回:" + (aMapLocation != null ? aMapLocation.getCity() : null));
                // Upload happens only when a city is present; error code 4 shows a network toast,
                // and any other failure is silent.
                if (aMapLocation != null && Str.isNotEmpty(aMapLocation.getCity())) {

                    LatLng LatLng = LocationUtils.locationConvert(aMapLocation);
                    if (LatLng != null) {
                        AppHttp.getInstance().uploadCourierLocation(LatLng.latitude, LatLng.longitude);
                    } else {
                        showToast("坐标转换异常");
                    }

                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 4) {
                    showToast("当前网络不稳定");
                }
                return true;
            }
            case 1282: {
                // 1282 is parsed into PassportTaskBackBean; a null body is ignored without a
                // message.
                ReqResult result = JSON.parser(msg.obj, PassportTaskBackBean.class);
                if (checkLoginStatus(result)) {

                    PassportTaskBackBean backBean = (PassportTaskBackBean) result.getResult();
                    if (backBean != null) {
                        ServiceTaskBean taskBean = backBean.getTaskBean();
                        int mCount = backBean.getNewTaskCnt();

                        // A new task is marked type 0 and carries the new-task count; each
                        // cancelled task below is marked type 1 with count 0, and both kinds go
                        // into both lists.
                        if (taskBean != null) {
                            taskBean.setNewTaskCnt(mCount);
                            taskBean.setPassportType(0);
                            AppLogic.getPassportList().add(taskBean);//存入保存当前任务对象的缓存集合
                            AppLogic.getAppBackgroundPassportList().add(taskBean);
                        }
                        ArrayList<ServiceTaskBean> taskBeans = backBean.getCancelList();
                        if (taskBeans != null && taskBeans.size() > 0) {
                            for (int i = 0; i < taskBeans.size(); i++) {
                                ServiceTaskBean taskBean1 = taskBeans.get(i);
                                taskBean1.setPassportType(1);
                                taskBean1.setNewTaskCnt(0);
                                AppLogic.getPassportList().add(taskBean1);
                                AppLogic.getAppBackgroundPassportList().add(taskBean1);
                            }
                        }
                        // In the background the service starts whenever the background list is not
                        // empty, counting earlier entries too; in front it is stopped, and the
                        // event is posted only if this reply had a new or cancelled task.
                        if (!Android.isAppOnForeground(BeeApplication.getContext())) {
                            if (AppLogic.getAppBackgroundPassportList().size() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(getApplication(), AppBackgroundService.class);
                                intent.setPackage(getPackageName());
                                startService(intent);
                            }

                        } else {
                            if (ActivityMgr.isServiceRunning(
                                    BeeApplication.getContext(), AppBackgroundService.class.getName())) {
                                Intent intent = new Intent();
                                intent.setClass(getApplication(), AppBackgroundService.class);
                                intent.setPackage(getPackageName());
                                stopService(intent);
                            }
                            if (taskBean != null || (taskBeans != null && taskBeans.size() > 0))
                                EventBus.getDefault().post(new CourierTaskEventCommon(backBean));
                        }
                    }
                } else {
                    showToast(result.getMessage());
                }
                return true;
            }
        }
        // Message ids other than 1280 and 1282 are not handled here.
        return false;
    }

    /**
     * Returns true only for success; every failure returns false, and status 10000 also stops
     * location, stops this service, logs out with errors caught so cleanup still runs, clears data
     * and cache, closes all activities and opens the launcher.
     */
    private boolean checkLoginStatus(ReqResult result) {
        if (result.isSuccess()) {
            return true;
        }
        if (result.getStatus() == 10000) {
            startWorkLocation(true);
            stopSelf();
            try {
                AppLogic.logoutDealService(getApplication());
                PushInterface.logout();//推送注销
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataCleanManager dataCleanManager = new DataCleanManager();
            dataCleanManager.cleanApplicationData(getApplication(), Config.getMainDiar());
            AppCache.setUser(null);
            AppCache.setOrder(null);
            AppCache.setStationOpenInfoBean(null);

            ActivityMgr.finishAll();
            Intents.startLauncherActivityFromService(getApplication());
            return false;
        } else {
            return false;
        }
    }


    /**
     * Static and synchronized, so any caller can use it; for example, isStop false while the
     * service is already running does nothing, and isStop true always sends a stop.
     */
    public static synchronized void startWorkLocation(boolean isStop) {
        // 启动定位
        if (!ActivityMgr.isServiceRunning(BeeApplication.getContext(), CourierLocationService.class.getName()) && !isStop) {
            Intent intent = new Intent();
            intent.setClass(BeeApplication.getContext(), CourierLocationService.class);
            intent.putExtra("msgId", 1280);
            BeeApplication.getContext().startService(intent);
        } else if (isStop) {
            Intent intent = new Intent();
            intent.setClass(BeeApplication.getContext(), CourierLocationService.class);
            intent.putExtra("msgId", 1280);
            BeeApplication.getContext().stopService(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the screen receiver so it does not outlive the service.
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        super.onDestroy();
    }
}
