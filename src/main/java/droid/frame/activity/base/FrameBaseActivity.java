/*
 * Base activity that registers itself with ActivityMgr for its lifetime. It tracks whether another
 * screen fully covers it, so FragmentMgr can skip its fragments when dispatching messages. It also
 * offers helpers for toasts, soft input, fragment switching and a title bar that is built lazily.
 * onCreate applies the optional status bar colour and then calls the findViewById() hook, so
 * subclasses set their layout there and must call setStatusBarColor before super.onCreate.
 */
package droid.frame.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;
import android.widget.Toast;

import droid.frame.activity.ActivityMgr;
import droid.frame.activity.title.AppTitle;
import droid.frame.utils.Android;

/**
 * 框架的Activity基类: 入栈出栈(ActivityMgr), 接收HandlerMgr的消息(handleMessage),
 * onCreate中调用 findViewById() 由子类设置布局和初始化控件
 */
public abstract class FrameBaseActivity extends FragmentActivity implements Handler.Callback {

	/** 状态栏颜色资源, 0表示不设置 */
	private int statusBarColor;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityMgr.push(this);
		// Window.setStatusBarColor exists from API 21, so older devices keep the default colour.
		if (statusBarColor != 0 && Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
		}
		findViewById();
	}

	/** 子类在这里 setContentView 并查找控件 */
	protected void findViewById() {
	}

	/** 设置状态栏颜色(颜色资源id), 在 onCreate 之前调用 */
	protected void setStatusBarColor(int colorRes) {
		this.statusBarColor = colorRes;
	}

	public FrameBaseActivity getContext() {
		return this;
	}

	/** 本页面的Handler(主线程) */
	public Handler getHandler() {
		if (handler == null) {
			// Bound to the main looper, so posted work runs on the UI thread whatever thread posts
			// it.
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** 显示或隐藏 editText 的输入法 */
	public void setSoftInput(EditText editText, boolean show) {
		if (show) {
			Android.showSoftInput(this, editText);
		} else {
			Android.hideSoftInput(this);
		}
	}

	private AppTitle appTitle;

	/** 标题栏 (布局里有 app_title_bar 时), 第一次调用时创建 */
	public AppTitle getAppTitle() {
		// Looks up the id named app_title_layout at runtime. When the current layout lacks it, no
		// TitleMgr is built and null is returned, and a later call tries again.
		if (appTitle == null && findViewById(getResources().getIdentifier("app_title_layout", "id", getPackageName())) != null) {
			appTitle = new droid.frame.activity.title.TitleMgr(this);
			appTitle.initTitle();
		}
		return appTitle;
	}

	public void setAppTitle(AppTitle appTitle) {
		this.appTitle = appTitle;
	}

	/** 可在任意线程调用 */
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(FrameBaseActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 显示 show, 隐藏 hide */
	public void showHideFragment(Fragment show, Fragment hide) {
		if (show == hide) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (hide != null) {
			ft.hide(hide);
		}
		ft.show(show);
		// commitAllowingStateLoss lets the switch go through even after state has been saved, but
		// that change is lost if the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	/** HandlerMgr 发来的消息, 返回true表示消息已处理 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/** 被别的页面完全遮住(onStop 之后, 再次 onStart 之前)时为 false; 其中的 Fragment 这时不收 HandlerMgr 的消息 */
	private boolean visibleToUser = true;

	public boolean isVisibleToUser() {
		return visibleToUser;
	}

	@Override
	protected void onStart() {
		visibleToUser = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		visibleToUser = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending callbacks and messages so posted work does not run against a destroyed
			// activity.
			handler.removeCallbacksAndMessages(null);
		}
		ActivityMgr.remove(this);
	}
}
