/*
 * Runs a two-tab header in which the selected tab's TextView is bold and in the theme color, and
 * an indicator line slides between the two halves of the screen. initPosition must be called
 * first: it stores the views, sizes the line, sets the slide distance and makes this object every
 * tab's click listener. Taps arrive through onClick and code-driven changes through setSelected.
 * Both update currentIndex, notify the optional TabChangeListener and call updateView.
 */
package com.brividor.guojiang.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsavio.station.R;

public class AppTab implements View.OnClickListener {

	/**
	 * The slide distance and the either-or logic in onClick and updateView both assume exactly two
	 * tabs.
	 */
	private final int TAB_SIZE = 2;
	private Activity context;

	/** 线 */
	private View mImgLine;

	/** 默认为 0 表示 第一个TAB */
	private int currentIndex;

	/** 移动的距离 */
	private int moveLength;

	/** tab 显示 */
	private TextView[] mTabViews;

	private TabChangeListener changeListener;

	public AppTab(Activity context) {
		this.context = context;
	}

	/**
	 * Example: on a 1080-pixel-wide screen the line is 540 - 50 - 50 = 440 pixels wide and slides
	 * 540 pixels. The line's layout params must be FrameLayout.LayoutParams, or the cast throws.
	 */
	public void initPosition(View mImgLine, TextView[] mTabViews) {
		this.mImgLine = mImgLine;
		this.mTabViews = mTabViews;
		DisplayMetrics dm = new DisplayMetrics();

		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImgLine.getLayoutParams();
		params.leftMargin = 50;
		params.rightMargin = 50;
		params.width = screenW / 2 - params.leftMargin - params.rightMargin;
		mImgLine.setLayoutParams(params);
		moveLength = screenW / TAB_SIZE;
		initStyle(0);
	}

	/**
	 * Resets every tab to the plain style, then styles index as selected. It also attaches the
	 * click listeners, so the tabs respond only after this has run.
	 */
	private void initStyle(int index) {
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setOnClickListener(this);
			mTabViews[i].setTypeface(null, Typeface.NORMAL);
			mTabViews[i].setTextColor(context.getResources().getColor(R.color.app_font_1));
		}
		currentIndex = index;
		mTabViews[currentIndex].setTypeface(null, Typeface.BOLD);
		mTabViews[currentIndex].setTextColor(context.getResources().getColor(R.color.app_theme_color));
	}

	/**
	 * The listener is notified even when index is already selected; only the restyle and the
	 * animation are skipped in that case.
	 */
	public void setSelected(int index) {
		if (changeListener != null) {
			changeListener.onTabChanege(index);
		}
		if (currentIndex == index) {
			return;
		} else {
			initStyle(index);
			updateView();
		}
	}

	/**
	 * 点击才动作
	 */
	@Override
	public void onClick(View v) {

		// Any view whose id differs from the first tab's is treated as the second tab.
		if (v.getId() == mTabViews[0].getId()) {
			if (currentIndex == 0) {
				return;
			} else {
				currentIndex = 0;
			}
		} else {
			if (currentIndex == 1) {
				return;
			} else {
				currentIndex = 1;
			}
		}

		if (changeListener != null) {
			changeListener.onTabChanege(currentIndex);
		}

		updateView();
	}

	/**
	 * 切换选中样式并移动指示线
	 */
	private void updateView() {
		TranslateAnimation animation = null;
		int index = 0;

		// index is the tab being deselected. The line slides from its laid-out position to
		// moveLength for tab 1, and back for tab 0.
		if (currentIndex == 1) {
			animation = new TranslateAnimation(0, moveLength, 0, 0);
			index = 0;
		} else {
			animation = new TranslateAnimation(moveLength, 0, 0, 0);
			index = 1;
		}

		// 改变 TAB
		mTabViews[currentIndex].setTextColor(context.getResources().getColor(R.color.app_theme_color));
		mTabViews[currentIndex].setTypeface(null, Typeface.BOLD);

		mTabViews[index].setTextColor(context.getResources().getColor(R.color.app_font_1));
		mTabViews[index].setTypeface(null, Typeface.NORMAL);

		// 动画结束后保持在最终位置
		animation.setFillAfter(true);
		animation.setDuration(300);
		mImgLine.startAnimation(animation);
	}

	public TabChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(TabChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public interface TabChangeListener {
		/**
		 * tab change 事件
		 * 
		 * @param currentIndex
		 */
		void onTabChanege(int currentIndex);
	}
}
