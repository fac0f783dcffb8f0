/*
 * Lets the user pick opening hours with a TimePicker that edits either the start or the end field,
 * chosen by tapping that field. Each picker change is written as zero-padded hour and minute text
 * into the active field through updateView. updateView also highlights the active field and gives
 * the confirm button its selected look once both fields hold text. Confirming parses both times,
 * rejects equal ones, orders them earliest first and returns them as "start-end" in the "time"
 * extra with RESULT_OK.
 */
package com.obsavio.take.verify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;
import com.obsavio.take.weight.datepicker.TimePicker;

import droid.frame.ui.utils.Utils;

import java.util.Date;

public class VerifySelectOpenTimeActivity extends BaseActivity2 implements View.OnClickListener{
    private TimePicker mSelectTimeTP;
    private TextView mSelectStartTimeTV;
    private View mSelectStartTimeV;
    private TextView mSelectEndTimeTV;
    private View mSelectEndTimeV;
    private Button mSelectTimeBT;
    /**
     * Selects which field the picker writes to; the start field is active first, matching the
     * initial updateView call.
     */
    private boolean isSelectTimeStart = true;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_station_open_time);
        super.findViewById();
        getAppTitle().setCommonTitle("选择营业时间");

        mSelectTimeTP = (TimePicker)findViewById(R.id.select_time_TP);

        mSelectStartTimeTV = (TextView)findViewById(R.id.selectstarttime_tv);
        mSelectStartTimeV = findViewById(R.id.selectstarttime_v);
        mSelectEndTimeTV = (TextView)findViewById(R.id.selectendtime_tv);
        mSelectEndTimeV = findViewById(R.id.selectendtime_v);
        mSelectTimeBT = (Button)findViewById(R.id.selecttime_bt);

        mSelectTimeBT.setOnClickListener(this);
        mSelectStartTimeTV.setOnClickListener(this);
        mSelectEndTimeTV.setOnClickListener(this);

        // The listener routes every picker change to whichever field isSelectTimeStart selects.
        mSelectTimeTP.setTextColor(getResources().getColor(R.color.app_font)).setFlagTextColor(getResources().getColor(R.color.app_font_2)).setBackground(Color.WHITE).setTextSize(Utils.dpToPx(18.0F, getResources())).setFlagTextSize(Utils.dpToPx(18.0F, getResources())).setRowNumber(3).setOnDateChangedListener(new TimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(TimePicker timePicker, int hour, int minute) {
                if(isSelectTimeStart){
                    // Single digits get a leading zero, e.g. hour 8 and minute 5 give "08:05".
                    // Both branches pass the current flag, so the active field receives the text.
                    updateView(((hour < 10)?"0" + hour:hour) + ":" + ((minute < 10)?"0" + minute:minute),isSelectTimeStart);
                }else{
                    updateView(((hour < 10)?"0" + hour:hour) + ":" + ((minute < 10)?"0" + minute:minute),isSelectTimeStart);
                }

            }
        });
        // Seeds the start field with the current time, so usually only the end has to be picked.
        updateView(DateUtils.getTimeHHmmFormat().format(new Date()),true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectstarttime_tv:
                // Switching fields moves only the highlight; the picker is not reset to that
                // field's time.
                isSelectTimeStart = true;
                mSelectStartTimeTV.setTextColor(getResources().getColor(R.color.app_font_green));
                mSelectStartTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_green));
                mSelectEndTimeTV.setTextColor(getResources().getColor(R.color.app_font_2));
                mSelectEndTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_2));
                break;
            case R.id.selectendtime_tv:
                isSelectTimeStart = false;
                mSelectStartTimeTV.setTextColor(getResources().getColor(R.color.app_font_2));
                mSelectStartTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_2));
                mSelectEndTimeTV.setTextColor(getResources().getColor(R.color.app_font_green));
                mSelectEndTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_green));
                break;
            case R.id.selecttime_bt:
                // Both texts are parsed again for each comparison. If parsing throws, the
                // exception is caught and printed, and the screen stays open without a result.
                try{
                    //进入营业时间的结果里直接传入营业时间 如 08:00-22:30
                    if(DateUtils.getTimeHHmmFormat().parse(mSelectStartTimeTV.getText().toString()).getTime() == DateUtils.getTimeHHmmFormat().parse(mSelectEndTimeTV.getText().toString()).getTime()){
                        showToast("开始营业时间不能等于结业时间");
                        return;
                    }
                    Intent intent = new Intent();
                    // A start later than the end is swapped so the earlier time comes first, e.g.
                    // start 22:30 and end 08:00 return "08:00-22:30".
                    if(DateUtils.getTimeHHmmFormat().parse(mSelectStartTimeTV.getText().toString()).getTime() > DateUtils.getTimeHHmmFormat().parse(mSelectEndTimeTV.getText().toString()).getTime()){
                        intent.putExtra("time",mSelectEndTimeTV.getText().toString() + "-" + mSelectStartTimeTV.getText().toString());
                    }else{
                        intent.putExtra("time",mSelectStartTimeTV.getText().toString() + "-" + mSelectEndTimeTV.getText().toString());
                    }

                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Writes the time into the start or end field, highlights that field and greys the other. The
     * confirm button gets the selected background only when both fields hold text.
     */
    private void updateView(String time,boolean isStartTime){
        if(isStartTime){
            mSelectStartTimeTV.setText(time);
            mSelectStartTimeTV.setTextColor(getResources().getColor(R.color.app_font_green));
            mSelectStartTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_green));
            mSelectEndTimeTV.setTextColor(getResources().getColor(R.color.app_font_2));
            mSelectEndTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_2));
        }else{
            mSelectEndTimeTV.setText(time);
            mSelectEndTimeTV.setTextColor(getResources().getColor(R.color.app_font_green));
            // The end underline stays grey only when the written time is empty.
            if(isEmpty(mSelectEndTimeTV.getText().toString())){
                mSelectEndTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_2));
            }else{
                mSelectEndTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_green));
            }

            mSelectStartTimeTV.setTextColor(getResources().getColor(R.color.app_font_2));
            mSelectStartTimeV.setBackgroundColor(getResources().getColor(R.color.app_font_2));
        }
        if(isEmpty(mSelectStartTimeTV.getText().toString()) || isEmpty(mSelectEndTimeTV.getText().toString())){
            mSelectTimeBT.setBackgroundResource(R.drawable.app_parcel_button_unselect_bg);
        }else{
            mSelectTimeBT.setBackgroundResource(R.drawable.parcel_button_select_bg);
        }
    }
}
