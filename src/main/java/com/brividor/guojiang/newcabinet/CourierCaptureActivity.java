/*
 * Scan screen built on a barcode capture activity; a decoded scan or a typed code is handed back
 * to the calling screen as the "result" extra. The intent action is read twice: first to pick the
 * layout before the base class is created, then to set the title text, tip and colours and to hide
 * controls that the mode does not use. Manual entry has three triggers that all end in callback:
 * the OK button, any editor action, and the field reaching 12 characters. The flashlight is
 * toggled from the title bar's right icon.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

/**
 *  scan
 */
public class CourierCaptureActivity extends CaptureActivity {
	
	/**
	 * Torch state, changed only by the title button; it starts false, so the first tap turns the
	 * light on.
	 */
	private boolean isOpenFlash;
	private TextView mTopTip;
    private EditText mEditText;
	private Button mEditButton;

    @Override
	public void onCreate(Bundle icicle) {
		
		String action = getIntent().getAction();
		if ("录入包裹".equals(action)) {
			setLayout(R.layout.capture_input_parcel, true);
		} else if("火箭侠扫描绑定袋子".equals(action)) {
			setLayout(R.layout.courier_capture_order_bind, true);
		} else {
			setLayout(R.layout.capture, true);
		}
		// Android requires window features to be requested before content is added, so this stays
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		
		// Title bar
		TitleMgr tm = new TitleMgr(this);
		tm.initTitle();
		
		// Kept final so the click listener can swap the icon; the icon shows the action the next
		// tap will take, not the current state.
		final ImageView titleRightImage = (ImageView) findViewById(R.id.title_right_image);
		tm.setTitle(tm.getBackTitle(),
					new TitleRes("扫描投递袋条形码"), // sub title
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
		
		// UI
		View titleLayoutView = findViewById(R.id.app_title_layout);
		TextView middleTextView = (TextView) findViewById(R.id.title_middle_text);
		mTopTip = (TextView) findViewById(R.id.capture_top_tip);
		LinearLayout inputLayout = (LinearLayout) findViewById(R.id.capture_input_layout);
		// The layout is already fixed; this second pass only adjusts text, colours and visibility,
		// and any action not listed falls through to theme colour 1.
		if("录入包裹".equals(action)){
			middleTextView.setText("运单号扫描");
			mTopTip.setText("将运单条码放在扫码框内");
		} else if("guojiang_for_station_parcels".equals(action)){
			titleLayoutView.setBackgroundResource(R.color.app_theme_color2);
			inputLayout.setBackgroundResource(R.color.app_theme_color2);
			middleTextView.setText("扫描驿站二维码");
		} else if("guojiang_check_parcel".equals(action)){
			titleLayoutView.setBackgroundResource(R.color.app_theme_color2);
			// INVISIBLE rather than GONE, so the input bar still takes up its space in the layout.
			inputLayout.setVisibility(View.INVISIBLE);
			middleTextView.setText("扫描投递袋条码");
			mTopTip.setText("扫描投递袋条码，可以查看包裹详情");
		} else if ("火箭侠扫描绑定袋子".equals(action)) {
			// The OK button is hidden but still present, so mEditButton below is found and gets a
			// listener that cannot be tapped.
			findViewById(R.id.capture_input_ok).setVisibility(View.GONE);
			mTopTip.setText("扫描投递袋上的“寄件条形码或二维码”来绑定包裹");
		} else if("station_for_user_parcel".equals(action)){
			titleLayoutView.setBackgroundResource(R.color.app_theme_color2);
			inputLayout.setBackgroundResource(R.color.app_theme_color2);
			findViewById(R.id.capture_input_ok).setVisibility(View.GONE);
			middleTextView.setText("扫描投递袋条形码");
		} else {
			titleLayoutView.setBackgroundResource(R.color.app_theme_color1);
			inputLayout.setBackgroundResource(R.color.app_theme_color1);
			middleTextView.setText("绑定条码");
		}
		
		// Some layouts have no OK button, hence the null check; the listener reads mEditText only
		// at click time, after it has been assigned below.
		mEditButton = (Button) findViewById(R.id.capture_input_ok);
		if (mEditButton != null) {
			mEditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					callback(mEditText.getText().toString());
				}
			});
        }

        mEditText = (EditText) findViewById(R.id.capture_input_edit);
        if(mEditText != null){
            // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a Done key.
            mEditText.setImeOptions(6);


            Editable etext = mEditText.getEditableText();
            // Places the cursor after any text already in the field.
            Selection.setSelection(etext, etext.length());
            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {

                    // Any editor action submits, not only Done; spaces are stripped by
                    // Str.strClearEmpty before the value is returned.
                    String edit = Str.strClearEmpty(mEditText.getText().toString());
                    callback(edit);
                    return false;
                }
            });

            mEditText.addTextChangedListener(new TextWatcherExt() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher is detached while Str.formatBagCode works on the field, so a
                    // change made there cannot re-enter this method.
                    mEditText.removeTextChangedListener(this);

                    Log.d("22222", Str.formatBagCode(mEditText).length() + "");
                    mEditText.addTextChangedListener(this);

                    // Counts raw characters before stripping; for example, the 12th character
                    // typed submits at once, even if some of those characters are spaces.
                    if(s.length() == 12){
                        String edit = Str.strClearEmpty(mEditText.getText().toString());
                        callback(edit);
                    }

                    return;
                }
            });
        }

	}

	/**
	 * 返回识别结果
	 */
	@Override
	protected boolean callback(String ret) {
		// Overrides the base capture hook, so decoded scans and manual entries share this path:
		// store the text, return RESULT_OK and close.
		Intent intent = new Intent();
		intent.putExtra("result", ret);
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result for request code 100 with data is passed on unchanged; anything
		// else leaves this screen open.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	/**
	 * 按钮可用/不可用
	 * 
	 * @param btn
	 * @param enable
	 */
	public void setButtonEnableStyle(Button btn, boolean enable) {
		if (btn == null) {
			return;
		}
		
		// setBackgroundResource can replace the padding with the new drawable's own, so the old
		// values are saved and put back afterward.
		int pb = btn.getPaddingBottom();
		int pt = btn.getPaddingTop();
		int pr = btn.getPaddingRight();
		int pl = btn.getPaddingLeft();
		
		if (enable) {
			btn.setBackgroundResource(R.drawable.app_btn_selector);
			btn.setTextColor(getResources().getColorStateList(R.color.app_button_textcolor_selector));
		} else {
			btn.setBackgroundResource(R.drawable.app_btn_disable_selector);
			btn.setTextColor(getResources().getColor(R.color.app_font_2));
		}

		btn.setPadding(pl, pt, pr, pb);
	}
}
