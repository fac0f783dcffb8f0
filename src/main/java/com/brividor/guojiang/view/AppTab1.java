/*
 * Ties a row of tab labels to a ViewPager and moves an underline view beneath the selected tab.
 * initPosition must be called first, because it stores the pager, line and labels that the
 * listener and click handlers use. It also sizes the line to one tab slot. A tab click changes the
 * pager's page, and the page listener then recolours the labels, notifies the callback and slides
 * the line. currentIndex holds the last selected page so each slide starts where the previous one
 * ended.
 */
package com.brividor.guojiang.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsavio.station.R;

public class AppTab1 implements View.OnClickListener {
    /**
     * Left and right margin of the underline inside its tab slot; it is read only in initPosition,
     * so it must be set before that call.
     */
    private int margin = 0;
    /**
     * Pixels taken off the screen width before it is split among the tabs; like margin, it only
     * matters if set before initPosition.
     */
    private int widthMargin = 0;

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setCallback(TabChangeCallback callback) {
        this.callback = callback;
    }

    private TabChangeCallback callback;

    public void setWidthMargin(int widthMargin) {
        this.widthMargin = widthMargin;
    }

    /**
     * 设置选中和未选中选项卡的文字颜色
     */
    public void setTextColor(int selectedColor, int unSelectedColor) {
        this.selectedColor = selectedColor;
        this.unSelectedColor = unSelectedColor;
    }

    public AppTab1(Activity context) {
        this.context = context;
        selectedColor = context.getResources().getColor(R.color.app_font_green);
        unSelectedColor = context.getResources().getColor(R.color.app_font_blue);
    }

    public AppTab1(Activity context, int margin) {
        this.context = context;
        this.margin = margin;
        selectedColor = context.getResources().getColor(R.color.app_font_green);
        unSelectedColor = context.getResources().getColor(R.color.app_font_blue);
    }

    /**
     * Starts at 0 and is updated in onPageSelected, so it gives the start x of the next slide.
     */
    private int currentIndex;
    /**
     * Width in pixels of one tab slot, the step the underline moves per page.
     */
    private int mPositionTwo;

    private Activity context;

    private ViewPager mViewPager;

    private View mImgLine;

    private int lineWidth = 0;

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    private TextView[] mTags;
    private int unSelectedColor;
    private int selectedColor;

    public void initPosition(final ViewPager mViewPager, View mImgLine, TextView[] tags) {
        this.mViewPager = mViewPager;
        this.mImgLine = mImgLine;
        mTags = tags;
        for (TextView tag : mTags) {
            tag.setOnClickListener(this);
        }
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setCurrentItem(0, true);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // The cast assumes the line view sits inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImgLine.getLayoutParams();

        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.gravity = Gravity.BOTTOM;

        // For example, a 1080 px screen, widthMargin 0, three tags and margin 20 give (1080 - 0) /
        // 3 - 20 - 20 = 320 px of line in a 360 px slot.
        layoutParams.width = (screenW - widthMargin) / mTags.length - layoutParams.leftMargin -
                layoutParams.rightMargin;

        mImgLine.setLayoutParams(layoutParams);
        mPositionTwo = (screenW - widthMargin) / mTags.length;
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // Offsets are measured from the line's laid-out position, so going from page 0 to page
            // 2 with 360 px slots slides from x 0 to x 720.
            animation = new TranslateAnimation(currentIndex * mPositionTwo, position * mPositionTwo, 0, 0);
            for (int i = 0; i < mTags.length; i++) {
                if (i == position) {
                    mTags[i].setTextColor(selectedColor);
                } else {
                    mTags[i].setTextColor(unSelectedColor);
                }
            }
            currentIndex = position;
            if (callback != null) {
                callback.onTabChanage(currentIndex);
            }
            // Keeps the line at its end position after the animation; its layout position does not
            // change, which is why offsets are always absolute page multiples.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mImgLine.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only changes the page; colours and the line are updated when the pager reports the
        // selection through the listener.
        for (int i = 0; i < mTags.length; i++) {
            if (id == mTags[i].getId()) {
                mViewPager.setCurrentItem(i, true);
            }
        }
    }

    public void selectTab(int position) {
        // An index outside the tag array falls back to the first tab, so selectTab(5) with three
        // tags selects tab 0.
        int index = position >= 0 && position < mTags.length ? position : 0;
        onClick(mTags[index]);
    }

    public interface TabChangeCallback {
        void onTabChanage(int position);
    }
}
