/*
 * Combines two NumberPicker wheels from an inflated layout into an hour-and-minute chooser, with
 * hours 00 to 23 and minutes in ten-minute steps. Each wheel reports a selected index, which
 * onValueChange maps to its label and stores, and the listener then gets both labels together.
 * Styling setters forward one value to both wheels and return this for chaining, while
 * setCurrentHour and setCurrentMinute turn a label back into a wheel index.
 */
package com.brividor.guojiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obsavio.station.R;
import com.obsavio.take.weight.datepicker.NumberPicker;

/**
 * 时间选择器（小时+分钟）
 */
public class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private LayoutInflater mLayoutInflater;
    private com.obsavio.take.weight.datepicker.NumberPicker mHourPicker;
    private com.obsavio.take.weight.datepicker.NumberPicker mMinutePicker;

    /**
     * Optional: when null, changes are still stored but nobody is told.
     */
    private OnDateChangedListener mOnDateChangedListener;

    /**
     * Keep the labels last selected or set, so a change on one wheel can report the other wheel's
     * value too; both start as "00".
     */
    private String currentHourStr = "00";
    private String currentMinuteStr = "00";

    String[] hourNames = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Only six minute values exist, so a minute such as "15" can neither be picked nor set.
     */
    String[] minuteNames = new String[]{"00", "10", "20", "30", "40", "50"};

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fetched before init, which inflates the child layout with it.
        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    public TimePicker(Context context) {
        this(context, null);
    }

    private void init() {
        mLayoutInflater.inflate(R.layout.layout_courier_time_picker, this, true);

        mHourPicker = (com.obsavio.take.weight.datepicker.NumberPicker) findViewById(R.id.hour_picker);
        mMinutePicker = (com.obsavio.take.weight.datepicker.NumberPicker) findViewById(R.id.minute_picker);

        mHourPicker.setOnValueChangeListener(this);
        mMinutePicker.setOnValueChangeListener(this);

        mHourPicker.setCustomTextArray(hourNames);
        // The end number is the last array index, 23 for hours and 5 for minutes, so wheel
        // positions match array positions.
        mHourPicker.setEndNumber(hourNames.length-1);
        mMinutePicker.setCustomTextArray(minuteNames);
        mMinutePicker.setEndNumber(minuteNames.length-1);

    }

    @Override
    public void onValueChange(com.obsavio.take.weight.datepicker.NumberPicker picker, int oldVal, int newVal) {
        // The loop just finds the entry at position newVal: newVal 3 on the minute wheel gives
        // "30", and a value outside the array leaves the stored label unchanged.
        if (picker == mHourPicker) {
            for (int i = 0; i < hourNames.length; i++) {
                if (i == newVal) {
                    currentHourStr = hourNames[i];
                    break;
                }
            }
        } else if (picker == mMinutePicker) {
            for (int i = 0; i < minuteNames.length; i++) {
                if (i == newVal) {
                    currentMinuteStr = minuteNames[i];
                    break;
                }
            }
        }
        // Fires on every change of either wheel, passing the other wheel's last stored label
        // alongside.
        notifyDateChanged();
    }

    public TimePicker setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        mOnDateChangedListener = onDateChangedListener;
        return this;
    }

    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this, currentHourStr, currentMinuteStr);
        }
    }

    @Override
    public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        super.setSoundEffectsEnabled(soundEffectsEnabled);
        mHourPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mMinutePicker.setSoundEffectsEnabled(soundEffectsEnabled);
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

    /**
     * 设置中心文字分组文字的大小
     */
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


    /**
     * 设置中心文字分组文字的颜色
     */
    public TimePicker setFlagTextColor(int flagTextColor) {
        mHourPicker.setFlagTextColor(flagTextColor);
        mMinutePicker.setFlagTextColor(flagTextColor);
        return this;
    }



    /**
     * 背景色值
     */
    public TimePicker setBackground(int backgroundColor) {
        // Overloads the framework setBackground with a color int, painting this layout and both
        // wheels.
        super.setBackgroundColor(backgroundColor);
        mHourPicker.setBackground(backgroundColor);
        mMinutePicker.setBackground(backgroundColor);
        return this;
    }

    /**
     * 设置初始选中的时间
     */
    public TimePicker setCurrentHour(String currentHour) {
        // Looks up the label's index, so "07" gives 7. An unknown or null label moves the wheel to
        // index 0 but leaves currentHourStr as it was, since it is only assigned on a match.
        Integer hour = null;
        for (int i = 0; i < hourNames.length; i++) {
            if (hourNames[i].equals(currentHour)) {
                hour = i;
                currentHourStr = currentHour;
                break;
            }
        }
        if (hour == null){
            mHourPicker.setCurrentNumber(0);
        }else {
            mHourPicker.setCurrentNumber(hour);
        }
        return this;
    }

    /**
     * 设置初始选中的时间
     */
    public TimePicker setCurrentMinute(String currentMinute) {
        // Same lookup over the six minute labels: "40" selects index 4, while "45" selects index 0
        // without changing currentMinuteStr.
        Integer minute = null;
        for (int i = 0; i < minuteNames.length; i++) {
            if (minuteNames[i].equals(currentMinute)) {
                minute = i;
                this.currentMinuteStr = currentMinute;
                break;
            }
        }
        if (minute == null) {
            mMinutePicker.setCurrentNumber(0);
        } else {
            mMinutePicker.setCurrentNumber(minute);
        }
        return this;
    }

    /**
     * The callback to the time value changed.
     */
    public interface OnDateChangedListener {

        /**
         * Receives the view along with the zero-padded hour and minute labels as strings, not
         * numbers.
         */
        public void onDateChanged(TimePicker view, String hour, String minute);
    }

}
