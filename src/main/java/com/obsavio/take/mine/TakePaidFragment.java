/*
 * Lets the user set errand charges for small and big parcels and sends the settings to the server.
 * findViewById binds the views and calls initView, which fills the checkboxes and price buttons
 * from defaults or from a TakeWhetherChargesBean. That bean comes from the "item" argument or from
 * the fetch reply in handleMessage. Clicks and setSmallOrBigPrice go through four price setters,
 * each of which stores a price in a field and highlights the matching button. submitInfo then
 * sends those fields together with the checkbox states.
 */
package com.obsavio.take.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.TakeWhetherChargesBean;

import droid.frame.ui.utils.Utils;

/**
 *  跑腿收费
 */
public class TakePaidFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout mCurierPayLL;
	private CheckBox mCurierpPayCB;
	private LinearLayout mUserPayLL;
	private CheckBox mUserPayCB;
	private CheckBox mOnlineCB;
	private LinearLayout mCashLinELL;
	private CheckBox mCashLineCB;
	private TextView mSmallBagBt1;
	private TextView mSmallBagBt2;
	private TextView mSmallBagBt3;
	private TextView mSmallBagBt4;
	private TextView mBigBagBt1;
	private TextView mBigBagBt2;
	private TextView mBigBagBt3;
	private TextView mBigBagBt4;
	private LinearLayout mOvertimeLayout;
	private TextView mOvertimeSmallBagBt1;
	private TextView mOvertimeSmallBagBt2;
	private TextView mOvertimeBigBagBt1;
	private TextView mOvertimeBigBagBt2;
	/**
	 * Saved settings from the arguments or the fetch reply. Null makes initView show defaults; a
	 * non-null item whose charge flag is false makes submitInfo stop at a dialog.
	 */
	private TakeWhetherChargesBean item = null;//已有的数据
	private boolean isCashPay = false;//是否线下支付

	/**
	 * These defaults match the buttons initView highlights when item is null (the second small and
	 * the second big button). That branch only sets the look and never calls the setters, so these
	 * values are what gets submitted.
	 */
	private double smallPrice = 0.5;
	private double bigPrice = 1.0;
	/**
	 * Timeout prices stay 0.0 unless saved data picks user pay or an overtime button is clicked.
	 * submitInfo sends them whichever payer is checked.
	 */
	private double timeOutSmallPrice = 0.0;
	private double timeOutBigPrice = 0.0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are optional; without them item stays null and initView shows defaults.
		Bundle b = getArguments();
		if (b != null) {
			item = (TakeWhetherChargesBean) b.getSerializable("item");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById and before any lookup, so every findViewById
		// below resolves against take_paid_fragment.
		setContentView(R.layout.take_paid_fragment);
		super.findViewById();

		mCurierPayLL = (LinearLayout) findViewById(R.id.curier_pay_ll);
		mCurierpPayCB = (CheckBox) findViewById(R.id.curier_pay_cb);
		mUserPayLL = (LinearLayout) findViewById(R.id.user_pay_ll);
		mUserPayCB = (CheckBox) findViewById(R.id.user_pay_cb);
		mOnlineCB = (CheckBox) findViewById(R.id.online_cb);
		mCashLinELL = (LinearLayout) findViewById(R.id.cash_line_ll);
		mCashLineCB = (CheckBox) findViewById(R.id.cash_line_cb);
		mSmallBagBt1 = (TextView) findViewById(R.id.small_bag_bt1);
		mSmallBagBt2 = (TextView) findViewById(R.id.small_bag_bt2);
		mSmallBagBt3 = (TextView) findViewById(R.id.small_bag_bt3);
		mSmallBagBt4 = (TextView) findViewById(R.id.small_bag_bt4);
		mBigBagBt1 = (TextView) findViewById(R.id.big_bag_bt1);
		mBigBagBt2 = (TextView) findViewById(R.id.big_bag_bt2);
		mBigBagBt3 = (TextView) findViewById(R.id.big_bag_bt3);
		mBigBagBt4 = (TextView) findViewById(R.id.big_bag_bt4);
		mOvertimeLayout = (LinearLayout) findViewById(R.id.overtime_layout);
		mOvertimeSmallBagBt1 = (TextView) findViewById(R.id.overtime_small_bag_bt1);
		mOvertimeSmallBagBt2 = (TextView) findViewById(R.id.overtime_small_bag_bt2);
		mOvertimeBigBagBt1 = (TextView) findViewById(R.id.overtime_big_bag_bt1);
		mOvertimeBigBagBt2 = (TextView) findViewById(R.id.overtime_big_bag_bt2);

		// Each row layout and its checkbox share one case in onClick, so tapping either one
		// selects that option. mOnlineCB gets no listener and is only set by initView.
		mCurierPayLL.setOnClickListener(this);
		mCurierpPayCB.setOnClickListener(this);
		mUserPayLL.setOnClickListener(this);
		mUserPayCB.setOnClickListener(this);
		mCashLinELL.setOnClickListener(this);
		mCashLineCB.setOnClickListener(this);
		mSmallBagBt1.setOnClickListener(this);
		mSmallBagBt2.setOnClickListener(this);
		mSmallBagBt3.setOnClickListener(this);
		mSmallBagBt4.setOnClickListener(this);
		mBigBagBt1.setOnClickListener(this);
		mBigBagBt2.setOnClickListener(this);
		mBigBagBt3.setOnClickListener(this);
		mBigBagBt4.setOnClickListener(this);
		mOvertimeSmallBagBt1.setOnClickListener(this);
		mOvertimeSmallBagBt2.setOnClickListener(this);
		mOvertimeBigBagBt1.setOnClickListener(this);
		mOvertimeBigBagBt2.setOnClickListener(this);

		// Courier pay starts checked; initView below sets the checkboxes again from item or from
		// defaults.
		mCurierpPayCB.setChecked(true);

		initView();
	}

	@Override
	public void onClick(View v) {
		// The two payer options act as a pair: checking one unchecks the other, and only user pay
		// shows the overtime prices. Price buttons pass literals that match the setters' exact
		// comparisons. For example, small_bag_bt2 passes 0.5, so setSmallParcelMoney stores 0.5
		// and highlights the second button.
		switch (v.getId()) {
		case R.id.curier_pay_ll:
		case R.id.curier_pay_cb:
			mCurierpPayCB.setChecked(true);
			mUserPayCB.setChecked(false);
			mOvertimeLayout.setVisibility(View.GONE);
			break;
		case R.id.user_pay_ll:
		case R.id.user_pay_cb:
			mCurierpPayCB.setChecked(false);
			mUserPayCB.setChecked(true);
			mOvertimeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.small_bag_bt1:// 3角钱
			setSmallParcelMoney(0.3);
			break;
		case R.id.small_bag_bt2:// 5角钱
			setSmallParcelMoney(0.5);
			break;
		case R.id.small_bag_bt3:// 1块钱
			setSmallParcelMoney(1.0);
			break;
		case R.id.small_bag_bt4:// 自定义价格
			// The custom-price buttons change no price here. They open a dialog, passing 1 or 2
			// (the same codes setSmallOrBigPrice uses for small and big) and an amount.
			DialogMgr.showTakeSetPayMoney((BaseActivity2) getActivityContext(), 1, 3.0);
			break;
		case R.id.big_bag_bt1:// 5角钱
			setBigParcelMoney(0.5);
			break;
		case R.id.big_bag_bt2:// 1块钱
			setBigParcelMoney(1.0);
			break;
		case R.id.big_bag_bt3:// 2块钱
			setBigParcelMoney(2.0);
			break;
		case R.id.big_bag_bt4:// 自定义价格  5块钱
			DialogMgr.showTakeSetPayMoney((BaseActivity2) getActivityContext(), 2, 5.0);
			break;
		case R.id.overtime_small_bag_bt1:// 不收费
			setTimeOutSmallParcelMoney(0.0);
			break;
		case R.id.overtime_small_bag_bt2:// 0.3
			setTimeOutSmallParcelMoney(0.3);
			break;
		case R.id.overtime_big_bag_bt1:// 不收费
			setTimeOutBigParcelMoney(0.0);
			break;
		case R.id.overtime_big_bag_bt2:// 0.5
			setTimeOutBigParcelMoney(0.5);
			break;
		case R.id.cash_line_ll:
		case R.id.cash_line_cb:
			// isCashPay is toggled here and set by initView from saved data. submitInfo reads the checkbox, not this flag.
			isCashPay = !isCashPay;
			mCashLineCB.setChecked(isCashPay);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 1362 carries the saved charge settings and 1364 the submit reply; any other code goes to
		// the base class. 1362 returns false, while 1364 breaks out to return true.
		switch (msg.what) {
		case 1362: {//获取跑腿收费信息
			final ReqResult result = JSON.parser(msg.obj, TakeWhetherChargesBean.class);
			if (checkLoginStatus(result)) {
				getActivityContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// item is replaced before initView runs, so both the views and the later
						// check in submitInfo use the fetched settings.
						item=(TakeWhetherChargesBean)result.getResult();
						initView();
					}
				});
			} else {
				showToast(result.getMessage());
			}
			return false;
		}
		case 1364: {//提交跑腿收费设置
			// The loading dialog opened by submitInfo is closed first, whether or not the reply
			// succeeded.
			cancelLoadingDialog();
			final ReqResult result = JSON.parser(msg.obj);
			if (checkLoginStatus(result)) {
				showToast("收费设置成功，具体收费功能即将上线，敬请期待！");
				// On success the hosting activity is finished, so the screen closes after one
				// successful submit.
				getActivityContext().finish();
			} else {
				showToast(result.getMessage());
			}
			break;
		}
		default:
			return super.handleMessage(msg);
		}
		return true;
	}

	/**
	 * With no item, the highlights for 0.5 and 1.0 are drawn directly rather than through the
	 * setters, so the field defaults remain the stored prices. With an item, charge object 2 means
	 * user pay and pay type 4 means cash is offered. The online box is checked in every branch.
	 */
	private void initView() {
		if (item == null) {
			mCurierpPayCB.setChecked(true);
			mUserPayCB.setChecked(false);
			mOnlineCB.setChecked(true);
			mCashLineCB.setChecked(isCashPay);
			mSmallBagBt2.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mSmallBagBt2.setTextColor(Color.parseColor("#FDD120"));
			mBigBagBt2.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mBigBagBt2.setTextColor(Color.parseColor("#FDD120"));
			mOvertimeLayout.setVisibility(View.GONE);
		} else {
			if (item.getChargeObject()==2) {//对用户收费
				mCurierpPayCB.setChecked(false);
				mUserPayCB.setChecked(true);
				mOvertimeLayout.setVisibility(View.VISIBLE);
			} else {
				mCurierpPayCB.setChecked(true);
				mUserPayCB.setChecked(false);
				mOvertimeLayout.setVisibility(View.GONE);
			}
			if (item.getPayType()==4) {
				mOnlineCB.setChecked(true);
				mCashLineCB.setChecked(true);
			} else {
				mOnlineCB.setChecked(true);
				mCashLineCB.setChecked(false);
			}
			// Keeps the toggle in step with the checkbox just set, so the next tap on the cash row
			// flips from the saved state.
			isCashPay = item.getPayType()==4;

			// Saved prices go through the setters. An amount other than a preset, for example 2.0
			// for small, lands on the fourth button with the text 2.0元.
			setSmallParcelMoney(item.getSmallParcel());
			setBigParcelMoney(item.getBigParcel());

			// Timeout prices are applied only for user pay; for courier pay the fields keep their
			// current values.
			if (item.getChargeObject()==2) {//对用户收费
				setTimeOutSmallParcelMoney(item.getTimeoutSmallParcel());
				setTimeOutBigParcelMoney(item.getTimeoutBigParcel());
			}

		}
	}

	/**
	 * 设置小包的金额对应的view
	 */
	private void setSmallParcelMoney(double money) {
		// Exact double comparisons pick the preset button: 0.3, 0.5 and 1.0 each highlight their
		// own, and any other amount goes to the fourth, custom button. Only the highlighted
		// button's text is rewritten; for example, 0.5 gives 0.5元(推荐).
		if (money == 0.3) {
			smallPrice = 0.3;
			mSmallBagBt1.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mSmallBagBt1.setTextColor(Color.parseColor("#FDD120"));
			mSmallBagBt1.setText(money + "元");
			mSmallBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt3.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt3.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt4.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt4.setTextColor(Color.parseColor("#6F8FAF"));
		} else if (money == 0.5) {
			smallPrice = 0.5;
			mSmallBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt2.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mSmallBagBt2.setTextColor(Color.parseColor("#FDD120"));
			mSmallBagBt2.setText(money + "元(推荐)");
			mSmallBagBt3.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt3.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt4.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt4.setTextColor(Color.parseColor("#6F8FAF"));
		} else if (money == 1.0) {
			smallPrice = 1.0;
			mSmallBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt3.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mSmallBagBt3.setTextColor(Color.parseColor("#FDD120"));
			mSmallBagBt3.setText(money + "元");
			mSmallBagBt4.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt4.setTextColor(Color.parseColor("#6F8FAF"));
		} else {
			// Worked example: 3.0 sets smallPrice to 3.0, un-highlights the three presets and
			// shows 3.0元 on the fourth button.
			smallPrice = money;
			mSmallBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt3.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mSmallBagBt3.setTextColor(Color.parseColor("#6F8FAF"));
			mSmallBagBt4.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mSmallBagBt4.setTextColor(Color.parseColor("#FDD120"));
			mSmallBagBt4.setText(money + "元");
		}

		// setBackgroundResource之后padding失效，所以要重新设置
		mSmallBagBt1.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mSmallBagBt2.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mSmallBagBt3.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mSmallBagBt4.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
	}

	/**
	 * 设置大包的金额对应的view
	 */
	private void setBigParcelMoney(double money) {
		// Same scheme as setSmallParcelMoney, with presets 0.5, 1.0 (recommended) and 2.0. For
		// example, 5.0 falls to the last branch and shows 5.0元 on the fourth button.
		if (money == 0.5) {
			bigPrice = 0.5;
			mBigBagBt1.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mBigBagBt1.setTextColor(Color.parseColor("#FDD120"));
			mBigBagBt1.setText(money + "元");
			mBigBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt3.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt3.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt4.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt4.setTextColor(Color.parseColor("#6F8FAF"));
		} else if (money == 1.0) {
			bigPrice = 1.0;
			mBigBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt2.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mBigBagBt2.setTextColor(Color.parseColor("#FDD120"));
			mBigBagBt2.setText(money + "元(推荐)");
			mBigBagBt3.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt3.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt4.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt4.setTextColor(Color.parseColor("#6F8FAF"));
		} else if (money == 2.0) {
			bigPrice = 2.0;
			mBigBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt3.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mBigBagBt3.setTextColor(Color.parseColor("#FDD120"));
			mBigBagBt3.setText(money + "元");
			mBigBagBt4.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt4.setTextColor(Color.parseColor("#6F8FAF"));
		} else {
			bigPrice = money;
			mBigBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt3.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mBigBagBt3.setTextColor(Color.parseColor("#6F8FAF"));
			mBigBagBt4.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mBigBagBt4.setTextColor(Color.parseColor("#FDD120"));
			mBigBagBt4.setText(money + "元");
		}

		// setBackgroundResource之后padding失效，所以要重新设置
		mBigBagBt1.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mBigBagBt2.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mBigBagBt3.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mBigBagBt4.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
	}

	/**
	 * 设置超时的小包的金额对应的view
	 */
	private void setTimeOutSmallParcelMoney(double money) {
		// Only 0 and 0.3 are matched. Any other amount leaves timeOutSmallPrice and both
		// highlights as they were, though the padding below is still reset. 0 shows the no-charge
		// text rather than an amount.
		if (money == 0) {
			timeOutSmallPrice = 0.0;
			mOvertimeSmallBagBt1.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mOvertimeSmallBagBt1.setTextColor(Color.parseColor("#FDD120"));
			mOvertimeSmallBagBt1.setText("不收费");
			mOvertimeSmallBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mOvertimeSmallBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
		} else if (money == 0.3) {
			timeOutSmallPrice = 0.3;
			mOvertimeSmallBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mOvertimeSmallBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mOvertimeSmallBagBt2.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mOvertimeSmallBagBt2.setTextColor(Color.parseColor("#FDD120"));
			mOvertimeSmallBagBt2.setText(money + "元");
		}

		// setBackgroundResource之后padding失效，所以要重新设置
		mOvertimeSmallBagBt1.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mOvertimeSmallBagBt2.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
	}

	/**
	 * 设置超时的大包的金额对应的view
	 */
	private void setTimeOutBigParcelMoney(double money) {
		// Matches only 0 and 0.5, the same way the small timeout setter does; other amounts change
		// neither the price nor the highlight.
		if (money == 0) {
			timeOutBigPrice = 0.0;
			mOvertimeBigBagBt1.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mOvertimeBigBagBt1.setTextColor(Color.parseColor("#FDD120"));
			mOvertimeBigBagBt1.setText("不收费");
			mOvertimeBigBagBt2.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mOvertimeBigBagBt2.setTextColor(Color.parseColor("#6F8FAF"));
		} else if (money == 0.5) {
			timeOutBigPrice = 0.5;
			mOvertimeBigBagBt1.setBackgroundResource(R.drawable.task_contact_sender_phone_6f8faf_bg);
			mOvertimeBigBagBt1.setTextColor(Color.parseColor("#6F8FAF"));
			mOvertimeBigBagBt2.setBackgroundResource(R.drawable.take_paid_6f8faf);
			mOvertimeBigBagBt2.setTextColor(Color.parseColor("#FDD120"));
			mOvertimeBigBagBt2.setText(money + "元");
		}

		// setBackgroundResource之后padding失效，所以要重新设置
		mOvertimeBigBagBt1.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
		mOvertimeBigBagBt2.setPadding(Utils.dpToPx(16.0F, getResources()), Utils.dpToPx(5.0F, getResources()),
				Utils.dpToPx(20.0F, getResources()), Utils.dpToPx(5.0F, getResources()));
	}

	/**
	 * 设置小包或大包的金额
	 *
	 * @param money
	 *            - 金额
	 * @param which
	 *            - 1 小包，2 大包
	 */
	public void setSmallOrBigPrice(double money, int which) {
		// A 0.0 amount is ignored, so the current price and highlight stay. A which other than 1
		// or 2 also changes nothing. For example, (4.0, 2) sets bigPrice to 4.0 and highlights the
		// fourth big button.
		if (money == 0.0) {
			return;
		}
		if (which == 1)
			setSmallParcelMoney(money);
		else if (which == 2)
			setBigParcelMoney(money);
	}

	/**
	 * 提交信息
	 */
	public void submitInfo(int cost_category) {
		// Saved settings whose charge flag is false stop the submit with a dialog and send no
		// request. A null item, meaning nothing was saved, is allowed through.
		if(item!=null&&!item.isChargeFlag()){
			DialogMgr.showNotSubmitCostDialog(getActivityContext());
			return;
		}
		showLoadingDialog(null);
		// Charge object is 2 for user pay, else 1; pay type is 4 when cash is checked, else 1.
		// These match the codes initView reads back. All four prices are sent, including the
		// timeout prices while courier pay is checked. The reply arrives as message 1364.
		AppHttp.getInstance().submitTakePaidInfo(cost_category, mUserPayCB.isChecked()?2:1,mCashLineCB.isChecked()?4:1,
				smallPrice, bigPrice, timeOutSmallPrice, timeOutBigPrice);
	}

}
