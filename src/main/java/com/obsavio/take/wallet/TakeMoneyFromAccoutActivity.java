/*
 * Runs the withdrawal screen, which moves account balance out to a bound WeChat account. On create
 * it asks for the balance and binding state, and handleMessage applies the reply on the UI thread.
 * A text watcher checks each edit of the amount against the balance and a minimum of 100, and it
 * enables submit only when both pass. Submitting is allowed only while isBindWX is 1. After a
 * successful submit the history screen opens under request code 102, and its OK result clears the
 * form and reloads the balance; the binding screen returns under code 101.
 */
package com.obsavio.take.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.BaseActivityWithScroll;
import com.obsavio.take.model.BankBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.utils.Android;
import droid.frame.utils.android.MathUtils;

/**
 * 钱包
 *
 */
public class TakeMoneyFromAccoutActivity extends BaseActivityWithScroll implements View.OnClickListener {

	private TextView mCurrentReachMoneyTV, mTakeSubmitTV,mBindWXAccoutTV;
	private TextView mTotalMoneyTV,mOverTotalMoneyTipsTV;
	private LinearLayout mTotalMoneyLL;
	private EditText mTakeMoneyET;

	/**
	 * Both templates fill the amount into %1$s; invalid input writes "0" into
	 * currentReachMoneyStr.
	 */
	private String currentReachMoneyStr = "实际到账 ¥%1$s";
	private String totalMoneyStr = "可提现金额¥%1$s，";
	/**
	 * totalMoney holds the balance as decimal text from the server; starting at "0" lets the
	 * watcher parse it before any reply and keeps submit disabled, since 0 < 100.
	 */
	private String openId="", nickName="",totalMoney = "0",takeMoney="0";
	/**
	 * 1 when an openId is known, 0 otherwise; only this flag gates the submit request.
	 */
	private int isBindWX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScrollHeight(100);
		// The loading dialog stays up until a reply reaches handleMessage, which cancels it.
		showLoadingDialog(null);
		AppHttp.getInstance().queryTakeMoneyData();
	}

	protected void findViewById() {
		// The layout must be set before super.findViewById so the base class finds its views
		// inside it.
		setContentView(R.layout.activity_wallet_takemoneyfromaccout);
		super.findViewById();

		getAppTitle().setCommonTitle("提现");
		View temp;
		// The title bar's right-hand views are looked up by resource name at run time rather than
		// through R.id constants.
		temp = findViewById(getResources().getIdentifier("title_right_switcher", "id", getPackageName()));
		temp.setVisibility(View.VISIBLE);
		temp = (TextView)findViewById(getResources().getIdentifier("title_right_text", "id", getPackageName()));
		((TextView)temp).setText("提现记录");
		((TextView)temp).setTextColor(getResources().getColor(R.color.app_font_green));
		temp.setOnClickListener(this);

		mBindWXAccoutTV = (TextView) findViewById(R.id.bindwxaccoutTV);
		mBindWXAccoutTV.setOnClickListener(this);
		mCurrentReachMoneyTV = (TextView) findViewById(R.id.current_reach_money_TV);
		mTakeMoneyET = (EditText) findViewById(R.id.money_ET);
		mTotalMoneyLL = (LinearLayout) findViewById(R.id.total_money_LL);
		mTotalMoneyTV = (TextView) findViewById(R.id.total_money_TV);
		findViewById(R.id.take_total_money_TV).setOnClickListener(this);
		mTakeSubmitTV = (TextView) findViewById(R.id.take_submit_TV);
		mTakeSubmitTV.setOnClickListener(this);
		mOverTotalMoneyTipsTV = (TextView) findViewById(R.id.over_total_money_tips_TV);

		// Only the last branch of the text watcher, or none, turns this back on.
		mTakeSubmitTV.setEnabled(false);

		SpannableString ss = new SpannableString("最小提现金额100元");
		// The hint alone is drawn at 18 dip (true means the size is in dip), independent of the
		// typed text size.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTakeMoneyET.setHint(new SpannedString(ss));
		mTakeMoneyET.addTextChangedListener(new TextWatcherExt() {
			@Override
			public void afterTextChanged(Editable s) {
				// Checks run in a fixed order: a balance under 100 blocks everything, then empty
				// text, non-numeric text, over-balance, and under-minimum. With balance "250",
				// typing "300" shows the over-balance tip, "50" keeps submit off, and "150"
				// enables it.
				if(Double.parseDouble(totalMoney) < 100){
					mTakeSubmitTV.setEnabled(false);
					return;
				}

				if (!isNotEmpty(s)){
					mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
					mTotalMoneyLL.setVisibility(View.VISIBLE);
					mOverTotalMoneyTipsTV.setVisibility(View.GONE);
					mTakeSubmitTV.setEnabled(false);
					return;
				}

				// This must precede the parseDouble calls below so that non-numeric text is
				// rejected before it is parsed.
				if(!StringUtils.isNumber(s.toString())){
					mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
					mTakeSubmitTV.setEnabled(false);
					showToast("输入的金额有误");
					return;
				}

				if(Double.parseDouble(s.toString()) > Double.parseDouble(totalMoney)){
					mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
					mOverTotalMoneyTipsTV.setVisibility(View.VISIBLE);
					mTotalMoneyLL.setVisibility(View.GONE);
					mTakeSubmitTV.setEnabled(false);
					return;
				}

				mOverTotalMoneyTipsTV.setVisibility(View.GONE);
				mTotalMoneyLL.setVisibility(View.VISIBLE);

				// Amounts from 100 up to the balance are accepted; both ends are inclusive.
				if(Double.parseDouble(s.toString()) >= 100){
					mTakeSubmitTV.setEnabled(true);
					takeMoney = ""+ MathUtils.sub(s.toString(),2);
					mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, takeMoney));
				}else {
					mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, "0"));
					mTakeSubmitTV.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.title_right_text: {
				Intent intent = new Intent(getContext(), TakeMoneyHistoryActivity.class);
				// isFrom 0 means the history screen sets no result when it finishes.
				intent.putExtra("isFrom",0);
				startActivity(intent);
			}
				break;
			case R.id.take_total_money_TV: {
				// A zero balance disables submit silently, while a balance between 0 and 100 also
				// shows a toast.
				if(Double.parseDouble(totalMoney) == 0){
					mTakeSubmitTV.setEnabled(false);
					return;
				}

				if(Double.parseDouble(totalMoney) < 100){
					mTakeSubmitTV.setEnabled(false);
					showToast("可提现金额最低为100元");
					return;
				}

				// setText runs the text watcher again, so the validation and the received amount
				// are recomputed; setSelection moves the cursor to the end.
				mTakeMoneyET.setText(totalMoney);
				mTakeMoneyET.setSelection(totalMoney.length());
				takeMoney = ""+ MathUtils.sub(totalMoney,2);
				mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, takeMoney));
			}
				break;
			case R.id.take_submit_TV:
				if(isBindWX == 1) {
					showLoadingDialog(null);
					// The request sends the trimmed field text, not takeMoney.
					AppHttp.getInstance().takeMoneyFromBank(mTakeMoneyET.getText().toString().trim());
				}else {
					showToast("请绑定微信账号");
				}
				break;
			case R.id.bindwxaccoutTV:
				// A bound account does nothing on tap; the result of the bind screen comes back in
				// onActivityResult under code 101.
				if(isBindWX == 0){
					Intent intent = new Intent(getContext(), BindWXAccoutActivity.class);
					intent.putExtra("isFrom",1);
					startActivityForResult(intent, 101);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 软键盘不显示
		Android.toggleSoftInput(getContext());
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// account balance and bound WeChat account
		case 1240: {
			cancelLoadingDialog();
			// Parsing happens on the handler's thread; views are touched only inside
			// runOnUiThread.
			final ReqResult<BankBean> reqResult = JSON.parser(msg.obj, BankBean.class);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (checkLoginStatus(reqResult)) {
						BankBean bankBean = reqResult.getResult();
						// Binding is decided solely by a non-empty openId; nickname is shown as
						// the label.
						if(isNotEmpty(bankBean.getOpenId())){
							isBindWX = 1;
							nickName = bankBean.getWxName();
							openId = bankBean.getOpenId();
							mBindWXAccoutTV.setText(nickName);
							mBindWXAccoutTV.setTextColor(getResources().getColor(R.color.app_font));
						}else {
							isBindWX = 0;
							mBindWXAccoutTV.setText("立即绑定微信账号");
							mBindWXAccoutTV.setTextColor(getResources().getColor(R.color.app_font_green));
						}
						// Replacing totalMoney does not recheck text already in the field; the new
						// balance applies from the next edit.
						totalMoney = bankBean.getAccountBalance();
						mTotalMoneyLL.setVisibility(View.VISIBLE);
						mTotalMoneyTV.setText(String.format(totalMoneyStr,bankBean.getAccountBalance()));
					} else {
						showToast(reqResult.getMessage());
					}
				}
			});

			return true;
		}
		// withdrawal submitted
		case 1242: {
			cancelLoadingDialog();
			final ReqResult reqResult = JSON.parser(msg.obj);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (checkLoginStatus(reqResult)) {
						Intent intent = new Intent(getContext(), TakeMoneyHistoryActivity.class);
						intent.putExtra("isFrom",1);
						// The history screen, opened with isFrom 1, finishes with RESULT_OK, which
						// makes onActivityResult reset and reload here.
						startActivityForResult(intent, 102);
					} else {
						showToast(reqResult.getMessage());
					}
				}
			});

			return true;
		}
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns from either screen leave the state unchanged.
		if(resultCode != RESULT_OK){
			return;
		}
		if(requestCode == 101){
			// The bind screen is expected to return its values under the extras "nickname" and
			// "openId".
			nickName = data.getStringExtra("nickname");
			openId = data.getStringExtra("openId");
			if(isNotEmpty(openId)){
				isBindWX = 1;
				mBindWXAccoutTV.setText(nickName);
				mBindWXAccoutTV.setTextColor(getResources().getColor(R.color.app_font));
			}else {
				isBindWX = 0;
				mBindWXAccoutTV.setText("立即绑定微信账号");
				mBindWXAccoutTV.setTextColor(getResources().getColor(R.color.app_font_green));
			}
		}else if(requestCode == 102){
			showLoadingDialog(null);
			// Clearing the field runs the watcher's empty-text branch; the balance is then
			// requested again, so the next 1240 reply refreshes it.
			mTakeMoneyET.setText("");
			takeMoney = "0";
			mCurrentReachMoneyTV.setText(String.format(currentReachMoneyStr, takeMoney));
			AppHttp.getInstance().queryTakeMoneyData();
		}
	}
}
