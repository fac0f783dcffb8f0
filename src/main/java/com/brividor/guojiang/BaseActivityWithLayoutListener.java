/*
 * Slides a content layout up while the soft keyboard is open and back down when it closes.
 * findViewById picks content_layout, or root_layout when that is absent, and registers a global
 * layout listener on it. On each layout pass the root view's height is compared with the visible
 * window frame to detect the keyboard, and translationY is animated only when the open or closed
 * state changes. The distance is either a fixed dp value or the gap between two views given to
 * setScroll, and the listener is removed in onDestroy.
 */
package com.brividor.guojiang;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

/**
 * 带有滚动的基础类
 * 布局中 id 为 content_layout（或 root_layout）的内容布局会在输入法弹出时向上滚动，收起时复位。
 */
public class BaseActivityWithLayoutListener extends BaseActivity2 implements ViewTreeObserver.OnGlobalLayoutListener {
    private ViewGroup mContentLayout; // 内容布局，BaseActivity2里面不能使用该属性
    /**
     * Last detected keyboard state; an animation runs only on a layout pass that flips it.
     */
    private boolean isShowKeyboard;
    /**
     * Set once, on the first pass that detects the keyboard, and not recomputed afterwards.
     */
    private int keyboardHeight;
    private int statusBarHeight; // 状态栏高度
    private int scrollHeight = 100; // 普通滚动的距离
    private View mScrollFrom; // 用于计算滚动的距离
    private View mScrollTo; // 用于计算滚动的距离
    private int fromMarginTo = 0; // 用于计算滚动的距离

    @Override
    protected void findViewById() {
        super.findViewById();

        mContentLayout = (ViewGroup) findViewById(R.id.content_layout);
        if (null == mContentLayout) {
            mContentLayout = (ViewGroup) findViewById(R.id.root_layout);
        }

        // 增加布局监听器
        if (mContentLayout != null) {
            // The listener is added only when a content layout exists, so onGlobalLayout never
            // runs with a null mContentLayout.
            mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
            statusBarHeight = getStatusBarHeight(this); // 算出状态栏高度
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        mContentLayout.getWindowVisibleDisplayFrame(r);

        // Height hidden from the visible frame. Example: root 1920, status bar 60 and keyboard 800
        // leave a visible frame of 1060, a diff of 860, which counts as open. With the keyboard
        // closed the diff is 60, which is not above the status bar, so it counts as closed.
        int heightDiff = mContentLayout.getRootView().getHeight() - (r.bottom - r.top);
        // In the example above, keyboardHeight becomes 860 - 60 = 800.
        if (keyboardHeight == 0 && heightDiff > statusBarHeight) keyboardHeight = heightDiff - statusBarHeight;

        // 计算键盘弹出时向上滚动的距离
        int scrollHeight = getScrollHeight();

        if (isShowKeyboard) {
            if (heightDiff <= statusBarHeight) {
                isShowKeyboard = false;
                ObjectAnimator.ofFloat(mContentLayout, "translationY", -scrollHeight, 0).start();
            }
        } else {
            if (heightDiff > statusBarHeight) {
                isShowKeyboard = true;
                ObjectAnimator.ofFloat(mContentLayout, "translationY", 0, -scrollHeight).start();
            }
        }
    }

    /**
     * 设置普通的滚动距离
     *
     * @param scrollDpi 滚动距离(单位dp)
     */
    public void setScrollHeight(int scrollDpi) {
        this.scrollHeight = scrollDpi;
    }

    /**
     * 用于自动计算滚动的距离
     *
     * @param from         要被弹出键盘覆盖的布局
     * @param to           下拉的目的布局
     * @param fromMarginTo 要被弹出键盘覆盖的布局距离下拉的目的布局的距离(单位dp)
     */
    public void setScroll(View from, View to, int fromMarginTo) {
        this.mScrollFrom = from;
        this.mScrollTo = to;
        this.fromMarginTo = fromMarginTo;
    }

    /**
     * Returns pixels. When both views are set, the result is the vertical screen distance from to
     * down to from, less fromMarginTo converted from dp; for example, from at y 1500, to at y 400,
     * a 20dp margin and density 3 give 1500 - 400 - 60 = 1040. Otherwise the dp value from
     * setScrollHeight is scaled, so 100dp at density 3 gives 300.
     */
    protected int getScrollHeight() {
        int scrollHeight;
        float density = this.getResources().getDisplayMetrics().density;
        if (mScrollFrom != null && mScrollTo != null) {
            int[] arr1 = new int[2];
            mScrollFrom.getLocationOnScreen(arr1);
            int[] arr2 = new int[2];
            mScrollTo.getLocationOnScreen(arr2);
            scrollHeight = (int) (arr1[1] - arr2[1] - fromMarginTo * density);
        } else {
            scrollHeight = (int) (this.scrollHeight * density);
        }
        return scrollHeight;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {// 清理资源
        if (mContentLayout != null) {
            // removeOnGlobalLayoutListener exists only from API 16; older releases use the earlier
            // method name.
            if (Build.VERSION.SDK_INT < 16) {
                mContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                mContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        super.onDestroy();
    }

    /*
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status_bar_height dimension id from the platform's internal R$dimen by
        // reflection. Any failure is printed and 0 is returned, and with 0 any positive height
        // difference counts as an open keyboard.
        Class<?> c;
        Object obj;
        java.lang.reflect.Field field;
        int x, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
}
