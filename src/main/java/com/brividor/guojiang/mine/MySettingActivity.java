/*
 * Activity whose view setup adds nothing to BaseActivity2's own findViewById.
 */
package com.brividor.guojiang.mine;

import com.brividor.BaseActivity2;

/**
 * 设置界面
 */
public class MySettingActivity extends BaseActivity2 {
	@Override
	protected void findViewById() {
		super.findViewById();
	}
}
