/*
 * Account settings screen whose rows open another screen, show a dialog, or start a network
 * request whose reply ends up in handleMessage. Rows that call the server first show a loading
 * dialog, and each reply case in handleMessage cancels it before JSON.parser turns msg.obj into a
 * ReqResult. Logging out and switching courier both clear the cached user, order and station-open
 * info in AppCache before the app starts again from the launcher. A no-update dialog is kept in a
 * field so onDestroy can dismiss it.
 */
package com.obsavio.take.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.update.UpgradeBean;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.model.TakeWhetherChargesBean;

import droid.frame.activity.ActivityMgr;
import droid.frame.app.Callback;
import droid.frame.ui.dialog.AppDialog;

import java.util.List;

public class MySettingsActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_settings_my);
        super.findViewById();

        getAppTitle().setCommonTitle("账号设置");

        findViewById(R.id.shop_info_down).setOnClickListener(this);
        findViewById(R.id.take_whether_charges).setOnClickListener(this);
        findViewById(R.id.person_pause_business).setOnClickListener(this);
        findViewById(R.id.person_update).setOnClickListener(this);
        findViewById(R.id.switch_courier).setOnClickListener(this);
        findViewById(R.id.person_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_info_down: // 快递原单下载
                // Without a station id this row does nothing and gives no feedback, while the
                // charges row below makes the same check but shows a toast explaining why.
                if (AppCache.getUser().getStationId() == null) {
                    return;
                }
                startActivity(ShopInfoDownActivity.class);
                break;
            case R.id.take_whether_charges: // 驿站是否收费

                if (AppCache.getUser().getStationId() == null) {
                    showToast("您的驿站还没有成功开通，开通后即可查看驿站信息");
                    return;
                }

                // The loading dialog is cancelled only in handleMessage, so it stays up until a
                // reply message reaches one of its cases.
                showLoadingDialog(null);
                AppHttp.getInstance().getTakePaid(); // 是否收费
                break;
            case R.id.person_update: // 版本更新
                showLoadingDialog(null);
                AppHttp.getInstance().takeAppUpgrade(1); // 应用升级
                break;
            case R.id.person_pause_business: // 暂停营业
                DialogMgr.showPauseDialog(getContext());
                break;
            //切换快递员账号
            case R.id.switch_courier:
                showLoadingDialog(null);
                AppHttp.getInstance().switchCourier();
                break;
            //退出登录
            case R.id.person_exit:
                // Teardown runs inside onDialogDismiss: user, order and station info are set to
                // null, every tracked activity is finished, and the launcher is started as the
                // next screen.
                DialogMgr.showQuit(getContext(), new Callback() {
                    @Override
                    public void onDialogDismiss() {
                        AppCache.setUser(null);
                        AppCache.setOrder(null);
                        AppCache.setStationOpenInfoBean(null);
                        ActivityMgr.finishAll();
                        Intents.startLauncherActivity(getContext());
                    }
                });
                break;

            default:
                break;
        }
    }

    // 消息处理
    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 1100: // 应用升级
                cancelLoadingDialog();
                // If the login check fails, the server message is shown and handling stops, so
                // only a passing result reaches the UI-thread block below.
                final ReqResult result = JSON.parser(msg.obj, UpgradeBean.class);
                if (!checkLoginStatus(result)) {
                    showToast(result.getMessage());
                    return false;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeBean upgradeBean = (UpgradeBean) result.getResult();
                        // The no-update dialog is shown only when there is no upgrade bean or its
                        // isNeedUpdate flag is 0, and then only when msg.arg1 is positive; when
                        // arg1 is 0 nothing is shown.
                        if (upgradeBean == null || upgradeBean.getIsNeedUpdate() == 0) {
                            if (msg.arg1 > 0) {
                                // Kept in a field so onDestroy can dismiss the dialog if the
                                // activity is torn down while it is still showing.
                                appDialog = DialogMgr.showNoUpdate(getContext());
                            }
                        }
                    }
                });

                return false;
            case 1362:  // 是否收费
                cancelLoadingDialog();
                final ReqResult takeWhetherChargesResult = JSON.parser(msg.obj, TakeWhetherChargesBean.class);
                if (!checkLoginStatus(takeWhetherChargesResult)) {
                    showToast(takeWhetherChargesResult.getMessage());
                    return false;
                }
                // The parsed bean is passed whole as the "item" extra, so its type must fit one of
                // the putExtra overloads.
                TakeWhetherChargesBean takeWhetherChargesBean = (TakeWhetherChargesBean) takeWhetherChargesResult.getResult();
                Intent intent = new Intent(getContext(), TakeWhetherChargesActivity.class);
                intent.putExtra("item", takeWhetherChargesBean);
                startActivity(intent);
                return false;

            case 1366:    //切换快递员账号
                cancelLoadingDialog();
                final ReqResult switchCourierResult = JSON.parser(msg.obj, UserBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1001 is checked before the login check, so that status always
                        // leads to the switchCourier dialog and never to a toast.
                        if (switchCourierResult.getStatus() == 1001) {
                            DialogMgr.switchCourier(getContext());
                            return;
                        }
                        if (checkLoginStatus(switchCourierResult)) {
                            // The old user, order and station info are cleared before the new user
                            // is stored, so order and station data from the previous account do
                            // not carry over to the new one.
                            AppCache.setUser(null);
                            AppCache.setOrder(null);
                            AppCache.setStationOpenInfoBean(null);
                            AppCache.setUser((UserBean) switchCourierResult.getResult());
                            Intent mainIntent = new Intent();
                            mainIntent.setClass(MySettingsActivity.this, MainActivity.class);
                            startActivity(mainIntent);
                            List<Activity> allActivitys = ActivityMgr.getAllActivitys();
                            // MainActivity instances stay open, while every other tracked
                            // activity, this one included, is finished.
                            for (Activity activity : allActivitys) {
                                if (!(activity instanceof MainActivity)) {
                                    activity.finish();
                                }
                            }
                            Intents.startLauncherActivity(getContext());
                            return;
                        }
                        showToast(switchCourierResult.getMessage());
                    }
                });
                // Unlike the other reply cases this one returns true, and any unmatched message
                // code falls through to the superclass handler.
                return true;

        }
        return super.handleMessage(msg);
    }

    /**
     * Set only by the no-update case in handleMessage and null until then.
     */
    private AppDialog appDialog = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appDialog != null) {
            appDialog.dismiss();
        }
    }
}
