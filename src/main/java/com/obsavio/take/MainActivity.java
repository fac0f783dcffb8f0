/*
 * Runs the three-tab main screen: a ViewPager of three fragments driven by three bottom TextView
 * tabs, with tab clicks and page swipes both ending in setTabBackground so icons and colors follow
 * the shown page. onCreate starts the foreground and location services, sends crash upload and
 * upgrade requests, and loads courier company data on a worker thread. Replies come back through
 * handleMessage by id: 400 location, 1100 upgrade, 1270 banners, -1 error text. onResume sends a
 * user who isn't logged in to the login screen and binds push for a logged-in user. Two back
 * presses within two seconds finish all activities.
 */
package com.obsavio.take;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.HomeFragment;
import com.brividor.dianxiaosan.home.update.Update;
import com.brividor.dianxiaosan.home.update.UpgradeBean;
import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.ForeService;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.login.LoginChooseActivity;
import com.obsavio.station.R;
import com.obsavio.take.home.StationHomeFragment;
import com.obsavio.take.mine.StationMyFragment;
import com.obsavio.take.model.BannerBean;
import com.obsavio.take.model.PushMessageModel;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.verify.RegVerifyRankActivity;
import com.tencent.android.tpush.XGPushConfig;

import droid.frame.activity.ActivityMgr;
import droid.frame.push.PushInterface;
import droid.frame.utils.android.Alert;
import droid.frame.utils.android.Log;
import droid.frame.utils.android.SharedPref;
import droid.frame.view.ViewPagerExt;

public class MainActivity extends BaseActivity2 implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static MainActivity instance;
    /**
     * Its length, 3, also sets the pager's offscreen limit in findViewById.
     */
    private TextView[] mTabs = new TextView[3];
    private ViewPagerExt mViewPager;
    private Fragment[] mFragments;
    private String mCurrentCity = "";// 当前城市
    /**
     * Back presses counted since the last reset; mHandler zeroes it DELAY_BACK ms after a first
     * press.
     */
    private int backCount;
    private final long DELAY_BACK = 2000;
    private final int MSG_BACK = 1000;

    /**
     * Created when the activity is constructed, so MSG_BACK is delivered on that thread's looper,
     * the same one onKeyDown runs on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 两次退出
                case MSG_BACK:
                    backCount = 0;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class's onCreate
        // runs.
        instance = this;
        super.onCreate(savedInstanceState);

        // 启动前台服务
        Intent downloadService = new Intent();
        downloadService.setClass(getContext(), ForeService.class);
        startService(downloadService);

        // 定位服务
        Intent locationService = new Intent();
        locationService.setClass(getContext(), BaiduLocationService.class);
        // The id 400 is the case handleMessage treats as a location result.
        locationService.putExtra("msgId", 400);
        startService(locationService);

        AppHttp.getInstance().crashUpload();
        // 检查app版本升级
        AppHttp.getInstance().takeAppUpgrade(null);

        // 初始化快递公司的信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppCache.setPostCompanyBackBean(ExpressCompanyDataUtils.getExpressCompanyData());
            }
        }).start();

        // 根据intent来判断要不要显示通知弹框
        PushMessageModel pushItem = (PushMessageModel) getIntent().getSerializableExtra("pushItem");
        // The dialog needs both a logged-in user and a pushItem extra in the launching intent.
        if (AppLogic.checkLogin(getContext()) && pushItem != null) {
            DialogMgr.superTakeNotiicationDialog(getContext(), pushItem.getPhone());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens login and finishes, but the push-binding check below still runs in this same call.
        if (!AppLogic.checkLogin(getContext())) {
            startActivity(new Intent(getContext(), LoginChooseActivity.class));
            finish();
        }

        // Push is bound only when the cached user has a non-zero id.
        if (AppCache.getUser().getId() != 0) {// 登录后，绑定推送到设备
            PushInterface.init(2);
            // 关闭第三方厂商推送通道
            XGPushConfig.enableOtherPush(BeeApplication.getContext(), false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return this intent rather than the one that created the
        // activity.
        setIntent(intent);
        /** 根据传入的index切换页面 */
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt gives 0 when "index" is absent, so extras without it also open the first
            // page.
            int index = bundle.getInt("index");
            mViewPager.setCurrentItem(index);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void findViewById() {
        // Set before super.findViewById, so the base class and the lookups below see this layout.
        setContentView(R.layout.take_main);
        super.findViewById();

        mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);

        mFragments = new Fragment[3];
        mFragments[0] = new StationHomeFragment();
        mFragments[1] = new HomeFragment();
        mFragments[2] = new StationMyFragment();

        mViewPager.setFragmentItems(getSupportFragmentManager(), mFragments);
        // With three pages and a limit of 3, every page stays within the offscreen limit.
        mViewPager.setOffscreenPageLimit(mTabs.length);

        mTabs[0] = (TextView) findViewById(R.id.main_tab_1);
        mTabs[1] = (TextView) findViewById(R.id.main_tab_2);
        mTabs[2] = (TextView) findViewById(R.id.main_tab_3);

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);

        boolean isOpenStation = getIntent().getBooleanExtra("isOpenStation", false);
        // Opens station verification only when the launching intent asks for it and the cached
        // user has no station id.
        if (isOpenStation && AppCache.getUser().getStationId() == null) {// 还没有驿站时去认证
            startActivity(new Intent(getContext(), RegVerifyRankActivity.class));
        }
        SharedPref.setFirstOpen(AppCache.getUser().getPhone(), false);// 标记该用户已不是第一次打开
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each case selects its page and updates the tabs directly; onPageSelected may update them
        // again with the same result.
        switch (id) {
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

    /**
     * Matches by view id; the selected tab gets the unsuffixed drawable and the select color, the
     * other two the "2" drawables and the plain color.
     */
    private void setTabBackground(View v) {
        if (mTabs[0].getId() == v.getId()) {
            mTabs[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_take, 0, 0);
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_send2, 0, 0);
            mTabs[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_mine2, 0, 0);

            mTabs[0].setTextColor(getResources().getColor(R.color.app_bottom_select_bg));
            mTabs[1].setTextColor(getResources().getColor(R.color.app_bottom_bg));
            mTabs[2].setTextColor(getResources().getColor(R.color.app_bottom_bg));
        } else if (mTabs[1].getId() == v.getId()) {
            mTabs[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_take2, 0, 0);
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_send, 0, 0);
            mTabs[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_mine2, 0, 0);

            mTabs[0].setTextColor(getResources().getColor(R.color.app_bottom_bg));
            mTabs[1].setTextColor(getResources().getColor(R.color.app_bottom_select_bg));
            mTabs[2].setTextColor(getResources().getColor(R.color.app_bottom_bg));
        } else if (mTabs[2].getId() == v.getId()) {
            mTabs[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_take2, 0, 0);
            mTabs[1].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_send2, 0, 0);
            mTabs[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_mine, 0, 0);

            mTabs[0].setTextColor(getResources().getColor(R.color.app_bottom_bg));
            mTabs[1].setTextColor(getResources().getColor(R.color.app_bottom_bg));
            mTabs[2].setTextColor(getResources().getColor(R.color.app_bottom_select_bg));
        }
    }

    /** 停止滑动点击 */
    public void stopSlideClick() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is the new page index into mTabs; the null check keeps this from running before
        // findViewById has built the pages.
        if (mFragments != null) {
            setTabBackground(mTabs[arg0]);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // 获取位置
            case 400:
                BDLocation location = (BDLocation) msg.obj;
                // With no location the default city is kept and no banner request is sent; a
                // location with an empty city also falls back, but still requests banners.
                if (location == null) {
                    mCurrentCity = "北京市";
                } else {
                    mCurrentCity = location.getCity();
                    if (isEmpty(mCurrentCity)) {
                        mCurrentCity = "北京市";
                    }
                    // 定位结束以后就来获取首页的广告图
                    AppHttp.getInstance().getBannerData(mCurrentCity);
                }
                return false;

            case 1100:// 升级
                final ReqResult upgradeResult = JSON.parser(msg.obj, UpgradeBean.class);
                // On success the upgrade prompt is built on the UI thread; otherwise the server
                // message is shown as a toast.
                if (checkLoginStatus(upgradeResult)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeBean upgradeData = (UpgradeBean) upgradeResult.getResult();
                            // Only isNeedUpdate values 1 and 2 start an update, and the value is
                            // passed on to Update unchanged.
                            if (upgradeData != null && (upgradeData.getIsNeedUpdate() == 1 || upgradeData.getIsNeedUpdate() == 2)) {
                                new Update(ActivityMgr.peek()).doNewVersionUpdate(upgradeData.getDownloadUrl(), upgradeData.getDescription(),
                                        upgradeData.getIsNeedUpdate());
                            }
                        }
                    });
                } else {
                    showToast(upgradeResult.getMessage());
                }
                return false;

            case -1:
                showToast(msg.obj.toString());
                return false;

            case 1270:// 首页广告图
                // Parsed on the calling thread; the check and the cast of page 0 to
                // StationHomeFragment happen on the UI thread.
                final ReqResult bannerResult = JSON.parseList(msg.obj, BannerBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (checkLoginStatus(bannerResult)) {
                            ((StationHomeFragment) mFragments[0]).setBannerData(bannerResult.getResultList());
                        } else {
                            showToast(bannerResult.getMessage());
                        }
                    }
                });
                return true;
        }

        return super.handleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Counts key-down events, auto-repeats included; ACTION_UP never counts.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
                    backCount++;
                    Log.d("onBackPressed", backCount);
                    // Example: press at 0 ms gives count 1 and a reset at 2000 ms; a press at 1500
                    // ms reaches 2 and exits. A press at 2100 ms starts over at 1.
                    if (backCount == 2) {
                        ActivityMgr.finishAll();
                    } else {
                        Alert.toast("再按一次返回键退出");
                        mHandler.sendEmptyMessageDelayed(MSG_BACK, DELAY_BACK);
                    }
                    // Consuming the event keeps super.onKeyDown from running for these presses.
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
