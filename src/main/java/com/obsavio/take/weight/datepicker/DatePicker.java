/*
 * Lines up three NumberPicker columns of equal width and listens to the values of all three. A
 * change of year or month first resets the day range to that month's length, which also clamps the
 * day, and then the listener receives the three current values. setDate sets year and month before
 * the day, so the day is clamped against the right month. The year range is fixed at construction.
 */
package com.obsavio.take.weight.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器: 年、月、日三个 NumberPicker (日可隐藏, 只选年月). 初始为今天.
 * 回调中的 monthOfYear 为 1~12.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private final NumberPicker mYearPicker;
	private final NumberPicker mMonthPicker;
	private final NumberPicker mDayPicker;
	private OnDateChangedListener mOnDateChangedListener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		mYearPicker = new NumberPicker(context);
		mMonthPicker = new NumberPicker(context);
		mDayPicker = new NumberPicker(context);
		// One Calendar snapshot supplies both the year range and the initial date.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Built in year Y, the range is Y-100 to Y+100 and does not move later.
		mYearPicker.setFlagText("年").setStartNumber(year - 100).setEndNumber(year + 100);
		mMonthPicker.setFlagText("月").setStartNumber(1).setEndNumber(12);
		// Starts at 31; the updateDayRange call inside setDate shrinks it to the current month.
		mDayPicker.setFlagText("日").setStartNumber(1).setEndNumber(31);
		for (NumberPicker p : new NumberPicker[] { mYearPicker, mMonthPicker, mDayPicker }) {
			// Width 0 with weight 1 gives each column a third of the row.
			addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			p.setOnValueChangeListener(this);
		}
		// Goes through setDate, so setting the initial date fires no callback.
		setDate(c.getTime());
	}

	/** 设置当前日期, 不回调监听 */
	public DatePicker setDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		mYearPicker.setCurrentNumber(c.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so March comes back as 2 and is shown as 3.
		mMonthPicker.setCurrentNumber(c.get(Calendar.MONTH) + 1);
		// The day range has to follow the new year and month before the day is set: going from a
		// February range of 28 to January 31 without this step would clamp the day to 28.
		updateDayRange();
		mDayPicker.setCurrentNumber(c.get(Calendar.DAY_OF_MONTH));
		return this;
	}

	/** 日选择器的可见性: View.VISIBLE / View.GONE */
	public DatePicker setDayPickerVisible(int visibility) {
		// GONE hides the column and frees its space, but the day value is still kept and reported
		// in callbacks.
		mDayPicker.setVisibility(visibility);
		return this;
	}

	public DatePicker setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
		mOnDateChangedListener = onDateChangedListener;
		return this;
	}

	public DatePicker setRowNumber(int rowNumber) {
		mYearPicker.setRowNumber(rowNumber);
		mMonthPicker.setRowNumber(rowNumber);
		mDayPicker.setRowNumber(rowNumber);
		return this;
	}

	public DatePicker setTextSize(float textSize) {
		mYearPicker.setTextSize(textSize);
		mMonthPicker.setTextSize(textSize);
		mDayPicker.setTextSize(textSize);
		return this;
	}

	/** 分组文字(年/月/日)的大小 */
	public DatePicker setFlagTextSize(float flagTextSize) {
		mYearPicker.setFlagTextSize(flagTextSize);
		mMonthPicker.setFlagTextSize(flagTextSize);
		mDayPicker.setFlagTextSize(flagTextSize);
		return this;
	}

	public DatePicker setTextColor(int textColor) {
		mYearPicker.setTextColor(textColor);
		mMonthPicker.setTextColor(textColor);
		mDayPicker.setTextColor(textColor);
		return this;
	}

	/** 分组文字(年/月/日)的颜色 */
	public DatePicker setFlagTextColor(int flagTextColor) {
		mYearPicker.setFlagTextColor(flagTextColor);
		mMonthPicker.setFlagTextColor(flagTextColor);
		mDayPicker.setFlagTextColor(flagTextColor);
		return this;
	}

	/** 背景色值 */
	public DatePicker setBackground(int backgroundColor) {
		// Colors this row and each column, so no gap shows between the columns.
		setBackgroundColor(backgroundColor);
		mYearPicker.setBackground(backgroundColor);
		mMonthPicker.setBackground(backgroundColor);
		mDayPicker.setBackground(backgroundColor);
		return this;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Changing the day cannot change the month's length, so only year and month changes
		// recompute it.
		if (picker != mDayPicker) {
			// setEndNumber clamps the day without a callback: moving from January 31 to February
			// in a non-leap year sets the day to 28, and the listener below receives 28.
			updateDayRange();
		}
		if (mOnDateChangedListener != null) {
			// The month goes out as 1~12, not as Calendar's 0-based month.
			mOnDateChangedListener.onDateChanged(this, mYearPicker.getCurrentNumber(),
					mMonthPicker.getCurrentNumber(), mDayPicker.getCurrentNumber());
		}
	}

	/** 日的范围随年月变化(如 2 月 28/29 天), 超出时取当月最后一天 */
	private void updateDayRange() {
		Calendar c = Calendar.getInstance();
		// clear drops the time fields, so only the year, the month and day 1 count.
		c.clear();
		c.set(mYearPicker.getCurrentNumber(), mMonthPicker.getCurrentNumber() - 1, 1);
		// A leap-year February gives 29, any other February 28.
		mDayPicker.setEndNumber(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 日期改变的回调
	 */
	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
