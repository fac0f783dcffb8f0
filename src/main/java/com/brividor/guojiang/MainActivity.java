/*
 * Hosts a three-page pager (service tasks, printing, settings) with a bottom tab bar that is kept
 * in step both ways: a tab click moves the pager, and a page change recolors the tabs. The
 * activity is subscribed on EventBus for task events, which open a task dialog for the head of the
 * shared passport list and refresh the task page. Lifecycle callbacks record in isFromBackground
 * whether the whole app left the foreground. onStop then starts background location, a polling
 * timer and a silent audio loop only when both the work and receive-order flags are set, and
 * onResume stops the timer and refreshes. The static instance and aMapLocation are shared with
 * other code and cleared in onDestroy, together with both passport lists.
 */
package com.brividor.guojiang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.update.Update;
import com.brividor.dianxiaosan.home.update.UpgradeBean;
import com.brividor.guojiang.app.TimerService;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.mine.SettingFragment;
import com.brividor.guojiang.model.CourierTaskEventCommon;
import com.brividor.guojiang.model.PassportTaskBackBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.newcabinet.DealTaskService;
import com.brividor.guojiang.newcabinet.ServiceTaskFragment;
import com.brividor.guojiang.passport.TaskPassportDialogActivity;
import com.brividor.guojiang.print.BluetoothConnectionService;
import com.brividor.guojiang.print.PrintFragment;
import com.brividor.guojiang.util.MediaPlayerUtils;
import com.brividor.guojiang.util.PollingUtils;
import com.brividor.login.LoginActivity;
import com.obsavio.station.R;

import droid.frame.activity.ActivityMgr;
import droid.frame.utils.Android;
import droid.frame.utils.android.Log;
import droid.frame.view.ViewPagerExt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity2 implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Tab i matches page i of mFragments, and the array length also sets the offscreen page limit.
     */
    private TextView[] mTabs = new TextView[3];
    private Fragment[] mFragments;
    private ViewPagerExt mViewPager;
    /**
     * Set in onPause and onStop when the app is no longer in the foreground, then read and reset
     * in onResume; onNewIntent also resets it, so a resume caused by a new intent skips the
     * background-return work.
     */
    private boolean isFromBackground = false;

    public void setWork(boolean work) {
        isWork = work;
    }

    public boolean isWork() {
        return isWork;
    }

    public boolean isReceiverOrder() {
        return isReceiverOrder;
    }

    public void setReceiverOrder(boolean receiverOrder) {
        isReceiverOrder = receiverOrder;
    }

    /**
     * Both this flag and isReceiverOrder change only through the setters above, and onStop keeps
     * background location running only when both are true.
     */
    private boolean isWork = false;/**默认是休息状态**/
    private boolean isReceiverOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static reference is set first thing here, set again in onResume and onNewIntent, and
        // set back to null in onDestroy.
        instance = this;

        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so each created instance is subscribed exactly
        // once.
        EventBus.getDefault().register(this);
        // The upgrade reply comes back through handleMessage under what 1100, where the no-update
        // dialog appears only if arg1 is above zero.
        AppHttp.getInstance().takeAppUpgrade(null);
        AppHttp.getInstance().crashUpload();

    }

    @Override
    protected void findViewById() {
        // The layout is inflated before the base lookup runs, because views can only be found once
        // it exists.
        setContentView(R.layout.main);
        super.findViewById();

        mViewPager = findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mFragments = new Fragment[3];
        mFragments[0] = new ServiceTaskFragment();
        mFragments[1] = new PrintFragment();
        mFragments[2] = new SettingFragment();
        // The page order fixes the indexes: refreshHomeData, setCouirerReceiveOrderStatus and the
        // event handler all cast mFragments[0] to ServiceTaskFragment, so the task page must stay
        // first.
        mViewPager.setFragmentItems(getSupportFragmentManager(), mFragments);
        // A limit of 3 keeps every page's fragment alive while the user switches tabs, instead of
        // destroying pages away from the current one.
        mViewPager.setOffscreenPageLimit(mTabs.length);

        mTabs[0] = findViewById(R.id.main_tab_1);
        mTabs[1] = findViewById(R.id.main_tab_2);
        mTabs[2] = findViewById(R.id.main_tab_3);
        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // setCurrentItem also triggers onPageSelected, which recolors the tabs again with the same
        // result.
        switch (v.getId()) {
            case R.id.main_tab_1:
                mViewPager.setCurrentItem(0);
                setTabBackground(v);
                break;
            case R.id.main_tab_2:
                mViewPager.setCurrentItem(1);
                setTabBackground(v);
                break;
            case R.id.main_tab_3:
                mViewPager.setCurrentItem(2);
                setTabBackground(v);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // mFragments is null until findViewById has built the pager, and arg0 indexes mTabs
        // directly, so the page count and tab count must stay equal.
        if (mFragments != null) {
            setTabBackground(mTabs[arg0]);
        }
    }

    /**
     * Matches by view id: the chosen tab gets its selected icon and the theme color, and the other
     * two get their normal icon and app_font_1; a view whose id matches no tab changes nothing.
     */
    private void setTabBackground(View v) {
        if (mTabs[0].getId() == v.getId()) {
            mTabs[0].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_lanshou_selected, 0, 0);
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_print_normal, 0, 0);
            mTabs[2].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_person_normal, 0, 0);
            mTabs[0].setTextColor(getResources().getColor(
                    R.color.app_theme_color1));
            mTabs[1].setTextColor(getResources().getColor(R.color.app_font_1));
            mTabs[2].setTextColor(getResources().getColor(R.color.app_font_1));
        } else if (mTabs[1].getId() == v.getId()) {
            mTabs[0].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_lanshou_normal, 0, 0);
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_print_selected, 0, 0);
            mTabs[2].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_person_normal, 0, 0);
            mTabs[0].setTextColor(getResources().getColor(R.color.app_font_1));
            mTabs[1].setTextColor(getResources().getColor(
                    R.color.app_theme_color1));
            mTabs[2].setTextColor(getResources().getColor(R.color.app_font_1));

        } else if (mTabs[2].getId() == v.getId()) {
            mTabs[0].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_lanshou_normal, 0, 0);
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_print_normal, 0, 0);
            mTabs[2].setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.bottom_menu_person_selected, 0, 0);
            mTabs[0].setTextColor(getResources().getColor(R.color.app_font_1));
            mTabs[1].setTextColor(getResources().getColor(R.color.app_font_1));
            mTabs[2].setTextColor(getResources().getColor(
                    R.color.app_theme_color1));
        }
    }

    /**
     * 收到通知直接拉起task弹出框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealTaskData(CourierTaskEventCommon event) {
        // Only entry 0 of the shared passport list is shown. It is started from the top activity
        // in ActivityMgr, so the dialog appears over whatever screen is current, not only over
        // this one.
        if (!AppLogic.isEmptyForList()) {
            ServiceTaskBean item = AppLogic.getPassportList().get(0);
            Intent intent = new Intent(getApplication(),
                    TaskPassportDialogActivity.class);
            intent.putExtra("item", item);
            ActivityMgr.peek().startActivity(intent);
        }
        /********
         * 有新任务或取消任务时刷新首页数据
         *********/
        if (event != null && event.getBackBean() != null) {
            PassportTaskBackBean backBean = event.getBackBean();
            ServiceTaskBean taskBean = backBean.getTaskBean();
            ArrayList<ServiceTaskBean> cancelList = backBean.getCancelList();
            // A refresh happens only for a new task or a non-empty cancel list; for example, a
            // null taskBean and an empty cancelList leave the page as it is.
            if (taskBean != null || (cancelList != null && cancelList.size() > 0)) {
                ((ServiceTaskFragment) mFragments[0]).refreshTaskData();
            }
        }
    }

    public static MainActivity instance;

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;

        // The app is coming back from the background, so the task list is reloaded and the
        // TimerService polling started by alarmCpuWake in onStop is stopped.
        if (isFromBackground) {
            ((ServiceTaskFragment) mFragments[0]).refreshTaskData();
            Log.d("33333", "mainactivity onresume:" + isFromBackground);
            PollingUtils.stopPollingService(this, TimerService.class, "com.brividor.guojiang.app.TimerService");
            isFromBackground = false;
        }

        // The login check runs on every resume, and a failed check replaces this screen with
        // LoginActivity.
        boolean bAutoLogin = AppLogic.checkLogin(getContext());
        if (!bAutoLogin) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFromBackground = !Android.isAppOnForeground(getContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFromBackground = !Android.isAppOnForeground(getContext());

        // The recomputed flag is true only when the whole app has gone to the background, not when
        // another of its own activities covers this one.
        if (isFromBackground) {
            Log.d("11111", "首页定位开工：" + isWork + ",接单状态：" + isReceiverOrder);
            //开工并且接单时才启动后台定位
            if (isWork && isReceiverOrder) {

                // Starts location, then the TimerService polling with an interval argument of 10,
                // then the silent audio file.
                startOrStopRefreshLocation(true);
                alarmCpuWake();
                //播放静音文件
                MediaPlayerUtils.getInstance().playerMusic("courier_silence.mp3", true);
            } else {
                // 关闭后台定位
                startOrStopRefreshLocation(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("33333", "mainactivity.ondestroy()");
        EventBus.getDefault().unregister(this);
        // Stops the polling timer and the Bluetooth connection service; the intent is pinned to
        // this package with setPackage.
        PollingUtils.stopPollingService(this, TimerService.class, "com.brividor.guojiang.app.TimerService");

        Intent service = new Intent(getContext(), BluetoothConnectionService.class);
        service.setPackage(getPackageName());
        stopService(service);

        // Clears the shared statics and both passport lists so nothing from this instance outlives
        // it.
        aMapLocation = null;
        instance = null;
        AppLogic.getPassportList().clear();
        AppLogic.getAppBackgroundPassportList().clear();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The case -1 toast returns false. Case 1100 returns true once the UI work is posted, and
        // every other what falls through to the base handler.
        switch (msg.what) {
            case -1:
                showToast(msg.obj.toString());
                return false;

            case 1100: {
                final ReqResult result = JSON.parser(msg.obj,
                        UpgradeBean.class);
                // When checkLoginStatus fails, the reply's message is shown as a toast. A null
                // bean is treated like isNeedUpdate 0. Values 1 and 2 are passed on to Update
                // unchanged, and any other value does nothing.
                if (checkLoginStatus(result)) {
                    getContext().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            UpgradeBean ub = (UpgradeBean) result.getResult();
                            if (ub != null) {
                                if (ub.getIsNeedUpdate() == 0) {
                                    if (msg.arg1 > 0) {
                                        DialogMgr.showNoUpdate(getContext());
                                    }
                                } else if (ub.getIsNeedUpdate() == 1 || ub.getIsNeedUpdate() == 2) {
                                    new Update(MainActivity.this.getContext()).doNewVersionUpdate(ub.getDownloadUrl(),
                                            ub.getDescription(), ub.getIsNeedUpdate());
                                }
                            } else if (msg.arg1 > 0) {
                                DialogMgr.showNoUpdate(getContext());
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
            }
            return true;
        }
        return super.handleMessage(msg);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        instance = this;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A true taskexception extra reloads the task page at once.
            if (bundle.getBoolean("taskexception")) {
                refreshHomeData();
            }
        }
        // Cleared so that the onResume following a new intent does not redo the background-return
        // refresh and timer stop.
        isFromBackground = false;
    }

    /**
     * Static and set to null in onDestroy; no code shown here writes any other value to it.
     */
    public static AMapLocation aMapLocation;

    /*****
     * 刷新首页数据
     *****/
    public void refreshHomeData() {
        ((ServiceTaskFragment) mFragments[0]).refreshTaskData();
    }

    /*******
     * 更新接单状态
     ********/
    public void setCouirerReceiveOrderStatus() {
        ((ServiceTaskFragment) mFragments[0]).updateCourierStatus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the home screen instead of finishing, so this activity and its background
        // work stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 开启定时轮询服务，避免锁屏和息屏后后台任务停止
     */
    private void alarmCpuWake() {
        // Started from onStop only when work and receive-order are both on, and stopped from
        // onResume, onDestroy and the stop branch of startOrStopRefreshLocation.
        PollingUtils.startPollingService(getContext(), 10, TimerService.class, "com.brividor.guojiang.app.TimerService");
    }

    /**
     * 开启或关闭后台定位服务
     */
    public void startOrStopRefreshLocation(boolean isStart) {
        // There are three cases. On start with DealTaskService not running, the service is started
        // with isStop false. On start with it already running, startWorkLocation(false) is called.
        // On stop, the polling timer is stopped, startWorkLocation(true) is called, and the
        // service is stopped. Both startWorkLocation calls pass the negation of isStart.
        if (!ActivityMgr.isServiceRunning(BeeApplication.getContext(), "com.brividor.guojiang.newcabinet.DealTaskService") && isStart) {//不在运行状态并且是开始状态，才启动单独的服务
            Intent intent = new Intent();
            intent.setClass(BeeApplication.getContext(), DealTaskService.class);
            intent.putExtra("isStop", !isStart);
            BeeApplication.getContext().startService(intent);
        } else if (isStart) {
            DealTaskService.startWorkLocation(false);
        } else if (!isStart) {
            PollingUtils.stopPollingService(getContext(), TimerService.class, "com.brividor.guojiang.app.TimerService");

            DealTaskService.startWorkLocation(true);
            Intent intent = new Intent();
            intent.setClass(BeeApplication.getContext(), DealTaskService.class);
            intent.putExtra("isStop", isStart);
            BeeApplication.getContext().stopService(intent);
        }
    }

}
