/*
 * Binds a row of TextView tabs to a ViewPager and slides an indicator view beneath the selected
 * tab. initPosition must run before anything else: it wires tab clicks, registers the page
 * listener and sizes the indicator. A tab click only moves the pager. The page listener then
 * recolors the tabs, records currentIndex, notifies the callback and animates the indicator from
 * the old slot to the new one. The margin and width-margin setters only affect layout if called
 * before initPosition.
 */
package com.obsavio.take.utils;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsavio.station.R;

//Tab操作类
public class AppTab implements View.OnClickListener {

    //当前选中的索引
    private int currentIndex;
    private int margin = 0;
    private int selectedColor;
    private int unSelectedColor;
    /**
     * Pixel width of one tab slot, used as the step for indicator animation; it stays 0 until
     * initPosition runs.
     */
    private int mPositionTwo;

    private Activity context;

    private View mImgLine;
    private ViewPager mViewPager;
    private TextView[] mTags;
    /**
     * Pixels subtracted from the screen width before it is divided among the tabs.
     */
    private int widthMargin = 0;

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    private TabChangeCallback callback;

    //获得当前的当前视图的索引
    public static interface  TabChangeCallback{
        public void onTabChanage(int index);
    }

    public AppTab(Activity context){
        this.context = context ;
        this.selectedColor = context.getResources().getColor(R.color.app_font_green);
        this.unSelectedColor = context.getResources().getColor(R.color.app_font_blue);
    }

    public AppTab(Activity context ,int margin){
        this.context = context ;
        this.margin = margin ;
        this.selectedColor = context.getResources().getColor(R.color.app_font_green);
        this.unSelectedColor = context.getResources().getColor(R.color.app_font_blue);
    }

    public void setCallback(TabChangeCallback callback) {
        this.callback = callback;
    }

    public void setWidthMargin(int m){
        widthMargin = m ;
    }

    public void setTextColor(int selectedColor , int unSelectedColor){
        this.selectedColor = selectedColor ;
        this.unSelectedColor = unSelectedColor ;
    }


    /**
     * 初始化位置信息
     * @param viewPager
     * @param img
     * @param textViews
     */
    public void initPosition(ViewPager viewPager  , View img , TextView[] textViews){
        this.mViewPager = viewPager ;
        this.mImgLine = img ;
        this.mTags = textViews ;

        for (TextView view : mTags) {//设置列表项的点击事件
            view.setOnClickListener(this);
        }
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setCurrentItem(0, true);

        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // The indicator's layout params must be FrameLayout.LayoutParams, or this cast throws
        // ClassCastException.
        FrameLayout.LayoutParams mOffsetParams = (FrameLayout.LayoutParams) mImgLine.getLayoutParams();
        mOffsetParams.leftMargin = margin;
        mOffsetParams.rightMargin = margin;
        //设置指示线显示的长度
        mOffsetParams.width = (screenW - widthMargin) / mTags.length - mOffsetParams.leftMargin - mOffsetParams.rightMargin;
        mImgLine.setLayoutParams(mOffsetParams);

        // In the same example this is 360 px, the distance between the starts of adjacent slots.
        mPositionTwo = (screenW - widthMargin) / mTags.length;
    }




    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Built before currentIndex changes so it starts at the old slot: moving from tab 0 to
            // tab 2 translates from 0 to 720 px, offset from the view's laid-out position.
            Animation animation = new TranslateAnimation(currentIndex * mPositionTwo, position * mPositionTwo, 0, 0);

            for (int i = 0; i < mTags.length; i++) {

                if (i == position) {

                    mTags[i].setTextColor(selectedColor);
                } else {
                    mTags[i].setTextColor(unSelectedColor);
                }
            }
            currentIndex = position;

            if(callback != null){
                callback.onTabChanage(currentIndex);
            }

            animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            animation.setDuration(300);// 动画持续时间
            mImgLine.startAnimation(animation);// 用指示线来显示动画
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }


        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    //设置点击事件
    public void onClick(View v) {

        int vid = v.getId();
        // Tabs are matched by view id, so tabs sharing an id each call setCurrentItem and the last
        // match wins.
        for (int i = 0; i < mTags.length; i++) {
            if (vid == mTags[i].getId()) {
                mViewPager.setCurrentItem(i, true);
            }
        }
    }

    //选择下标为index的tab
    public void selectTab(int index){
        // Out-of-range indexes are ignored silently; selection goes through onClick so it follows
        // the same path as a tap.
        if (index >= 0 && index < mTags.length) {
            this.onClick(mTags[index]);
        }
    }
}
