/*
 * Full-screen page that wakes the device, shows over the lock screen and keeps the screen on. One
 * tap anywhere sends the courier back home with a refresh, stops the TimerService polling and
 * closes the page. The static instance holds the live page from view setup until destroy.
 */
package com.brividor.guojiang.newcabinet;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.TimerService;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.util.PollingUtils;
import com.obsavio.station.R;

import droid.frame.utils.android.Log;

/**
 * @see 快递员开始送件
 */
public class KeepScreenOnActivity extends BaseActivity2 {

	public static KeepScreenOnActivity instance;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d("33333","启动KeepScreenOnActivity类");
		// Turn-on, show-when-locked and dismiss-keyguard let the page appear without unlocking;
		// keep-screen-on holds it lit.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_BLUR_BEHIND | WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	protected void findViewById() {
		setContentView(R.layout.activity_keepscreenon);
		super.findViewById();
		// Set here, during view setup, rather than in onCreate; onDestroy clears it.
		instance = this;
		findViewById(R.id.screen_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//点击事件

			    // Home and refresh come first, then polling stops, then the page closes.
			    AppLogic.courierBackToHomeAndRefresh(KeepScreenOnActivity.this.getApplication());
				PollingUtils.stopPollingService(getContext(), TimerService.class, "com.brividor.guojiang.app.TimerService");
                finish();
 			}
 		});
	}

    public void finish() {
        super.finish();
    }

    protected void onDestroy() {
	    // Cleared so the static field does not keep the destroyed activity alive.
	    instance = null;
        Log.d("33333","销毁KeepScreenOnActivity类");
        super.onDestroy();
    }
}
