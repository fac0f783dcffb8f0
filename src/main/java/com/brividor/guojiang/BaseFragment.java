/*
 * Base fragment that mirrors the activity base class. It finds the swipe refresh layout, toggles
 * optional loading and empty-state views, reuses a single loading dialog, and posts toasts and
 * view changes through the hosting activity. checkLoginStatus inspects a request result; on status
 * 10000 it logs out, wipes local data and cached state, finishes every activity and opens the
 * launcher. onDestroy reports the hosting activity to FragmentMgr.
 */
package com.brividor.guojiang;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.umeng.analytics.MobclickAgent;

import droid.frame.App;
import droid.frame.Config;
import droid.frame.activity.ActivityMgr;
import droid.frame.fragment.FragmentMgr;
import droid.frame.fragment.FrameBaseFragment;
import droid.frame.push.PushInterface;
import droid.frame.ui.dialog.AppLoading;
import droid.frame.utils.android.DataCleanManager;
import droid.frame.utils.android.SharedPref;

public abstract class BaseFragment extends FrameBaseFragment {

    protected SwipeRefreshLayout mSwipeLayout;
    private ProgressBar mProgressBar;// 加载提示项;
    private TextView mEmptyView;

    @Override
    protected void findViewById() {
        super.findViewById();
        // Every fragment built on this base gets the same back icon in its title bar.
        getAppTitle().setBackDrawable(R.drawable.title_back);

        //--------------------------------------------------------------------------------------------
        // 设置下拉刷新监听
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    /**
     * 下拉刷新完成
     */
    protected void onRefreshComplete() {
        // Stops the refresh spinner on the hosting activity's UI thread; does nothing when the
        // layout has no swipe_container.
        if (mSwipeLayout != null) {
            getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The crash handler is reinstalled only when getApp returns a non-null application.
        if (getApp() != null) {
            Thread.setDefaultUncaughtExceptionHandler(getApp().getUncaughtExceptionHandler());
        }
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    public boolean isEmpty(Object obj) {
        // Unlike the activity version, the string "null" also counts as empty, and a collection is
        // judged only by its toString, so an empty list ("[]") returns false.
        return obj == null || obj.toString().trim().length() == 0 || "null".equals(obj);
    }

    public BeeApplication getApp() {
        // Casts the static app context, so this relies on that context being the BeeApplication
        // instance.
        return (BeeApplication) BeeApplication.getContext();
    }

    /**
     * Returns true only for a successful result. Status 10000 forces a logout before returning
     * false; any other failure returns false with no side effect.
     */
    public boolean checkLoginStatus(ReqResult result) {
        if (result.isSuccess()) {
            return true;
        } else {
            if (result.getStatus() == 10000) {
                // Failures in the logout calls are printed and ignored so the local cleanup below
                // still runs.
                try {
                    AppLogic.logoutDealService(getContext());
                    PushInterface.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DataCleanManager manager = new DataCleanManager();
                // Local data is cleared first; then the cached user, order and station info are
                // set to null, every activity is finished, and the launcher is started fresh.
                manager.cleanApplicationData(getActivityContext(), Config.getMainDiar());
                AppCache.setUser(null);
                AppCache.setOrder(null);
                AppCache.setStationOpenInfoBean(null);
                ActivityMgr.finishAll();
                Intents.startLauncherActivity(getActivityContext());
                return false;
            } else {
                return false;
            }
        }
    }

    public void showLoadingBar() {
        // Sets visibility without posting, so call it on the UI thread.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    public void cancelLoadingBar() {
        // The null check sits inside the runnable, so the field is read when the runnable runs on
        // the UI thread.
        getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    protected void setEmptyTextView(TextView emptyView) {
        this.mEmptyView = emptyView;
    }

    /**
     * Follows the same rules as the activity version, except that a txt equal to "null" also
     * counts as blank and keeps the current text.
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

    private AppLoading loading;

    public void showLoadingDialog(final String dialogMessage) {
        // Skipped when the fragment has no activity. Otherwise, a dialog still showing only has
        // its message changed, and a missing or dismissed one is replaced by a new dialog.
        if (getActivityContext() != null) {
            getActivityContext().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (loading == null || !loading.isShowing()) {
                        loading = new AppLoading(getActivityContext());
                        loading.setMessage(dialogMessage);
                        loading.show();
                    } else {
                        loading.setMessage(dialogMessage);
                    }
                }
            });
        }
    }

    protected void cancelLoadingDialog() {
        getActivityContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }

    public void showToast(final String message) {
        // The activity is captured when the call is made, so the posted runnable does not look it
        // up again; this toast uses the short duration, unlike the activity's long one.
        final FragmentActivity context = getActivityContext();
        App.getHandler().post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }


    public void setSharedPref(String propertyName, String tempData) {
        SharedPref.put(propertyName, tempData);
    }

    protected String getSharedPref(String propertyName) {
        return SharedPref.get(propertyName);
    }

    public void startActivity(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(getActivityContext(), clz);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells FragmentMgr that the hosting activity is going away, after the base teardown has
        // run.
        FragmentMgr.getInstance(getActivityContext()).onDestroy(getActivityContext());
    }
}
