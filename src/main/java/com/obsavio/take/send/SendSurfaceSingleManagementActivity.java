/*
 * Hosts two fragments in a swipeable pager under two tab labels with an indicator line driven by
 * AppTab. Page 0 is SendSurfaceSingleManagementHaveOpenedFragment with argument type 1, and page 1
 * is SendSurfaceSingleManagementCanBeOpenedFragment with type 2. The "select" extra, 0 when
 * absent, picks the page shown first.
 */
package com.obsavio.take.send;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;
import com.obsavio.take.utils.AppTab;

import droid.frame.fragmentation.SupportFragment;
import droid.frame.view.ViewPagerExt;

public class SendSurfaceSingleManagementActivity extends BaseActivity2 {
	private ViewPagerExt mViewPager = null;
	private SupportFragment[] mFragments = new SupportFragment[2];
	private int select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so it is already set when findViewById uses it to pick the
		// starting page.
		select = getIntent().getIntExtra("select", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.send_surface_single_management_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("面单管理");

		TextView[] mTvs = new TextView[]{(TextView) findViewById(R.id.activing_tv), (TextView) findViewById(R.id.active_history_tv)};
		mViewPager = (ViewPagerExt) findViewById(R.id.viewpager);
		ImageView mActiveLineImg = (ImageView) findViewById(R.id.active_line_img);

		// The array must be filled before setFragmentItems receives it.
		initFragment();
		mViewPager.setFragmentItems(getSupportFragmentManager(), mFragments);
		AppTab tab = new AppTab(getContext(), 0);
		tab.initPosition(mViewPager, mActiveLineImg, mTvs);

		// A limit equal to the fragment count, here 2, keeps both pages alive while swiping.
		mViewPager.setOffscreenPageLimit(mFragments.length);
		// false jumps without the scroll animation; e.g. select 1, as SendPriceSettingActivity
		// sends, opens directly on the second page.
		mViewPager.setCurrentItem(select, false);
	}

	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		mFragments[0] = new SendSurfaceSingleManagementHaveOpenedFragment();
		mFragments[0].setArguments(bundle);

		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 2);
		mFragments[1] = new SendSurfaceSingleManagementCanBeOpenedFragment();
		mFragments[1].setArguments(bundle1);
	}
}
