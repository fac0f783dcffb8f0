/*
 * Feedback screen: it loads question_activity, runs the base view setup, titles the screen 问题反馈
 * and keeps an AppTab built from the screen's context.
 */
package com.brividor.guojiang.mine;

import com.brividor.guojiang.BaseActivity;
import com.brividor.guojiang.util.AppTab;
import com.obsavio.station.R;

/**
 * 问题反馈
 * 
 */
public class QuestionActivity extends BaseActivity {
	private AppTab appTab;

	@Override
	protected void findViewById() {
		setContentView(R.layout.question_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("问题反馈");
		appTab = new AppTab(getContext());

	}

}
