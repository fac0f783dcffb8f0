/*
 * Shows past rankings in two layout fragments, weekly and monthly, switched by two tab labels.
 * After super.onCreate, setFragmentIndicator fills the two-slot array and shows only the fragment
 * at position 0. A tab click restyles the labels and swaps fragments only when the tab actually
 * changes. The public storeName replaces the fixed title with the given name plus a suffix.
 */
package com.brividor.guojiang.team;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

import droid.frame.fragmentation.SupportFragment;

/**
 * 战区往期排名
* @ClassName: CourierZonePastRankingListActivity
 */
public class CourierZonePastRankingListActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView mWeekRankTV, mMonthRankTV;

	public CourierZonePastRankingListActivity(){
		mFragments = new SupportFragment[2];
	}

	private SupportFragment[] mFragments;
	/**
	 * position is the visible tab, 0 for weekly and 1 for monthly. prePosition is assigned at the
	 * start of each click, before it is read.
	 */
	int position = 0,prePosition = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentIndicator(position);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.courier_zone_award_old_ranking_list_activity);
		super.findViewById();
		
		getAppTitle().setCommonTitle("战区往期排名");
		mWeekRankTV = (TextView) findViewById(R.id.week_rank_tv);
		mWeekRankTV.setOnClickListener(this);
		mMonthRankTV = (TextView) findViewById(R.id.month_rank_tv);
		mMonthRankTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.week_rank_tv:
			// If the previous index equals the new one, the tap is on the visible tab and nothing
			// is restyled or swapped.
			prePosition = position;
			position = 0;
			if (position == prePosition) {
				break;
			}
			mWeekRankTV.setBackgroundResource(R.drawable.courier_all_team_left_checked_bg);
			mMonthRankTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));
			mWeekRankTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
			mMonthRankTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
			showHideFragment(mFragments[position], mFragments[prePosition]);
			break;
		
		case R.id.month_rank_tv:
			prePosition = position;
			position = 1;
			if (position == prePosition) {
				break;
			}
			mMonthRankTV.setBackgroundResource(R.drawable.courier_all_team_right_checked_bg);
			mWeekRankTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));
			mMonthRankTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
			mWeekRankTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
			// The first argument is the fragment to show, and the second is the one being left.
			showHideFragment(mFragments[position], mFragments[prePosition]);
			break;
			
		}
		
	}
	/**
	 * 设置 Fragment 初始化
	 * 
	 * @param index
	 */
	private void setFragmentIndicator(int index) {

		FragmentManager fm = getSupportFragmentManager();

		mFragments[0] = (SupportFragment) fm.findFragmentById(R.id.fragment_past_week);
		mFragments[1] = (SupportFragment) fm.findFragmentById(R.id.fragment_past_month);
		// Hiding both fragments before showing the one at index leaves exactly one visible after
		// this single commit.
		fm.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[index]).commit();
	}
	
	public void storeName(String name){
		((TextView)findViewById(R.id.title_middle_text)).setText("本战区往期排名");
		// The middle text gets a fixed label, then setCommonTitle sets the displayed title from
		// name.
		getAppTitle().setCommonTitle(name+"往期排名");
	}
	

}
