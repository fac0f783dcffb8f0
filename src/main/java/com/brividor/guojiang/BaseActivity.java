/*
 * Base activity that the app's screens extend, adding shared UI helpers on top of
 * FrameBaseActivity. findViewById looks up optional standard views, hides the loading bar and the
 * empty-state wrapper, and keeps them for the show and hide helpers that follow. Methods that may
 * be called from worker threads post their view changes to the UI thread. A single loading dialog
 * field is reused by the show and cancel calls and dismissed in onDestroy. onActivityResult reads
 * a fragment index from the upper 16 bits of the request code and passes the lower 16 bits to that
 * fragment and, recursively, to its children.
 */
package com.brividor.guojiang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavio.station.R;
import com.umeng.analytics.MobclickAgent;

import droid.frame.App;
import droid.frame.activity.base.FrameBaseActivity;
import droid.frame.fragment.FragmentMgr;
import droid.frame.ui.dialog.AppLoading;
import droid.frame.utils.android.Alert;
import droid.frame.utils.android.ImmUtils;
import droid.frame.utils.android.Log;
import droid.frame.utils.android.SharedPref;
import droid.frame.utils.lang.JsonParser;

import java.util.Collection;
import java.util.List;

/**
 * 所有 Activity 的 基类
 */
public abstract class BaseActivity extends FrameBaseActivity {
    /**
     * handleMessage hides the soft keyboard when it receives this code.
     */
    public static final int MSG_IMM_HIDE = 1000;
    public static final int MSG_IMM_SHOW = 1001;

    /**
     * Null when the layout has no swipe_container view; onRefreshComplete then does nothing.
     */
    protected SwipeRefreshLayout mSwipeLayout;

    private ProgressBar mProgressBar;
    private TextView mEmptyView;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(R.color.black_25);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs FrameBaseActivity.onCreate directly and skips the status bar color step that this
     * class's onCreate performs first.
     */
    protected void onCreateSuper(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reinstalls the application's crash handler as the default on every resume, so it is in
        // place again if it was replaced after the application started.
        Thread.setDefaultUncaughtExceptionHandler(getApp().getUncaughtExceptionHandler());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still open so it does not outlive the activity.
        cancelLoadingDialog();
        FragmentMgr.getInstance(this).onDestroy(this);
    }

    @Override
    protected void findViewById() {
        super.findViewById();

        // Ids are resolved by name at runtime so layouts without these views still work;
        // getIdentifier returns 0 when no such id exists, and the progress bar lookup is then
        // skipped.
        int defId = getResources().getIdentifier("loading_progressBar", "id", getPackageName());
        if (defId != 0) {
            mProgressBar = (ProgressBar) findViewById(defId);
            if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);// 加载提示进度条;
        }

        defId = getResources().getIdentifier("empty_text", "id", getPackageName());
        mEmptyView = (TextView) findViewById(defId);
        // The empty text's parent container is what gets hidden here and shown again by
        // setEmptyView, so the text must sit inside its own wrapper.
        if (mEmptyView != null) {
            ((ViewGroup) mEmptyView.getParent()).setVisibility(View.GONE);

        }
        //--------------------------------------------------------------------------------------------
        // 设置下拉刷新监听
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    /**
     * 下拉刷新完成
     */
    protected void onRefreshComplete() {
        if (mSwipeLayout != null) {
            // Posted to the UI thread so a data callback running on a worker thread can stop the
            // refresh indicator.
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Handler 消息：MSG_IMM_HIDE 时隐藏输入法
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_IMM_HIDE:
                ImmUtils.hide(getContext());
                break;
        }
        // Always returns false, even after handling MSG_IMM_HIDE; any other code, including
        // MSG_IMM_SHOW, is ignored here.
        return false;
    }

    public BeeApplication getApp() {
        return (BeeApplication) super.getApplication();
    }

    /**
     * Empty means null, an empty Collection, or any value whose toString is blank after trimming.
     * For example, an empty ArrayList and "  " both return true, while the string "null" returns
     * false.
     */
    public boolean isEmpty(Object obj) {
        if (obj instanceof Collection)
            if (((Collection) obj).isEmpty()) return true;
        if (obj == null)
            return true;
        else
            return obj.toString().trim().length() == 0;

    }

    public boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public boolean isEquals(Object a, Object b) {
        // Two nulls count as not equal, so isEquals(null, null) is false; otherwise the result is
        // a.equals(b), and a null a always gives false.
        if (a == null && b == null) return false; // 都为null

        return !(a == null || !a.equals(b));
    }

    public void showLoadingBar() {
        // Changes visibility directly without posting, so call it on the UI thread; it does
        // nothing when the layout has no loading_progressBar.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    public void cancelLoadingBar() {
        if (mProgressBar != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Replaces the view found by findViewById; setEmptyView toggles this view's parent, so the new
     * view needs a parent View.
     */
    protected void setEmptyTextView(TextView emptyView) {
        this.mEmptyView = emptyView;
    }

    /**
     * Handles only ListView and GridView containers; for any other container nothing changes. The
     * empty wrapper is hidden when the adapter has at least one item. It is shown when the adapter
     * is null or its count is 0, and then a non-blank txt replaces the text while a blank or null
     * txt keeps the current text.
     */
    public void setEmptyView(ViewGroup container, String txt) {
        if (mEmptyView == null) return;
        if (container instanceof ListView) {
            AbsListView lv = (AbsListView) container;
            if (lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() != 0) {
                ((View) mEmptyView.getParent()).setVisibility(View.GONE);
            } else {
                ((View) mEmptyView.getParent()).setVisibility(View.VISIBLE);
                if (!isEmpty(txt)) this.mEmptyView.setText(txt);
            }
        } else if (container instanceof GridView) {
            AbsListView lv = (AbsListView) container;
            if (lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() != 0) {
                ((View) mEmptyView.getParent()).setVisibility(View.GONE);
            } else {
                ((View) mEmptyView.getParent()).setVisibility(View.VISIBLE);
                if (!isEmpty(txt)) this.mEmptyView.setText(txt);
            }
        }
    }

    public void showErrorToast(String result, String field) {
        // The value read for field from result is shown as it is; when that value is null or the
        // empty string, a generic failure message is shown instead.
        Object status_msg = JsonParser.get(result, field);
        if (status_msg == null || "".equals(status_msg))
            Alert.toast("操作失败");
        else
            Alert.toast(status_msg.toString());
    }

    /**
     * Shared by showLoadingDialog and cancelLoadingDialog. The reference is kept after dismissal,
     * which is why the show method checks isShowing.
     */
    private AppLoading loading;

    public void showLoadingDialog(final String dialogMessage) {
        getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A new dialog is created when none exists or the last one was dismissed; a dialog
                // still on screen only has its message updated, so repeated calls never stack
                // dialogs.
                if (loading == null || !loading.isShowing()) {
                    loading = new AppLoading(getContext());
                    loading.setMessage(dialogMessage);
                    loading.show();
                } else {
                    loading.setMessage(dialogMessage);
                }
            }
        });
    }

    protected void cancelLoadingDialog() {
        getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null) {
                    // The reference is kept; the next showLoadingDialog sees that it is not
                    // showing and builds a new dialog.
                    loading.dismiss();
                }
            }
        });
    }

    @Override
    public void showToast(final String message) {
        // Posted through the app-wide handler so it can be called from any thread; the toast uses
        // the long duration and is centered on screen.
        App.getHandler().post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void startActivity(Class<?> clz) {
        Intent intent = new Intent();
        // Starts clz with an explicit intent that carries no extras or flags.
        intent.setClass(getContext(), clz);
        startActivity(intent);
    }

    public void setSharedPref(String propertyName, String tempData) {
        SharedPref.put(propertyName, tempData);
    }

    protected String getSharedPref(String propertyName) {
        return SharedPref.get(propertyName);
    }

    /**
     * ActivityResultFragments
     * This method is called when an Activity returns.
     * The fragment whose id is encoded in the requestCode that required the result.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final FragmentManager fm = getSupportFragmentManager();
        // The upper 16 bits hold a one-based fragment index and the lower 16 bits hold the
        // fragment's own request code. For example, 0x20005 gives index 2, so the fragment at list
        // position 1 receives code 5. Index 0 means the request came from the activity itself, and
        // it goes to super. A negative requestCode shifts to a negative index, which the range
        // check logs and drops.
        final int index = requestCode >> 16;
        if (index != 0) {
            final int i = index - 1;
            // A result whose index falls outside the current fragment list is logged and dropped
            // instead of throwing.
            if (fm.getFragments() == null || fm.getFragments().size() <= i || i < 0) {
                Log.d("BaseActivity2", "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
                return;
            }
            final Fragment frag = fm.getFragments().get(i);
            if (frag == null) {
                Log.d("BaseActivity2", "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 将 onActivityResult 传递给 Fragment 及其所有子 Fragment
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Every fragment in the tree receives the same masked code, so 0x20005 reaches each of
        // them as 5 and each compares it with its own requests.
        int REQUEST_CODE_MASK = 0xFFFF;
        fragment.onActivityResult(requestCode & REQUEST_CODE_MASK, resultCode, data);
        List<Fragment> childs = fragment.getChildFragmentManager().getFragments();
        if (childs != null) {
            for (final Fragment f : childs) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 通过按钮是否可用设置按钮颜色
     */
    public void setButtonEnableStyle(Button button, boolean enable) {
        // Padding is saved first because setting a background drawable can replace the view's
        // padding with the drawable's own; it is restored after the style change.
        int paddingBottom = button.getPaddingBottom();
        int paddingTop = button.getPaddingTop();
        int paddingRight = button.getPaddingRight();
        int paddingLeft = button.getPaddingLeft();
        if (enable) {
            button.setBackgroundResource(R.drawable.change_btn_selector);
            button.setTextColor(getResources().getColorStateList(com.zbar.R.color.white));
        } else {
            button.setBackgroundResource(R.drawable.app_btn_disable);
            button.setTextColor(getResources().getColor(com.zbar.R.color.white));
        }
        button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
