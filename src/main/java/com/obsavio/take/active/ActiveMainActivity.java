/*
 * Hosts two swipeable pages in a ViewPagerExt, Active1Fragment for type 0 first and
 * Active2Fragment for type 1 second. AppTab links them to two tab labels and an indicator image,
 * starting at page 0. An offscreen limit of 2 keeps both pages around when the user switches
 * between them.
 */
package com.obsavio.take.active;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BaseFragment;
import com.obsavio.station.R;
import com.obsavio.take.utils.AppTab;

import droid.frame.view.ViewPagerExt;

/**
 * 活动
 *
 */
public class ActiveMainActivity extends BaseActivity2{
	private ViewPagerExt mViewPager = null;
	private BaseFragment mFragment1;
	private BaseFragment mFragment2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_active_main);
		super.findViewById();
		getAppTitle().setCommonTitle("活动");
		TextView[] mTextViews = { (TextView) findViewById(R.id.activing_tv),
				(TextView) findViewById(R.id.active_history_tv), };
		mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
		ImageView mImageView = (ImageView) findViewById(R.id.active_line_img);
		// The fragments must exist before setFragmentItems receives them.
		initFragment();
		mViewPager.setFragmentItems(getSupportFragmentManager(), mFragment1,
				mFragment2);
		mViewPager.setSupportScroll(true);
		new AppTab(getContext(), 0)
				.initPosition(mViewPager, mImageView, mTextViews);
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * Each fragment's "type" argument matches the activeType that the fragment sets itself in its
	 * own findViewById.
	 */
	private void initFragment() {
		mFragment1 = new Active1Fragment();
		Bundle args1 = new Bundle();
		args1.putInt("type", 0);
		mFragment1.setArguments(args1);
		
		Bundle args2 = new Bundle();
		args2.putInt("type", 1);
		mFragment2 = new Active2Fragment();
		mFragment2.setArguments(args2);
	}
}
