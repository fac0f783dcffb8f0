/*
 * Scanner screen whose layout, colors and texts come from the launching Intent's action; it hands
 * a code back to the caller. Manual entry through the OK button or the keyboard's done action
 * calls callback. callback puts the text in the "result" extra with RESULT_OK and finishes. For
 * "guojiang_for_station_parcels" only the part after the last '=' is returned. A RESULT_OK result
 * with data from request code 100 is passed straight through to this screen's caller.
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

public class AppCaptureActivity extends CaptureActivity {

    /**
     * Read in onCreate; it selects the layout and title texts, and decides whether callback trims
     * the result.
     */
    private String action;
    /**
     * Tracks the torch state so the title button knows whether to switch the light off or on.
     */
    private boolean isOpenFlash;//表示闪光灯是否开启

    private TextView mTopTip;
    private Button mEditButton;
    private EditText mEditText;
    private boolean isStation;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle icicle) {
        Intent intent = getIntent();
        action = intent.getAction();
        if ("录入包裹".equals(action)) {
            setLayout(R.layout.capture_input_parcel, true);
        } else if ("guojiang_for_station_parcels".equals(action)||"guojiang_check_parcel".equals(action)) {
            setLayout(R.layout.capture_station, true);
            isStation = true;
        } else if ("guojiang_order_bind".equals(action)) {
            setLayout(R.layout.capture_order_bind, true);
        } else if ("异常包裹标记".equals(action)) {
            setLayout(R.layout.layout_kangaroo_exception_parcel, true);
        } else {
            setLayout(R.layout.capture, true);
        }
        // Android accepts requestWindowFeature only before the content view is set, so this call
        // stays ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);

        TitleMgr tm = new TitleMgr(this);
        tm.initTitle();
        final ImageView titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        // The right title icon toggles the camera light; the icon shows what the next tap does, so
        // with the light on it switches to the "off" drawable.
        tm.setTitle(tm.getBackTitle(), new TitleRes("扫描投递袋条形码"), new TitleRes(R.drawable.title_flashlight_on_selector, new View.OnClickListener() {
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
        // Each branch sets title_middle_text again by action, and only some set the top tip.
        // "guojiang_check_parcel" hides the manual input row instead of recoloring it.
        if ("录入包裹".equals(action)||"异常包裹标记".equals(action)) {
            titleText.setText("运单号扫描");
            mTopTip.setText("请扫描运单条码");
        } else if ("guojiang_for_station_parcels".equals(action)) {
            titleLayout.setBackgroundResource(R.color.app_theme_color2);
            inputLayout.setBackgroundResource(R.color.app_theme_color2);
            titleText.setText("扫描驿站二维码");
        }else if ("guojiang_check_parcel".equals(action)){
            titleLayout.setBackgroundResource(R.color.app_theme_color2);
            inputLayout.setVisibility(View.INVISIBLE);
            titleText.setText("运单号扫描");
            mTopTip.setText("请扫描运单条码");
        }else if("station_for_user_parcel".equals(action)){
            titleLayout.setBackgroundResource(R.color.app_theme_color2);
            inputLayout.setBackgroundResource(R.color.app_theme_color2);
            findViewById(R.id.capture_input_ok).setVisibility(View.GONE);
            titleText.setText("运单号扫描");
        } else {
            titleLayout.setBackgroundResource(R.color.app_theme_color2);
            inputLayout.setBackgroundResource(R.color.app_theme_color2);
            titleText.setText("运单号扫描");
        }

        mEditButton = (Button) findViewById(R.id.capture_input_ok);
        if (mEditButton != null) {
            // The button sends the raw text, while the keyboard action below passes it through
            // Str.strClearEmpty first. mEditText is assigned after this listener, which works
            // because a click can only come later.
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback(mEditText.getText().toString());
                }
            });
        }
        mEditText = (EditText) findViewById(R.id.capture_input_edit);
        if (mEditText != null) {
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            final Editable editable = mEditText.getEditableText();
            // Puts the cursor at the end of any text the field already holds.
            Selection.setSelection(editable, editable.length());
            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String text = Str.strClearEmpty(mEditText.getText().toString());
                    callback(text);
                    // Returning false leaves the editor action unconsumed, so default handling
                    // still runs after callback.
                    return false;
                }
            });
        }
    }

    //录入包裹和投递包裹 返回扫描结果
    @Override
    protected boolean callback(String text) {
        // For this action only what follows the last '=' is kept. For example "a?id=1&sid=S88"
        // becomes "S88", text without '=' is kept whole, and text ending in '=' becomes empty.
        if("guojiang_for_station_parcels".equals(action)){
            //驿站二维码扫描
            int index  = text.lastIndexOf("=");
            if(index>-1){
                text = text.substring(index+1,text.length());
            }
            Intent intent = new Intent();
            intent.putExtra("result", text);
            this.setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            this.setResult(Activity.RESULT_OK, intent);
        }
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only a RESULT_OK result with data from request code 100; anything else is
        // ignored and this screen stays open.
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
        // is saved here and restored after the swap.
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
