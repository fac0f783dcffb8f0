/*
 * Hosts the three parcel-list pages in a swipeable pager with a tab strip and opens on the tab
 * index passed as the "item" extra. Each page fragment gets a "type" argument of 0, 1 or 2, which
 * becomes its adapter's empty-layout selector.
 */
package com.obsavio.take.parcel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.view.AppTab1;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;
import droid.frame.view.ViewPagerExt;

/**
 * 全部包裹
 */
public class ParcelActivity extends BaseActivity2
{
	/**
	 * Tab index to open with, read from the launching intent; defaults to 0.
	 */
	private int selectItem;

	private BaseParcelFragment mFragment1, mFragment2, mFragment3;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Read before super.onCreate. findViewById uses this value and is never called in this
		// class, so the field is already set whenever the base builds the views.
		selectItem = getIntent().getIntExtra("item", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById()
	{
		setContentView(R.layout.take_parcel_main);

		super.findViewById();

		getAppTitle().setCommonTitle("全部包裹");
		// Tab order matches the page order given to setFragmentItems below.
		TextView[] tabs = new TextView[3];
		tabs[0] = (TextView) findViewById(R.id.parcel_tab1);
		tabs[1] = (TextView) findViewById(R.id.parcel_tab2);
		tabs[2] = (TextView) findViewById(R.id.parcel_tab3);
		
		// The fragments must exist before setFragmentItems receives them.
		initFragment();
		
		ViewPagerExt viewPager = (ViewPagerExt) findViewById(R.id.viewpager);
		ImageView line = (ImageView) findViewById(R.id.my_parcel_line_img);
		viewPager.setFragmentItems(getSupportFragmentManager(), mFragment1, mFragment2, mFragment3);
		viewPager.setSupportScroll(true);
		AppTab1 appTab = new AppTab1(getContext(), Utils.dpToPx(45.0F, getResources()));
		appTab.setTextColor(getResources().getColor(com.zbar.R.color.white),Color.parseColor("#ffffff"));
		appTab.setLineWidth(Utils.dpToPx(15.0F, getResources()));
		appTab.initPosition(viewPager, line, tabs);
		
		viewPager.setCurrentItem(selectItem, true);
		// A limit of 3 with three pages keeps every page alive, so each page's list and filters
		// survive swiping away.
		viewPager.setOffscreenPageLimit(3);
	}

	
	
	private void initFragment(){
		mFragment1 = new Parcel1Fragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 0);
		mFragment1.setArguments(bundle1);
		
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		mFragment2 = new Parcel2Fragment();
		mFragment2.setArguments(bundle2);
		
		Bundle bundle3 = new Bundle();
		bundle3.putInt("type", 2);
		mFragment3 = new Parcel3Fragment();
		mFragment3.setArguments(bundle3);
	}
}
