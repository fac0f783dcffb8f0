/*
 * Scanner screen whose layout, colors and texts come from the launching Intent's action; a
 * finished code goes back to the caller. It returns the code in the "result" extra with RESULT_OK
 * and closes. Text is returned unchanged. Typed input can also submit itself: in station mode once
 * the field holds exactly 10 characters. Otherwise Str.formatBagCode runs on each edit, and the
 * field submits once it holds 12. The OK button, the keyboard's done action and RESULT_OK results
 * from request code 100 end the screen the same way.
 */
package com.brividor.guojiang.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavio.station.R;
import com.zbar.camera.CameraManager;
import com.zbar.client.CaptureActivity;

import droid.frame.activity.title.TitleMgr;
import droid.frame.activity.title.TitleRes;
import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

public class AppCourierCaptureActivity extends CaptureActivity {

    private TextView mTopTip;
    private Button mEditButton;
    private EditText mEditText;
    private boolean isOpenFlash;//表示闪光灯是否开启
    /**
     * Set for the two actions that use capture_station. It decides whether the text watcher
     * applies the 10-character rule, or bag-code formatting with the 12-character rule.
     */
    private boolean isStation;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle icicle) {
        // Kept only as a local, because callback returns the text the same way for every action.
        String action = getIntent().getAction();
        if ("录入包裹".equals(action)) {
            setLayout(R.layout.capture_input_parcel, true);
        } else if ("guojiang_for_station_parcels".equals(action) || "guojiang_check_parcel".equals(action)) {
            setLayout(R.layout.capture_station, true);
            isStation = true;
        } else if ("guojiang_order_bind".equals(action)) {
            setLayout(R.layout.capture_order_bind, true);
        } else {
            setLayout(R.layout.courier_capture, true);
        }
        // Android accepts requestWindowFeature only before the content view is set, so this call
        // stays ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        TitleMgr tm = new TitleMgr(this);
        tm.initTitle();
        final ImageView titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        tm.setTitle(tm.getBackTitle(), new TitleRes("扫描投递袋条形码"),
                new TitleRes(R.drawable.title_flashlight_on_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOpenFlash) {
                            CameraManager.get().offLight();
                            isOpenFlash = false;
                            titleRightImage.setImageResource(R.drawable.title_flashlight_on_selector);
                        } else {
                            CameraManager.get().openLight();
                            isOpenFlash = true;
                            titleRightImage.setImageResource(R.drawable.title_flashlight_off_selector);
                        }
                    }
                }));
        View titleLayout = findViewById(R.id.app_title_layout);
        TextView titleText = (TextView) findViewById(R.id.title_middle_text);
        mTopTip = (TextView) findViewById(R.id.capture_top_tip);
        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.capture_input_layout);
        // Each branch sets title_middle_text again from the action, so the title differs per scan
        // purpose.
        if ("录入包裹".equals(action)) {
            titleText.setText("运单号扫描");
            mTopTip.setText("将运单条码放在扫码框内");
        } else if ("guojiang_for_station_parcels".equals(action)) {
            titleLayout.setBackgroundResource(R.color.app_theme_color2);
            inputLayout.setBackgroundResource(R.color.app_theme_color2);
            titleText.setText("扫描驿站二维码");
        } else if ("guojiang_check_parcel".equals(action)) {
            titleLayout.setBackgroundResource(R.color.app_theme_color2);
            inputLayout.setVisibility(View.INVISIBLE);
            titleText.setText("扫描投递袋条码");
            mTopTip.setText("扫描投递袋条码，可以查看包裹详情");
        } else if ("station_for_user_parcel".equals(action)) {
            titleLayout.setBackgroundResource(R.color.app_theme_color1);
            inputLayout.setBackgroundResource(R.color.app_theme_color1);
            // This action hides the OK button, so typed text can only be sent by the keyboard
            // action or by auto-submit.
            findViewById(R.id.capture_input_ok).setVisibility(View.GONE);
            titleText.setText("扫描投递袋条形码");
        } else {
            titleLayout.setBackgroundResource(R.color.app_theme_color1);
            inputLayout.setBackgroundResource(R.color.app_theme_color1);
            titleText.setText("扫描投递编码");
        }

        mEditButton = (Button) findViewById(R.id.capture_input_ok);
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the raw field text, without the Str.strClearEmpty pass that the
                    // keyboard action applies.
                    callback(mEditText.getText().toString());
                }
            });
        }
        mEditText = (EditText) findViewById(R.id.capture_input_edit);
        if (mEditText != null) {
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            final Editable editable = mEditText.getEditableText();
            Selection.setSelection(editable, editable.length());
            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String text = Str.strClearEmpty(mEditText.getText().toString());
                    callback(text);
                    // Returning false leaves the action unconsumed, so default editor handling
                    // still runs.
                    return false;
                }
            });
            mEditText.addTextChangedListener(new TextWatcherExt() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (isStation){
                        // Station codes submit as soon as exactly 10 characters are present, raw
                        // and uncleaned; a paste that jumps past 10 never triggers this.
                        if(s.length()==10){
                            String text = mEditText.getText().toString();
                            callback(text);
                        }
                    }else{
                        // The watcher removes itself while Str.formatBagCode edits the field,
                        // because those edits would fire afterTextChanged again and recurse. It is
                        // re-added before the length test.
                        mEditText.removeTextChangedListener(this);
                        Str.formatBagCode(mEditText);
                        mEditText.addTextChangedListener(this);
                        // The 12-character test runs after formatting, and the submitted text goes
                        // through Str.strClearEmpty first.
                        if(s.length()==12){
                            String text = Str.strClearEmpty(mEditText.getText().toString());
                            callback(text);
                        }
                    }
                }
            });
        }
    }

    //录入包裹和投递包裹 返回扫描结果
    @Override
    protected boolean callback(String text) {
        // Every action gets the text back exactly as passed in, with no trimming.
        Intent intent = new Intent();
        intent.putExtra("result", text);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes through only a RESULT_OK result with data from request code 100; other results
        // are ignored and the screen stays open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            this.setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * 设置按钮样式 可用或不可用
     */
    public void setButtonEnableStyle(Button bt, boolean enable) {
        if (bt == null) {
            return;
        }
        // setBackgroundResource applies the new drawable's padding to the view, so the old padding
        // is saved and restored after the swap.
        int oldP = bt.getPaddingBottom();
        int oldT = bt.getPaddingTop();
        int oldR = bt.getPaddingRight();
        int oldL = bt.getPaddingLeft();
        if (enable) {
            bt.setBackgroundResource(R.drawable.app_btn_selector);
            bt.setTextColor(getResources().getColorStateList(R.color.app_button_textcolor_selector));
        } else {
            bt.setBackgroundResource(R.drawable.app_btn_disable_selector);
            bt.setTextColor(getResources().getColor(R.color.app_font_2));
        }
        bt.setPadding(oldL, oldT, oldR, oldP);
    }
}
