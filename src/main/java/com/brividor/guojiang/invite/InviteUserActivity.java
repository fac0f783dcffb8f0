/*
 * Inflates the user-invite layout and looks up its QR code image, reward-rule text and four reward
 * tiers for 20, 50, 80 and 100 invites. Each tier has an invite count, award amount, a pair of
 * yes/no completion labels, a progress bar and a progress image. All lookups stay in local
 * variables of findViewById.
 */
package com.brividor.guojiang.invite;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

public class InviteUserActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout must be set before super.findViewById and the lookups below.
		setContentView(R.layout.invite_user_activity);
		super.findViewById();

		ImageView mQrCodeIV = findViewById(R.id.qr_code_iv);
		TextView mUserAwardRuleTV = findViewById(R.id.user_award_rule_tv);

		// Tier for 20 invites; the other tiers repeat the same six views with their own number in
		// the ids.
		TextView mInviteNum20TV = findViewById(R.id.invite_num20_tv);
		TextView mAwardMoney20TV = findViewById(R.id.award_money20_tv);
		// Completion is shown by a separate yes label and no label, not by one label whose text
		// changes.
		TextView mCompletionStatus20YesTV = findViewById(R.id.completion_status20_yes_tv);
		TextView mCompletionStatus20NoTV = findViewById(R.id.completion_status20_no_tv);
		ProgressBar mProgressBar20 = findViewById(R.id.progress_bar20);
		ImageView mProgressImg20 = findViewById(R.id.progress_img20);

		// Tier for 50 invites, same six views as the 20 tier.
		TextView mInviteNum50TV = findViewById(R.id.invite_num50_tv);
		TextView mAwardMoney50TV = findViewById(R.id.award_money50_tv);
		TextView mCompletionStatus50YesTV = findViewById(R.id.completion_status50_yes_tv);
		TextView mCompletionStatus50NoTV = findViewById(R.id.completion_status50_no_tv);
		ProgressBar mProgressBar50 = findViewById(R.id.progress_bar50);
		ImageView mProgressImg50 = findViewById(R.id.progress_img50);

		// Tier for 80 invites, same structure.
		TextView mInviteNum80TV = findViewById(R.id.invite_num80_tv);
		TextView mAwardMoney80TV = findViewById(R.id.award_money80_tv);
		TextView mCompletionStatus80YesTV = findViewById(R.id.completion_status80_yes_tv);
		TextView mCompletionStatus80NoTV = findViewById(R.id.completion_status80_no_tv);
		ProgressBar mProgressBar80 = findViewById(R.id.progress_bar80);
		ImageView mProgressImg80 = findViewById(R.id.progress_img80);

		// Tier for 100 invites, the last of the four.
		TextView mInviteNum100TV = findViewById(R.id.invite_num100_tv);
		TextView mAwardMoney100TV = findViewById(R.id.award_money100_tv);
		TextView mCompletionStatus100YesTV = findViewById(R.id.completion_status100_yes_tv);
		TextView mCompletionStatus100NoTV = findViewById(R.id.completion_status100_no_tv);
		ProgressBar mProgressBar100 = findViewById(R.id.progress_bar100);
		ImageView mProgressImg100 = findViewById(R.id.progress_img100);

	}

}
