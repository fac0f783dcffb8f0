/*
 * Shows where a just-received parcel goes, then hands control back to the screen that opened it.
 * The launching intent supplies the storage code, the shelf number and the express company name.
 * The screen closes through the "完成" button, the "继续录入" button or the title's left switcher, and
 * each returns RESULT_OK with a boolean "finish" extra. The caller uses that flag to choose
 * between stopping and entering another parcel.
 */
package com.obsavio.take.input;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brividor.guojiang.BaseActivity;
import com.obsavio.station.R;

import java.text.MessageFormat;

public class ParcelInputResultActivity extends BaseActivity implements View.OnClickListener {

	private TextView mStorageCode;
	private TextView mTips;

	@Override
	protected void findViewById() {
		// The layout is set first so that the lookups below resolve against it.
		setContentView(R.layout.take_parcel_input_result);
		super.findViewById();
		getAppTitle().setCommonTitle("包裹签收");
		findViewById(R.id.submit_1).setOnClickListener(this);
		findViewById(R.id.submit_2).setOnClickListener(this);
		
		String storageCode = getIntent().getStringExtra("storageCode");
		// A missing "shelves" extra falls back to 0, which is then shown as shelf 0.
		Integer shelves = getIntent().getIntExtra("shelves", 0);
		String expressCompanyName = getIntent().getStringExtra("expressCompanyName");
		mStorageCode = (TextView) findViewById(R.id.parcel_storage_code);
		mTips = (TextView) findViewById(R.id.parcel_storage_tip);
		mStorageCode.setText(storageCode);
		// MessageFormat puts shelves into {0} and the company name into {1}, and Html.fromHtml
		// renders the grey wording with a large red shelf number. For example, shelves 3 and
		// company "X" read as "并将包裹放到3号（X）货架上". A large number gets locale grouping, so 1200 shows
		// as "1,200".
		mTips.setText(Html.fromHtml(MessageFormat.format("<font color=#888888>并将包裹放到</font>" + "<font  color=#ff001f><big><big>{0}</big></big></font >"
				+ "<font color=#888888>号（{1}）货架上</font>", shelves, expressCompanyName)));

		// The left switcher is looked up by name at runtime instead of through R.id. Leaving
		// through it reports finish=true, the same as the "完成" button.
		findViewById(getResources().getIdentifier("title_left_switcher", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("finish", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Both buttons build the same RESULT_OK intent and differ only in the "finish" extra. Any
		// other id falls to default and leaves the screen open.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.submit_1:// 完成
			intent.putExtra("finish", true);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.submit_2:// 继续录入
			intent.putExtra("finish", false);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
