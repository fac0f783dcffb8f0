/*
 * Shows a QR scanning screen on top of the base capture activity and hands the decoded text back
 * to whoever started it. onCreate picks the layout, title and hint from the intent action and adds
 * a flashlight toggle to the title bar. callback returns the scan as the "result" extra with
 * RESULT_OK and closes the screen. A RESULT_OK answer to request 100 is passed back the same way.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavio.station.R;
import com.zbar.camera.CameraManager;
import com.zbar.client.CaptureActivity;

import droid.frame.activity.title.TitleMgr;
import droid.frame.activity.title.TitleRes;

/**
 * Function: 自定义二维码扫描界面
 */
public class TaskCaptureActivity extends CaptureActivity {

    /**
     * True while the torch is on; only the title-bar button flips it, so it starts false.
     */
    private boolean isOpenFlash;

    @Override
    public void onCreate(Bundle state) {
        // Stays empty unless the action matches one of the two known strings; an unmatched action
        // also skips setLayout.
        String title = "";
        String intentAction = getIntent().getAction();
        if ("火箭侠任务扫描二维码".equals(intentAction)) {
            setLayout(R.layout.capture_task, true);
            title = "扫码";
        } else if ("扫描火箭侠二维码".equals(intentAction)) {
            setLayout(R.layout.capture_task, true);
            title = "扫描火箭侠二维码";
        }

        // Android requires window features to be requested before any content is added, so this
        // call comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(state);
        final TitleMgr title_mgr = new TitleMgr(this);
        title_mgr.initTitle();

        final ImageView titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        title_mgr.setTitle(title_mgr.getBackTitle(), new TitleRes(title), new TitleRes(R.drawable.title_flashlight_on_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon is swapped to show what the next tap will do: the off selector while
                // the light is lit, the on selector while it is dark.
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


        if ("火箭侠任务扫描二维码".equals(intentAction)) {
            ((TextView) findViewById(R.id.scan_tip_tv)).setText("请扫描用户二维码");

        } else if ("扫描火箭侠二维码".equals(intentAction)) {
            ((TextView) findViewById(R.id.scan_tip_tv)).setText("扫描火箭侠二维码完成交接");
        }
    }


    @Override
    protected boolean callback(String barData) {
        Intent intent = new Intent();
        intent.putExtra("result", barData);
        setResult(RESULT_OK, intent);
        finish();

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 100:
                // A cancel or a null intent leaves this screen open.
                if (RESULT_OK == resultCode && intent != null) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
