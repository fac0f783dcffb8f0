/*
 * Shows award rankings in two fragments declared in the layout, one weekly and one monthly,
 * switched by two tab labels. The constructor allocates the two-slot fragment array. After
 * super.onCreate, setFragmentIndicator fills the array and shows only the fragment at position.
 * onClick restyles the labels and swaps fragments only when the tapped tab differs from the
 * visible one. The public storeName sets the title from a given name and adds a rules action that
 * opens WebViewActivity.
 */
package com.brividor.guojiang.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.WebViewActivity;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.fragmentation.SupportFragment;

/**
 * 战区奖励排名
* @ClassName: CourierZoneAwardRankingListActivity
 */
public class CourierZoneAwardRankingListActivity extends BaseActivity2 implements View.OnClickListener{
	private TextView mWeekRankTV, mMonthRankTV;

	/**
	 * The array is allocated here so it exists before onCreate. setFragmentIndicator fills it, and
	 * onClick reads it.
	 */
	public CourierZoneAwardRankingListActivity(){
		mFragments = new SupportFragment[2];
	}

	private SupportFragment[] mFragments;
	/**
	 * position is the visible tab: 0 is weekly and 1 is monthly. Each click assigns prePosition
	 * before reading it, so its starting value of 1 is never read.
	 */
	int position = 0,prePosition = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentIndicator(position);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.courier_zone_award_ranking_list_activity);
		super.findViewById();
		
		mWeekRankTV = (TextView) findViewById(R.id.week_rank_tv);
		mWeekRankTV.setOnClickListener(this);
		mMonthRankTV = (TextView) findViewById(R.id.month_rank_tv);
		mMonthRankTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.week_rank_tv:
			// Saving the old index first lets the guard skip a tap on the tab already shown. For
			// example, with position 0, a tap on weekly sets prePosition and position to 0, so the
			// code breaks without restyling.
			prePosition = position;
			position = 0;
			if (position == prePosition) {
				break;
			}
			mWeekRankTV.setBackgroundResource(R.drawable.courier_all_team_left_checked_bg);
			mMonthRankTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));
			mWeekRankTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
			mMonthRankTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
			// The new fragment is passed first and the one being left second. Both indexes are 0
			// or 1.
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

		mFragments[0] = (SupportFragment) fm.findFragmentById(R.id.fragment_week);
		mFragments[1] = (SupportFragment) fm.findFragmentById(R.id.fragment_month);
		// Both fragments are hidden before the chosen one is shown, in one transaction, so exactly
		// one is visible whatever state they started in.
		fm.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[index]).commit();
	}
	
	/**
	 * The middle title text is set to a fixed label first. setCommonTitle then sets the title to
	 * name plus a suffix and attaches the rules action.
	 */
	public void storeName(String name){
		((TextView)findViewById(R.id.title_middle_text)).setText("本战区奖励排名");
		getAppTitle().setCommonTitle(name+"奖励排名", new TitleRes("奖励规则", new View.OnClickListener(){	
			
			@Override
			public void onClick(View v) {
				// The extras title and type 1 are handed to WebViewActivity, which decides what
				// page to load from them.
				Intent intent = new Intent();
				intent.setClass(getContext(), WebViewActivity.class);
				intent.putExtra("title", "奖励规则"); 
				intent.putExtra("type", 1); 
				getContext().startActivity(intent);
			}
		
			
		}));
	}
	

}
