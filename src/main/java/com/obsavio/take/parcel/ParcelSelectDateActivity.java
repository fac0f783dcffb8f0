/*
 * Lets the user pick either a whole month or a start and end day, then returns that choice to the
 * calling activity as an OK result. findViewById builds the screen, wires both DatePicker
 * callbacks and shows the current month. Every display change goes through updateView, whether it
 * comes from a picker callback or from onClick. Two boolean fields hold the shared state:
 * isSelectMonth decides which panel is shown and which result is built, and isSelectDayStart
 * decides whether the day picker writes the start day or the end day.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;
import com.obsavio.take.weight.datepicker.DatePicker;

import droid.frame.ui.utils.Utils;

import java.util.Date;

public class ParcelSelectDateActivity extends BaseActivity2 implements
		View.OnClickListener {
	/**
	 * 当前选中的方式
	 */
	private boolean isSelectMonth = true;
	/**
	 * True while day-picker changes go to the start label, false while they go to the end label;
	 * only the start and end label taps change it.
	 */
	private boolean isSelectDayStart = true;
	/**
	 * 界面元素 组件
	 */
	private TextView mSelectDateTypeTV;
	private RelativeLayout mMonthSelectRL;
	private TextView mSelectMonthTV;
	private View mSelectMonthV;
	private DatePicker mSelectMonthDP;
	private RelativeLayout mDaySelectRL;
	private TextView mSelectStartDayTV;
	private View mSelectStartDayV;
	private TextView mSelectEndDayTV;
	private View mSelectEndDayV;
	private DatePicker mSelectDayDP;
	private Button mSelectDateBT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById and every lookup below, because
		// Activity.findViewById searches the current content view.
		setContentView(R.layout.activity_selectparceldate);
		super.findViewById();
		getAppTitle().setCommonTitle("选择时间");

		mSelectDateTypeTV = (TextView) findViewById(R.id.selectdatetypeTV);
		// 月份
		mMonthSelectRL = (RelativeLayout) findViewById(R.id.monthselectRL);
		mSelectMonthTV = (TextView) findViewById(R.id.selectmonthTV);
		mSelectMonthV = (View) findViewById(R.id.selectmonthV);
		mSelectMonthDP = (DatePicker) findViewById(R.id.selectmonnthDP);
		// 日期
		mDaySelectRL = (RelativeLayout) findViewById(R.id.dayselectRL);
		mSelectStartDayTV = (TextView) findViewById(R.id.selectstartdayTV);
		mSelectStartDayV = (View) findViewById(R.id.selectstartdayV);
		mSelectEndDayTV = (TextView) findViewById(R.id.selectenddayTV);
		mSelectEndDayV = (View) findViewById(R.id.selectenddayV);
		mSelectDayDP = (DatePicker) findViewById(R.id.selectdayDP);
		// 按钮
		mSelectDateBT = (Button) findViewById(R.id.selectdateBT);

		// 设置点击事件
		mSelectDateTypeTV.setOnClickListener(this);
		mSelectStartDayTV.setOnClickListener(this);
		mSelectEndDayTV.setOnClickListener(this);
		mSelectDateBT.setOnClickListener(this);

		// 默认按月显示当前月份
		updateView(0, DateUtils.getDateYYYYMMFormat().format(new Date()), true);
		// The month picker hides its day column, so it reports only a year and month. The day
		// picker below uses the same styling but keeps its day column visible.
		mSelectMonthDP
				.setTextColor(getResources().getColor(R.color.app_font))
				.setFlagTextColor(getResources().getColor(R.color.app_font_2))
				.setBackground(Color.WHITE)
				.setTextSize(Utils.dpToPx(18, getResources()))
				.setFlagTextSize(Utils.dpToPx(18, getResources()))
				.setRowNumber(3)
				.setDayPickerVisible(View.GONE)
				.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Builds "year.MM" by padding months below 10 with a zero, so month 7
						// becomes "07" while 12 stays "12".
						String timeString = year + "."
								+ (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear + "");
						updateView(0, timeString, true);
					}
				});
		// 设置日选择器
		mSelectDayDP.setTextColor(getResources().getColor(R.color.app_font))
				.setFlagTextColor(getResources().getColor(R.color.app_font_2))
				.setBackground(Color.WHITE)
				.setTextSize(Utils.dpToPx(18, getResources()))
				.setFlagTextSize(Utils.dpToPx(18, getResources()))
				.setRowNumber(3)
				.setDayPickerVisible(View.VISIBLE)
				.setOnDateChangedListener(
						new DatePicker.OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								// Both branches build the same zero-padded "year.MM.dd" text (day
								// 5 becomes "05") and pass isSelectDayStart on, so updateView
								// writes it to whichever label the user last tapped.
								if (isSelectDayStart) {
									updateView(
											1,
											year
													+ "."
													+ (monthOfYear < 10 ? "0"
															+ monthOfYear
															: monthOfYear
																	+ "")
													+ "."
													+ (dayOfMonth < 10 ? "0"
															+ dayOfMonth
															: dayOfMonth + ""),
											isSelectDayStart);
								} else {
									updateView(
											1,
											year
													+ "."
													+ (monthOfYear < 10 ? "0"
															+ monthOfYear
															: monthOfYear
																	+ "")
													+ "."
													+ (dayOfMonth < 10 ? "0"
															+ dayOfMonth
															: dayOfMonth + ""),
											isSelectDayStart);
								}
							}
						});
	}

	/**
	 * 更新界面
	 * 
	 * @param type
	 *            0:月模式 1：日模式
	 * @param selectDate
	 *            需要更新选择的日期 如果是日期则启始日和结束日
	 * @param isStart
	 *            是否更新启始日期
	 */
	private void updateView(int type, String selectDate, boolean isStart) {
		// Month mode shows only the month panel; the underline is app_font_2 while the month label
		// is empty and black_100 once it holds text.
		if (type == 0) {
			// 更新当前选择月份
			mSelectDateTypeTV.setText("按月选择");
			mMonthSelectRL.setVisibility(View.VISIBLE);
			mDaySelectRL.setVisibility(View.GONE);
			mSelectMonthTV.setText(selectDate);

			if (isEmpty(mSelectMonthTV.getText().toString())) {
				mSelectMonthV.setBackgroundColor(getResources().getColor(
						R.color.app_font_2));
				mSelectDateBT.setBackgroundResource(R.drawable.select_parcel_date_bg);
			} else {
				mSelectMonthV.setBackgroundColor(getResources().getColor(
						R.color.black_100));
				mSelectDateBT.setBackgroundResource(R.drawable.select_parcel_date_bg);
			}
		} else {
			// 更新当前按日选择的日期
			mSelectDateTypeTV.setText("按日选择");
			mMonthSelectRL.setVisibility(View.GONE);
			mDaySelectRL.setVisibility(View.VISIBLE);
			// The label being edited and its underline turn black_100 while the other pair turns
			// app_font_2, which tells the user which day the picker changes next.
			if (isStart) {
				// 更新启始日
				mSelectStartDayTV.setText(selectDate);
				mSelectStartDayTV.setTextColor(getResources().getColor(
						R.color.black_100));
				mSelectStartDayV.setBackgroundColor(getResources().getColor(
						R.color.black_100));
				mSelectEndDayTV.setTextColor(getResources().getColor(
						R.color.app_font_2));
				mSelectEndDayV.setBackgroundColor(getResources().getColor(
						R.color.app_font_2));
			} else {
				// 更新结束日
				mSelectEndDayTV.setText(selectDate);
				mSelectEndDayTV.setTextColor(getResources().getColor(
						R.color.black_100));
				// The end underline stays app_font_2 while the end label is empty, as when the end
				// label is tapped before any end day was picked.
				if (isEmpty(mSelectEndDayTV.getText().toString())) {
					mSelectEndDayV.setBackgroundColor(getResources().getColor(
							R.color.app_font_2));
				} else {
					mSelectEndDayV.setBackgroundColor(getResources().getColor(
							R.color.black_100));
				}
				mSelectStartDayTV.setTextColor(getResources().getColor(
						R.color.app_font_2));
				mSelectStartDayV.setBackgroundColor(getResources().getColor(
						R.color.app_font_2));
			}
			if (isEmpty(mSelectStartDayTV.getText().toString())
					|| isEmpty(mSelectEndDayTV.getText().toString())) {
				mSelectDateBT.setBackgroundResource(R.drawable.select_parcel_date_bg);
			} else {
				mSelectDateBT.setBackgroundResource(R.drawable.select_parcel_date_bg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// On entering day mode, an empty start label that is the current target gets today's date
		// in DateUtils.getDateFormat(); otherwise the stored start or end text is shown again.
		// Leaving day mode shows the stored month text unchanged.
		case R.id.selectdatetypeTV: {
			// 切换选择模式
			if (isSelectMonth) {
				isSelectMonth = false;
				if (isSelectDayStart) {
					if (isEmpty(mSelectStartDayTV.getText().toString())) {
						updateView(1, DateUtils.getDateFormat().format(
								new Date()), isSelectDayStart);
					} else {
						updateView(1,
								mSelectStartDayTV.getText().toString(),
								isSelectDayStart);
					}
				} else {
					updateView(1, mSelectEndDayTV.getText().toString(),
							isSelectDayStart);
				}
			} else {
				isSelectMonth = true;
				updateView(0, mSelectMonthTV.getText().toString(), true);
			}
		}
			break;
		// 按日模式
		case R.id.selectstartdayTV: {
			// 更新选择日期的模式
			try {
				// The flag changes before parsing. If the start text fails to parse, the catch
				// only prints the trace and updateView is skipped, yet later picker changes
				// already go to the start day.
				isSelectDayStart = true;
				mSelectDayDP.setDate(DateUtils.getDateFormat().parse(
						mSelectStartDayTV.getText().toString()));
				updateView(1, mSelectStartDayTV.getText().toString(),
						isSelectDayStart);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.selectenddayTV: {
			// 更新选择日期的模式
			try {
				isSelectDayStart = false;
				// An empty end label is not parsed, so the picker keeps its current date.
				// updateView still runs to move the highlight to the end label.
				if (!isEmpty(mSelectEndDayTV.getText().toString())) {
					mSelectDayDP.setDate(DateUtils.getDateFormat().parse(
							mSelectEndDayTV.getText().toString()));
				}
				updateView(1, mSelectEndDayTV.getText().toString(),
						isSelectDayStart);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
			break;
		case R.id.selectdateBT: {
			// Month mode returns type 0 with the month text as "date"; an empty month label shows
			// a toast and keeps the screen open.
			if (isSelectMonth) {
				// 按月
				try {
					if (isEmpty(mSelectMonthTV.getText().toString())) {
						showToast("请选择日期");
					} else {
						Intent intent = new Intent();
						intent.putExtra("type", 0);
						intent.putExtra("date", mSelectMonthTV.getText()
								.toString());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// 按日
				try {
					// Only the end label is checked, since the first switch into day mode fills
					// the start label.
					if (isEmpty(mSelectEndDayTV.getText().toString())) {
						showToast("请选择结束日期");
					} else {
						Intent intent = new Intent();
						// When the start parses later than the end, the two are swapped and
						// datetype is 0. Equal days give 1 and a start before the end gives 2, so
						// startdate is never after enddate. A parse failure goes to the catch, and
						// no result is set.
						intent.putExtra("type", 1);
						// 自动变换启始时间和结束时间
						if (DateUtils.getDateFormat()
								.parse(mSelectStartDayTV.getText().toString())
								.getTime() > DateUtils.getDateFormat()
								.parse(mSelectEndDayTV.getText().toString())
								.getTime()) {
							intent.putExtra("datetype", 0);
							intent.putExtra("startdate", mSelectEndDayTV
									.getText().toString());
							intent.putExtra("enddate", mSelectStartDayTV
									.getText().toString());
						} else if (DateUtils.getDateFormat()
								.parse(mSelectStartDayTV.getText().toString())
								.getTime() == DateUtils.getDateFormat()
								.parse(mSelectEndDayTV.getText().toString())
								.getTime()) {
							intent.putExtra("datetype", 1);
							intent.putExtra("startdate", mSelectStartDayTV
									.getText().toString());
							intent.putExtra("enddate", mSelectEndDayTV
									.getText().toString());
						} else {
							intent.putExtra("datetype", 2);
							intent.putExtra("startdate", mSelectStartDayTV
									.getText().toString());
							intent.putExtra("enddate", mSelectEndDayTV
									.getText().toString());
						}
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
			break;
		default:
			break;
		}
	}
}
