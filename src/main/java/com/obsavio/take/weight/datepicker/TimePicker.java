/*
 * Builds a row of two equal-width wheels, hour (0 to 23) and minute (0 to 59), both set to the
 * clock time when the view is created. Each styling setter passes the same value to both wheels
 * and returns this, so calls can be chained. The view listens to both wheels itself. On any change
 * it reports the current hour and minute together to a single OnDateChangedListener, which may be
 * set at any time or left null.
 */
package com.obsavio.take.weight.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 时间选择器: 时(0~23)、分(0~59) 两个 NumberPicker, 初始为当前时间.
 */
public class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private final NumberPicker mHourPicker;
	private final NumberPicker mMinutePicker;
	/**
	 * Stays null until setOnDateChangedListener is called, and wheel changes made before then are
	 * not reported.
	 */
	private OnDateChangedListener mOnDateChangedListener;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		mHourPicker = new NumberPicker(context);
		mMinutePicker = new NumberPicker(context);
		Calendar c = Calendar.getInstance();
		mHourPicker.setFlagText("时").setStartNumber(0).setEndNumber(23).setCurrentNumber(c.get(Calendar.HOUR_OF_DAY));
		mMinutePicker.setFlagText("分").setStartNumber(0).setEndNumber(59).setCurrentNumber(c.get(Calendar.MINUTE));
		// Width 0 with weight 1 splits the row evenly between the two wheels, whatever text they
		// show.
		addView(mHourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mMinutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// The wheel listeners are attached only after the starting values are set, so the initial
		// time set in this constructor fires no callback.
		mHourPicker.setOnValueChangeListener(this);
		mMinutePicker.setOnValueChangeListener(this);
	}

	public TimePicker setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
		mOnDateChangedListener = onDateChangedListener;
		return this;
	}

	public TimePicker setRowNumber(int rowNumber) {
		mHourPicker.setRowNumber(rowNumber);
		mMinutePicker.setRowNumber(rowNumber);
		return this;
	}

	public TimePicker setTextSize(float textSize) {
		mHourPicker.setTextSize(textSize);
		mMinutePicker.setTextSize(textSize);
		return this;
	}

	/** 分组文字(时/分)的大小 */
	public TimePicker setFlagTextSize(float flagTextSize) {
		mHourPicker.setFlagTextSize(flagTextSize);
		mMinutePicker.setFlagTextSize(flagTextSize);
		return this;
	}

	public TimePicker setTextColor(int textColor) {
		mHourPicker.setTextColor(textColor);
		mMinutePicker.setTextColor(textColor);
		return this;
	}

	/** 分组文字(时/分)的颜色 */
	public TimePicker setFlagTextColor(int flagTextColor) {
		mHourPicker.setFlagTextColor(flagTextColor);
		mMinutePicker.setFlagTextColor(flagTextColor);
		return this;
	}

	/** 背景色值 */
	public TimePicker setBackground(int backgroundColor) {
		// Takes a colour int, unlike View.setBackground(Drawable), and paints this row as well as
		// both wheels.
		setBackgroundColor(backgroundColor);
		mHourPicker.setBackground(backgroundColor);
		mMinutePicker.setBackground(backgroundColor);
		return this;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (mOnDateChangedListener != null) {
			// Reads both wheels instead of using newVal, so a minute change still reports the
			// hour: moving the minutes from 30 to 31 at 14 o'clock reports (14, 31).
			mOnDateChangedListener.onDateChanged(this, mHourPicker.getCurrentNumber(), mMinutePicker.getCurrentNumber());
		}
	}

	/**
	 * 时间改变的回调
	 */
	public interface OnDateChangedListener {
		void onDateChanged(TimePicker view, int hour, int minute);
	}
}
