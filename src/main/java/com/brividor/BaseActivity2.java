/*
 * Provides a shared activity base that sets up the title bar, an optional pull-to-refresh layout,
 * analytics lifecycle calls, a reusable loading dialog, and helpers for validation, navigation and
 * button styling. On each resume it re-installs the application's crash handler. When the pending
 * passport task list is not empty, it also opens the task dialog for the first entry.
 * checkLoginStatus is the common gate for server replies: on account-ending statuses it logs out,
 * wipes local data and cached session objects, closes every activity and restarts at the launcher.
 * Scanner-related methods return empty defaults for subclasses to override.
 */
package com.brividor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.Result;
import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.passport.TaskPassportDialogActivity;
import com.obsavio.station.R;
import com.umeng.analytics.MobclickAgent;

import droid.frame.Config;
import droid.frame.activity.ActivityMgr;
import droid.frame.activity.base.FrameBaseActivity;
import droid.frame.activity.title.AppTitle;
import droid.frame.activity.title.TitleMgr;
import droid.frame.push.PushInterface;
import droid.frame.ui.dialog.AppLoading;
import droid.frame.utils.Android;
import droid.frame.utils.android.DataCleanManager;

public abstract class BaseActivity2 extends FrameBaseActivity {
	private AppTitle appTitle;
	/**
	 * Single dialog instance reused by showLoadingDialog and dismissed by cancelLoadingDialog and
	 * onDestroy; it is only touched inside UI-thread runnables or lifecycle callbacks.
	 */
	private AppLoading loading;

	/**
	 * Null when the subclass layout has no swipe_container view, which is why onRefreshComplete
	 * checks it before use.
	 */
	protected SwipeRefreshLayout mSwipeLayout;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBarColor(R.color.black_25);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		// The title manager is only created in this hook, so getAppTitle returns null until
		// findViewById has run.
		appTitle = new TitleMgr(getContext());
		appTitle.initTitle();
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}
	
	protected void onResume() {
		super.onResume();
		// Sets the process-wide default uncaught-exception handler to the application's handler
		// each time any subclass resumes.
		if (getApp() != null)
			Thread.setDefaultUncaughtExceptionHandler(getApp()
					.getUncaughtExceptionHandler());
		MobclickAgent.onResume(this);
		
		//判断任务队列 出现任务弹出任务框等待处理
		if (!ActivityMgr.getTopActivity().equals("com.brividor.guojiang.passport.TaskPassportDialogActivity") && !AppLogic.isEmptyForList()) {
			ServiceTaskBean item = AppLogic.getPassportList().get(0);
			Intent intent = new Intent(getContext() , TaskPassportDialogActivity.class);
			intent.putExtra("item" , item);
			// Started from the activity at the top of the manager's stack, which is not
			// necessarily this one.
			if (ActivityMgr.peek() != null)
				ActivityMgr.peek().startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 通知下拉刷新事件完成.
	 */
	protected void onRefreshComplete() {
		// Posted to the UI thread so code running on worker threads can stop the refresh spinner.
		if (mSwipeLayout != null)
			getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSwipeLayout.setRefreshing(false);
				}
			});
	}

	public AppTitle getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(AppTitle appTitle) {
		this.appTitle = appTitle;
	}

	/**
	 * 设置标题背景
	 * 
	 * @param resid
	 */
	public void setTitleBackground(int resid) {
		findViewById(R.id.app_title_layout).setBackgroundResource(resid);
	}

	/**
	 * 设置标题背景颜色
	 * 
	 * @param color
	 */
	public void setTitleBackgroundColor(int color) {
		findViewById(R.id.app_title_layout).setBackgroundColor(color);
	}

	/**
	 * 等待对话框
	 */
	public void showLoadingDialog(final String dialogMessage) {
		getContext().runOnUiThread(new Runnable() {
			public void run() {
				// A dialog that is already visible only gets its message replaced, so repeated
				// calls keep one dialog on screen; a missing or dismissed one is replaced by a
				// fresh instance.
				if (loading != null && loading.isShowing()) {
					loading.setMessage(dialogMessage);
					return;
				}
				loading = new AppLoading(getContext());
				loading.setMessage(dialogMessage);
				loading.show();
			}
		});
	}

	/**
	 * 等待对话框
	 */
	protected void cancelLoadingDialog() {
		getContext().runOnUiThread(new Runnable() {
			public void run() {
				if (loading != null) {
					loading.dismiss();
				}
			}
		});
	}
	
	/**
	 * Treats null, blank text and the literal text "null" (after trimming) as empty, judging any
	 * object by its toString; for example " null " is empty, while "0" is not.
	 */
	public boolean isEmpty(Object data) {
		if (null == data || data.toString().trim().length() == 0) {
			return true;
		}else if ("null".equals(data.toString().trim())) {
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isNotEmpty(Object data) {
		return !isEmpty(data);
	}
	
	/**
	 * 启动Activity
	 * 
	 * @param clazz
	 */
	public void startActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(getContext(), clazz);
		startActivity(intent);
	}

	public BeeApplication getApp() {
		if (super.getApplication() != null) {
			return (BeeApplication) super.getApplication();
		} else {
			return (BeeApplication) BeeApplication.getContext();
		}
	}
	
	public boolean checkLoginStatus(ReqResult data) { 
		// Success passes straight through, and every failure returns false; only statuses 10000,
		// 9527 and 9528 also end the session.
		if (data.isSuccess()) {
			return true;
		}else {
			//退出登录
			if (data.getStatus() == 10000) {
				// Logout errors are only printed, so the local cleanup below still runs.
				try {
					AppLogic.logoutDealService(getContext());
					PushInterface.logout();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clears stored data under Config.getMainDiar() and the cached user, order and
				// station info, then closes all activities before opening the launcher, so no
				// screen keeps the old session.
				DataCleanManager dataCleanManager = new DataCleanManager();
				dataCleanManager.cleanApplicationData(getContext(), Config.getMainDiar());
				AppCache.setUser(null);
				AppCache.setOrder(null);
				AppCache.setStationOpenInfoBean(null);
				ActivityMgr.finishAll();
				Intents.startLauncherActivity(getContext());
				return false;
			}//判断是否被删除和冻结
			else if (data.getStatus() == 9527 || data.getStatus() == 9528) {
				try {
					AppLogic.logoutDealService(getContext());
					PushInterface.logout();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data.getStatus() == 9527) {
					showToast("用户信息已被删除");
				}else if (data.getStatus() == 9528) {
					showToast("用户信息已被冻结");
				}
				DataCleanManager dataCleanManager = new DataCleanManager();
				dataCleanManager.cleanApplicationData(getContext(), Config.getMainDiar());
				AppCache.setUser(null);
				AppCache.setOrder(null);
				AppCache.setStationOpenInfoBean(null);
				ActivityMgr.finishAll();
				Intents.startLauncherActivity(getContext());
			}
		}
		return false;
	}
	
	/**
	 * 比较两个对象是否相等，两者都为null时返回false
	 * @param first
	 * @param second
	 * @return
	 */
	public boolean isEquals(Object first, Object second) {
		// Two nulls count as unequal; otherwise the result is first.equals(second), so a null
		// first value with a non-null second is also false.
		if (first == null && second == null) {
			return false;
		}else if (first != null && first.equals(second)){
			return true;
		}
		return false;
	}
	
	/**
	 * Default scanner hooks: no handler, no crop area and no action on a decode result, unless a
	 * subclass overrides them.
	 */
	public Handler getCaptureActivityHandler() {
        return null;
    }
	public android.graphics.Rect getCropRect() {
		return null;
    }
	public void handleDecode(Result rawResult) { 
    }
	public boolean isScanPhone = false;
	/**
	 * 设置光标到最后一个
	 * @param editText
	 */
	public void setCursorToLast(EditText editText) {
		Editable ea = editText.getEditableText();
		Selection.setSelection(ea, ea.length());
	}        
	/**
	 * 设置button不可用时颜色显示
	 * @param button 按钮
	 * @param isEnabled true可用状态
	 */
	public void setButtonEnableStyle(Button button, boolean isEnabled) {
		// Padding is read first and restored at the end because setBackgroundResource replaces the
		// view's padding with the new drawable's padding.
		int paddingBottom = button.getPaddingBottom();
		int paddingTop = button.getPaddingTop();
		int paddingRight = button.getPaddingRight();
		int paddingLeft = button.getPaddingLeft();
		if (isEnabled) {
			button.setBackgroundResource(R.drawable.change_btn_selector);
			button.setTextColor(getResources().getColorStateList(com.zbar.R.color.white));
		}else {
			button.setBackgroundResource(R.drawable.app_btn_disable);
			button.setTextColor(getResources().getColor(com.zbar.R.color.white));
		}
		button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	/**
	 * 设置快递员样式的Button
	 * @param button
	 * @param isEnabled
	 */
	public void setCourierButtonEnableStyle(Button button, boolean isEnabled) {
		// Uses the same padding save and restore as setButtonEnableStyle, with the courier
		// drawables.
		int paddingBottom = button.getPaddingBottom();
		int paddingTop = button.getPaddingTop();
		int paddingRight = button.getPaddingRight();
		int paddingLeft = button.getPaddingLeft();
		if (isEnabled) {
			button.setBackgroundResource(R.drawable.app_courier_press_shape);
			button.setTextColor(getResources().getColorStateList(com.zbar.R.color.white));
		}else {
			button.setBackgroundResource(R.drawable.app_courier_disable_shape);
			button.setTextColor(getResources().getColor(com.zbar.R.color.white));
		}
		button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	@Override
	protected void onDestroy() {
		Android.hideSoftInput(getContext());
		// Dismissed here so a visible dialog is not left attached to the destroyed activity's
		// window.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		// Registers this activity with the application's reference watcher before the parent
		// teardown runs.
		BeeApplication.getRefWatcher(getApplicationContext()).watch(this);
		super.onDestroy();
	}
}
