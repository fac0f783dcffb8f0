/*
 * Shows two QR-code pages in a pager, a personal one and a courier one, switched either by swiping
 * or by tapping the two tab labels above it. Tab taps only move the pager, and the page-change
 * listener repaints the tab backgrounds, so both paths end in the same highlight logic. A third
 * label opens the shop info download screen.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BaseFragment;
import com.obsavio.station.R;

import droid.frame.view.ViewPagerExt;

public class MyQRCodeActivity extends BaseActivity2 implements
		View.OnClickListener {
	private TextView mUserQRCodeTV, mExpressUserQRCodeTV;
	ViewPagerExt mViewPager = null;
	BaseFragment mFragment1, mFragment2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_my_qrcode);
		super.findViewById();
		getAppTitle().setCommonTitle("我的二维码");
		mViewPager = findViewById(R.id.viewpager);
		mUserQRCodeTV = findViewById(R.id.user_qr_code_TV);
		mExpressUserQRCodeTV = findViewById(R.id.express_user_qr_code_TV);

		mUserQRCodeTV.setOnClickListener(this);
		mExpressUserQRCodeTV.setOnClickListener(this);
		findViewById(R.id.shop_info_down_tv).setOnClickListener(this);

		// The order given to the pager fixes the indices used elsewhere: index 0 is the personal
		// code and index 1 the courier code, which the checks in onClick and onPageSelected rely
		// on.
		mFragment1 = new UserQRCodeFragment();
		mFragment2 = new ExpressUserQRCodeFragment();

		mViewPager.setSupportScroll(false); // 禁止左右滑动
		mViewPager.setFragmentItems(getSupportFragmentManager(), mFragment1, mFragment2);
		mViewPager.setSupportScroll(true); // 允许左右滑动
		mViewPager.setCurrentItem(0);
		// A limit of 2 keeps the page that is not shown alive, so neither fragment is rebuilt on
		// each tab change.
		mViewPager.setOffscreenPageLimit(2);// 设置缓存页面

		// 页面切换时更新标签背景
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 highlights the courier tab, which works because the
				// pager holds exactly two pages.
				if (position == 0) {
					mUserQRCodeTV.setBackgroundResource(R.drawable.my_qrcode_bg_selected_shape);
					mExpressUserQRCodeTV.setBackgroundResource(R.drawable.my_qrcode_bg_shape);
				} else {
					mUserQRCodeTV.setBackgroundResource(R.drawable.my_qrcode_bg_shape);
					mExpressUserQRCodeTV.setBackgroundResource(R.drawable.my_qrcode_bg_selected_shape);
				}
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int index = 0;
		index = mViewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.user_qr_code_TV: // 切换到 个人二维码
			// Tapping the tab of the page already shown returns early, so no page change fires and
			// the highlight stays as it is.
			if (index == 0)
				return;
			mViewPager.setCurrentItem(0);
			break;
		case R.id.express_user_qr_code_TV: // 切换到快递员二维码
			if (index == 1)
				return;
			mViewPager.setCurrentItem(1);
			break;

		case R.id.shop_info_down_tv:
			startActivity(ShopInfoDownActivity.class);
			break;
		default:
			break;
		}

	}

}
