/*
 * Shows the splash layout for one second, then routes by login state and account type and finishes
 * itself.
 */
package com.brividor;

import android.content.Intent;
import android.os.Bundle;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.UserBean;
import com.brividor.login.LoginActivity;
import com.brividor.login.LoginChooseActivity;
import com.obsavio.station.R;
import com.obsavio.take.MainActivity;

/**
 * 启动页面
 * 
 */
public class SplashActivity extends BaseActivity2 {

	/**
	 * Read once in onCreate, before the delay, so routing uses the login state at launch.
	 */
	boolean isLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isLogin = AppLogic.checkLogin(getContext());
		getHandler().postDelayed(runnable, 1000L);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.splash);
	}

	/**
	 * 延时跳转到对应页面
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			// 如果已经登陆 跳转到首页 否则跳转到登录界面
			if (!isLogin) {
				startActivity(new Intent(getContext(), LoginChooseActivity.class));
			} else {
				UserBean user = AppCache.getUser();
				//判断是否绑定驿站
				if (user.isYiZhan()) {
					startActivity(MainActivity.class);
				}
				else {
					if (user.getState() == 6) {
						startActivity(com.brividor.guojiang.MainActivity.class);
					}else {
						AppCache.setUser(null);
						AppCache.setOrder(null);
						AppCache.setStationOpenInfoBean(null);
						startActivity(LoginActivity.class);
					}
				}
			}
			// Runs on every branch, so pressing back does not return to the splash.
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops it from navigating after the splash is already
		// destroyed.
		getHandler().removeCallbacks(runnable);
	}
}
