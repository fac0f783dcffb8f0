/*
 * Shows the settings screen with entries for the registration protocol, password change and
 * logout. Logout goes through a confirmation dialog whose dismiss callback clears the cached
 * session data, closes the tracked activities and starts the launcher screen again.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.login.AmendPasswordActivity;
import com.obsavio.station.R;

import droid.frame.activity.ActivityMgr;
import droid.frame.app.Callback;

public class StationSettingActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_station_setting);
        super.findViewById();
        getAppTitle().setCommonTitle("设置");
        findViewById(R.id.registration_protocol).setOnClickListener(this);
        findViewById(R.id.change_password).setOnClickListener(this);
        findViewById(R.id.quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.registration_protocol:
                break;
            case R.id.change_password:
                startActivity(AmendPasswordActivity.class);
                break;
            case R.id.quit:
                // The session is torn down in this callback, which runs when the quit dialog is
                // dismissed.
                DialogMgr.quitDialog(getContext(), new Callback() {
                    @Override
                    public void onDialogDismiss() {
                        // All four cache entries are cleared before the activities close, so the
                        // launcher starts with no user, order, station or parcel data left over.
                        AppCache.setUser(null);//清空用户信息
                        AppCache.setOrder(null);
                        AppCache.setStationOpenInfoBean(null);//清空驿站信息
                        AppCache.setParcelInputBean(null);
                        // The tracked activities are finished before the launcher is started, so
                        // earlier screens are not left underneath it.
                        ActivityMgr.finishAll();
                        //装载引导界面
                        Intents.startLauncherActivity(getContext());
                    }
                });
                break;
        }
    }

}
