/*
 * Detects the soft keyboard by comparing the root view's height with the visible window frame on
 * each global layout pass, then moves the content up by a pixel distance while the keyboard is
 * shown and back when it hides. findViewById finds the layout (content_layout, else root_layout)
 * and registers the listener, and onDestroy removes it. A ScrollView is scrolled smoothly; any
 * other ViewGroup is shifted with a translationY animation. The smallest height gap ever measured
 * is kept as the no-keyboard baseline that every later pass is compared against.
 */
package com.obsavio.take;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

import java.lang.reflect.Field;

/**
 * 在一些有输入框的界面输入框想要往上到toolbar底部，或者往上多留出一段空间时可以继承此基类
 */
public abstract class BaseActivityWithScroll extends BaseActivity2 implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Holds 300 px until setScrollHeight converts a dp value; onGlobalLayout reads it through
     * getScrollHeight, so a subclass can override that instead.
     */
    private int scrollHeight = 300;// 滚动的距离
    private int keyboardHeight;// 键盘的高度
    private int statusBarHeight;
    /**
     * Starts at MAX_VALUE so the first layout pass always lowers it to a measured gap.
     */
    private int systemBarsHeight = Integer.MAX_VALUE;// 无键盘时的高度差（状态栏、导航栏）
    /**
     * Keeps the current state, so repeated layout passes in the same state move nothing and each
     * show or hide moves the layout once.
     */
    private boolean isShowKeyboard;
    private ViewGroup mContentLayout;// 整个布局

    @Override
    protected void findViewById() {
        super.findViewById();
        mContentLayout = (ViewGroup) findViewById(R.id.content_layout);
        if (mContentLayout == null) {
            mContentLayout = (ViewGroup) findViewById(R.id.root_layout);
        }
        // If neither id is found, no listener is registered, so onGlobalLayout only runs with a
        // non-null mContentLayout.
        if (mContentLayout != null) {
            mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
            statusBarHeight = getStatusBarHeight(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        /**
         * mContentLayout.getRootView()，为DecorView,整个Window界面的最顶层View。
         * mContentLayout.getWindowVisibleDisplayFrame()，为该View内容的可视区域，不包括标题栏等。
         */

        Rect r = new Rect();
        mContentLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContentLayout.getRootView().getHeight();
        // Worked example: root view 1920 px tall and visible frame 1000 px tall gives heightDiff
        // 920; with 60 px of system bars, keyboardHeight becomes 860.
        final int heightDiff = screenHeight - (r.bottom - r.top);
        if (heightDiff < systemBarsHeight) {
            systemBarsHeight = heightDiff;// smallest gap seen: system bars only, no keyboard
        }

        // The keyboard height is captured only once, from the first layout pass that sees a gap
        // larger than the system bars.
        if (keyboardHeight == 0 && heightDiff > systemBarsHeight) {// 检测键盘的高度
            keyboardHeight = heightDiff - systemBarsHeight;
        }

        final int scrollDistance = getScrollHeight();
        if (isShowKeyboard) {// 键盘是显示状态时候
            // A gap no larger than the baseline means only the system bars remain, so the keyboard
            // counts as hidden.
            if (heightDiff <= systemBarsHeight) {
                isShowKeyboard = false;
                // Undoes the earlier move by the same distance: scrolls back up, or animates
                // translationY from -distance back to 0.
                if (mContentLayout instanceof ScrollView) {
                    ((ScrollView) mContentLayout).smoothScrollBy(0, -scrollDistance);
                } else {
                    // 键盘收起时把布局移回原位
                    ObjectAnimator.ofFloat(mContentLayout, "translationY", -scrollDistance, 0).start();
                }
            }
        } else {
            if (heightDiff > systemBarsHeight) {// 高度差超过系统栏高度才视为键盘弹出
                isShowKeyboard = true;
                if (mContentLayout instanceof ScrollView) {
                    final ScrollView scrollView = (ScrollView) mContentLayout;
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, scrollDistance);
                        }
                    }, 100); // 做一点点延时，等待键盘弹出后再滚动
                } else {
                    ObjectAnimator.ofFloat(mContentLayout, "translationY", 0, -scrollDistance).start();
                }
            }
        }
    }

    /**
     * Example: with density 2.0, setScrollHeight(100) stores 200 px.
     */
    public void setScrollHeight(int dp) {
        scrollHeight = (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** 键盘弹出时布局上移的距离 单位：像素px */
    protected int getScrollHeight() {
        return scrollHeight;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDestroy() {
        if (mContentLayout != null) {
            // Before API 16 only removeGlobalOnLayoutListener exists; the NewApi suppression
            // covers the newer call in the other branch.
            if (Build.VERSION.SDK_INT < 16) {
                mContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                mContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        super.onDestroy();
    }

    /** 获取通知栏高度 */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 if the reflective lookup fails.
        int result = 0;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection, then
            // resolves it to pixels with the app's resources; any exception is printed and 0 is
            // returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
