/*
 * Shows every field of the parcel passed in the "item" extra and lets the user act on it. On
 * creation it requests the names of the involved operators and the parcel's notification channel.
 * findViewById fills the labels through setParcelData and bottomShowStatus. onClick starts SMS or
 * WeChat notices, a take-by-code request, or a phone dial. handleMessage receives the server
 * replies by message code, parses each with JSON.parser, hides the loading dialog, and puts label
 * updates on the UI thread through runOnUiThread. The item field is shared by all these methods
 * and is dereferenced without a null check everywhere except setParcelData's argument check.
 */
package com.obsavio.take.parcel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.ui.dialog.BaseDialog;

public class ParcelDetailsActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView mParcelStatusTV;
	private TextView mExpressCompanyName;
	private TextView mExpressNumber;
	private TextView mReceiverPhone;
	private TextView mReceiverName;
	private TextView mGoodsShelf;
	private TextView mStorageCode;
	private TextView mStorageType;
	private TextView mRemark;
	private TextView mBePutInStorageTime;
	private TextView mStockRemovalTime;
	private TextView mStorageSize;
	private TextView mSmsTV;
	private TextView mConfirmTakeTV;
	private TextView mTimeTV;
	private TextView mWXTV;
	private ParcelBean item;
	private BaseDialog mDialog;
	private LinearLayout mLineText;
	private LinearLayout mBottomLinear;
	private TextView mSmsTVDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// item is assigned before super.onCreate so it is already set if the base class calls back
		// into findViewById, which reads it.
		item = (ParcelBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
		// Both requests go out at every creation. Their replies fill the operator lines and the
		// notification line in handleMessage.
		AppHttp.getInstance().queryUserInfo(item.getCkUserId(), item.getTakeUserId(), item.getExceptionUserId());
		AppHttp.getInstance().queryParcelSmsType(item.getId());
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.take_parcel_detail);
		super.findViewById();
		// isInput only picks the screen title.
		if (item.isInput()) {
			getAppTitle().setCommonTitle("派件包裹详情");
		} else {
			getAppTitle().setCommonTitle("包裹详情");
		}

		mParcelStatusTV = (TextView) findViewById(R.id.parcel_status);
		mExpressCompanyName = (TextView) findViewById(R.id.parcel_express_companyName);
		mExpressNumber = (TextView) findViewById(R.id.parcel_express_number);
		mReceiverPhone = (TextView) findViewById(R.id.parcel_receiver_phone);
		mReceiverName = (TextView) findViewById(R.id.parcel_receiver_name);
		mGoodsShelf = (TextView) findViewById(R.id.goods_shelf);
		mStorageCode = (TextView) findViewById(R.id.parcel_code);
		mStorageSize = (TextView) findViewById(R.id.parcel_size);
		mStorageType = (TextView) findViewById(R.id.parcel_type);
		mRemark = (TextView) findViewById(R.id.parcel_remark);

		mBePutInStorageTime = (TextView) findViewById(R.id.be_put_in_storage_time);
		mStockRemovalTime = (TextView) findViewById(R.id.stock_removal_time);

		mSmsTVDetail = (TextView) findViewById(R.id.sms_tv_detail);
		mLineText = (LinearLayout) findViewById(R.id.line_text);
		mBottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);

		mWXTV = (TextView) findViewById(R.id.wx_tv);
		mSmsTV = (TextView) findViewById(R.id.sms_tv);
		mConfirmTakeTV = (TextView) findViewById(R.id.confirm_take_tv);
		mTimeTV = (TextView) findViewById(R.id.time_tv);

		mSmsTV.setOnClickListener(this);
		mConfirmTakeTV.setOnClickListener(this);

		setParcelData(item);
		bottomShowStatus();
	}

	/**
	 * result is the initially passed parcel or a refreshed one from a server reply. A null
	 * argument leaves every label unchanged.
	 */
	private void setParcelData(final ParcelBean result) {
		if (result == null) {
			return;
		}

		// Status 3 sets only the time-column label and leaves the status label as the layout shows
		// it. A status outside 1 to 4 changes neither label.
		if (result.getStatus() == 1) {
			mParcelStatusTV.setText("已入库");
			mTimeTV.setText("出库时间");
		} else if (result.getStatus() == 2) {
			mParcelStatusTV.setText("已取走");
			mTimeTV.setText("出库时间");
		} else if (result.getStatus() == 3) {
			mTimeTV.setText("标记异常时间");
		} else if (result.getStatus() == 4) {
			mParcelStatusTV.setText("已退回");
			mTimeTV.setText("退回时间");
		}
		mExpressCompanyName.setText(result.getExpressCompanyName());

		mExpressNumber.setText(StringUtils.splitNumString(2, result.getExpressNumber()));

		// The phone is shown in one colour, followed by a suffix in full-width parentheses that
		// depends on isConcernWx. The dial handler in onClick relies on that parenthesis to cut
		// the suffix off again.
		if (result.getIsConcernWx() == 0) {
			mReceiverPhone.setText(Html.fromHtml(
					"<font color = '#9B5A01'>" + result.getReceiverPhone() + "</font><font color = '#323232'>（未绑定公众号）</font>"));
		} else {
			mReceiverPhone.setText(Html.fromHtml(
					"<font color = '#9B5A01'>" + result.getReceiverPhone() + "</font><font color = '#323232'>（已绑定公众号）</font>"));
		}

		mReceiverPhone.setOnClickListener(this);
		mReceiverName.setText(result.getReceiverName());
		mGoodsShelf.setText(result.getHjName());
		mStorageCode.setText(result.getStorageCode());
		// Size 0 means small, and every other value shows the large label.
		if (result.getSize() == 0) {
			mStorageSize.setText("小件");
		} else {
			mStorageSize.setText("大件");
		}
		// These type labels read item, not the result argument. A refreshed parcel therefore does
		// not change them, and a takeType outside 1 to 3 leaves the label unchanged.
		if (item.getTakeType() == 1) {
			mStorageType.setText("默认");
		} else if (item.getTakeType() == 2) {
			mStorageType.setText("到付");
		} else if (item.getTakeType() == 3) {
			mStorageType.setText("代收货款");
		}
		mRemark.setText(result.getRemark());

	}

	/**
	 * Statuses 2 and 4 hide the whole action bar. For other statuses, the WeChat button gets a
	 * click listener only when isConcernWx is non-zero. At 0 the listener is removed and the
	 * inactive background is set, so taps do nothing.
	 */
	public void bottomShowStatus() {
		if (item.getStatus() == 2 || item.getStatus() == 4) {
			mBottomLinear.setVisibility(View.GONE);

		} else {
			mBottomLinear.setVisibility(View.VISIBLE);
			if (item.getIsConcernWx() == 0) {
				mWXTV.setOnClickListener(null);
				mWXTV.setBackgroundResource(R.drawable.app_courier_button_b1b1b1_bg);
			} else {
				mWXTV.setOnClickListener(this);
				mWXTV.setBackgroundResource(R.drawable.take_parcel_3f3f3f_bottom);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// operator names for storage / removal
		case 1524: {
			cancelLoadingDialog();
			final ReqResult resultInfo = JSON.parser(msg.obj, ParcelBean.class);
			// On success, the two time lines are built as time plus operator name in parentheses.
			// For example, createTime T and rkUserName A give "T(A)".
			if (checkLoginStatus(resultInfo)) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						final ParcelBean parcelbean = (ParcelBean) resultInfo.getResult();
						if (parcelbean != null) {
							// Statuses 1, 2 and 4 name the checkout operator on the second line,
							// and status 3 names the exception operator instead. Both use ckTime
							// as the time. A null name blanks the line with a single space.
							if (item.getStatus() == 1 || item.getStatus() == 2 || item.getStatus() == 4) {
								mBePutInStorageTime
										.setText(item.getCreateTime() + "(" + parcelbean.getRkUserName() + ")");
								if (parcelbean.getCkUserName() != null) {
									mStockRemovalTime
											.setText(item.getCkTime() + "(" + parcelbean.getCkUserName() + ")");
								} else {
									mStockRemovalTime.setText(" ");
								}
							} else if (item.getStatus() == 3) {
								mBePutInStorageTime
										.setText(item.getCreateTime() + "(" + parcelbean.getRkUserName() + ")");

								if (parcelbean.getExceptionUserName() != null) {
									mStockRemovalTime
											.setText(item.getCkTime() + "(" + parcelbean.getExceptionUserName() + ")");
								} else {
									mStockRemovalTime.setText(" ");
								}
							}
						}

					}
				});
			} else {
				showToast(resultInfo.getMessage());
			}
			return false;
		}
		// notification channel of the parcel
		case 1526: {
			cancelLoadingDialog();
			final ReqResult smsResult = JSON.parser(msg.obj, Integer.class);
			if (checkLoginStatus(smsResult)) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Channel codes 0 to 3 each reveal the notification row with their own
						// text. Any other code leaves the row as it was.
						if ((int) smsResult.getResult() == 0) {
							mLineText.setVisibility(View.VISIBLE);
							mSmsTVDetail.setText("未成功通知");

						} else if ((int) smsResult.getResult() == 1) {
							mLineText.setVisibility(View.VISIBLE);

							mSmsTVDetail.setText("微信、短信");
						} else if ((int) smsResult.getResult() == 2) {
							mLineText.setVisibility(View.VISIBLE);

							mSmsTVDetail.setText("短信");

						} else if ((int) smsResult.getResult() == 3) {
							mLineText.setVisibility(View.VISIBLE);

							mSmsTVDetail.setText("微信");
						}

					}
				});
			} else {
				showToast(smsResult.getMessage());
			}
			return false;
		}
		// Both branches show the server message. The reply only informs the user and changes no
		// state.
		case 1136: {
			cancelLoadingDialog();
			final ReqResult result1 = JSON.parser(msg.obj);
			if (checkLoginStatus(result1)) {
				showToast(result1.getMessage());
			} else {
				showToast(result1.getMessage());
			}
			return false;
		}
		case 1528: {
			cancelLoadingDialog();
			final ReqResult result1 = JSON.parser(msg.obj);
			if (checkLoginStatus(result1)) {
				showToast(result1.getMessage());
			} else {
				showToast(result1.getMessage());
			}
			return false;
		}
		case 1113: {
			cancelLoadingDialog();
			final ReqResult result1 = JSON.parser(msg.obj);
			// Only after success does the screen close with RESULT_OK. mDialog is cancelled first
			// when it is set.
			if (checkLoginStatus(result1)) {
				showToast(result1.getMessage());

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mDialog != null) {
							mDialog.cancel();
						}

						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			} else {
				showToast(result1.getMessage());
			}
			return false;
		}
		// refreshed parcel data
		case 1134: {
			cancelLoadingDialog();
			final ReqResult result = JSON.parser(msg.obj, ParcelBean.class);
			if (checkLoginStatus(result)) {

				// Rendering goes through setParcelData, so a null parsed result leaves the screen
				// unchanged.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setParcelData((ParcelBean) result.getResult());
					}
				});
			} else {
				showToast(result.getMessage());
			}
			return false;
		}
		default:
			return super.handleMessage(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_tv:
			showLoadingDialog(null);
			AppHttp.getInstance().takeSmsNotice(item.getId());
			break;
		case R.id.wx_tv:
			showLoadingDialog(null);
			AppHttp.getInstance().wXSmsNotice(item.getId());
			break;
		case R.id.confirm_take_tv:
			showLoadingDialog(null);
			AppHttp.getInstance().takeParcelByCode(item.getId(), item.getCheckCode());
			break;
		// The number is taken back from the label, not from item. The label is split at the
		// full-width "（" and spaces are removed. For example, "138 0000 0000（…）" dials
		// "tel:13800000000". ACTION_DIAL only opens the dialer with the number filled in.
		case R.id.parcel_receiver_phone:

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + mReceiverPhone.getText().toString().split("（")[0].replace(" ", "")));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent date) {
		// A RESULT_OK reply to request 104 is passed on to this screen's own caller, which then
		// closes. Any other reply is left to the base class.
		if (resultCode == RESULT_OK && requestCode == 104) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, date);
		}

	}

}
