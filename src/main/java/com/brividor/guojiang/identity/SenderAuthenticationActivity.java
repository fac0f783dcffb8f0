/*
 * Collects a sender's real name, identity number and up to two photos (card front and card held in
 * hand), then submits them for the parcel passed in the "item" intent extra. Photos come back from
 * CourierCameraActivity; onActivityResult picks the slot and handlerLoadImage stores the path only
 * when a thumbnail decodes. Submitting with no photos sends the text fields straight to
 * courierParcelListUserIdCardSubmit. Otherwise the photos are uploaded first, and the paths in the
 * 1392 reply are passed into that same submit call. A 1388 message closes the screen with
 * RESULT_OK when checkLoginStatus accepts it.
 */
package com.brividor.guojiang.identity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.CourierCameraActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.Str;

public class SenderAuthenticationActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Slot markers for the next camera result: handlerLoadImage writes a FRONT result to index 0
     * and any other type to index 1.
     */
    private final static int FRONT = 1;
    private final static int INHAND = 2;

    private EditText mUserNameET;
    private EditText mIdentityNumberET;
    private ImageView mIdCardIV;
    private ImageView mIdCardInHandIV;
    private Button mSubmit;

    /**
     * Local file paths of the chosen photos, index 0 for the card front and index 1 for the card
     * in hand; an entry stays null until its thumbnail decodes.
     */
    private String[] originImagePath = new String[2];

    /**
     * Replaced rather than filled by the 1392 handler, so its length follows the reply, for
     * example one entry when only one photo was uploaded.
     */
    private String[] resultImagePath = new String[2]; // 务必检查数组长度

    private NewParcelBean parcelBean = null;
    /**
     * Last requested slot; onActivityResult sets it again from the request code before loading the
     * image.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parcel whose order phone is sent on submit; the submit button refuses with a toast when
        // it is null.
        parcelBean = (NewParcelBean) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        // The layout must be set before super.findViewById and the lookups below, or findViewById
        // finds no views.
        setContentView(R.layout.courier_identity_authentication);
        super.findViewById();
        getAppTitle().setCommonTitle("录入身份信息");
        mUserNameET = findViewById(R.id.usernameET);
        mIdentityNumberET = findViewById(R.id.identitynumberET);
        mUserNameET.addTextChangedListener(watcherExt);
        mIdentityNumberET.addTextChangedListener(watcherExt);

        mIdCardIV = findViewById(R.id.idcard_iv);
        mIdCardIV.setOnClickListener(this);

        mIdCardInHandIV = findViewById(R.id.idcard_hand_iv);
        mIdCardInHandIV.setOnClickListener(this);

        mSubmit = findViewById(R.id.submit_bt);
        mSubmit.setOnClickListener(this);
    }

    /**
     * Enables submit only while both fields hold non-blank text after trimming, so a name of "  "
     * keeps it disabled; photos play no part here.
     */
    private TextWatcherExt watcherExt = new TextWatcherExt() {
        @Override
        public void afterTextChanged(Editable s) {
            if (mUserNameET.getText().toString().trim().length() > 0 && mIdentityNumberET.getText().toString().trim().length() > 0) {
                setCourierButtonEnableStyle(mSubmit, true);
            } else {
                setCourierButtonEnableStyle(mSubmit, false);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // One camera intent serves both photos; request codes 1701 and 1702 tell onActivityResult
        // which slot the result belongs to.
        Intent intent = new Intent(getContext(), CourierCameraActivity.class);
        switch (view.getId()){
            case R.id.idcard_iv:
                type = FRONT;
                startActivityForResult(intent, 1701);
                break;
            case R.id.idcard_hand_iv:
                type = INHAND;
                startActivityForResult(intent, 1702);
                break;
            case R.id.submit_bt:
                // Checks run in order (name, then identity number format) and stop at the first
                // failure with a toast.
                if (isEmpty(mUserNameET.getText().toString())) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (isEmpty(mIdentityNumberET.getText().toString()) || !Str.isIdentityNumber(mIdentityNumberET.getText().toString())) {
                    showToast("请输入有效的身份证号");
                    return;
                }
                // With no photo in either slot there is nothing to upload, so both image arguments
                // go out as empty strings.
                if (isEmpty(originImagePath[0]) && isEmpty(originImagePath[1])) {
                    if (parcelBean != null) {
                        showLoadingDialog("正在上传");
                        AppHttp.getInstance().courierParcelListUserIdCardSubmit(parcelBean.getOrderUserPhone(), mUserNameET.getText().toString(), mIdentityNumberET.getText().toString(), "", "");
                    } else {
                        showToast("数据有误，请重试");
                    }
                } else if (parcelBean == null) {
                    showToast("数据有误，请重试");
                } else {
                    showLoadingDialog("正在上传");
                    // Only non-empty paths are uploaded, so the reply holds one or two paths in
                    // the same order as the files sent.
                    if (isNotEmpty(originImagePath[0]) && isNotEmpty(originImagePath[1])) {
                        AppHttp.getInstance().postFils(1392, originImagePath);
                    } else if (isNotEmpty(originImagePath[0])) {
                        AppHttp.getInstance().postFils(1392, new String[]{originImagePath[0]});
                    } else {
                        AppHttp.getInstance().postFils(1392, new String[]{originImagePath[1]});
                    }
                }
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1388:
                cancelLoadingDialog();
                // On success the screen finishes with RESULT_OK; otherwise it stays open and shows
                // the server message.
                ReqResult result1 = JSON.parser(msg.obj);
                if (checkLoginStatus(result1)) {
                    showToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(result1.getMessage());
                }
                return false;

            case 1392: //上传凭证
                // The result is a string shaped like a JSON array; stripping backslashes, brackets
                // and quotes and then splitting on commas turns ["a.jpg","b.jpg"] into a.jpg and
                // b.jpg.
                ReqResult result2 = JSON.parser(msg.obj, String.class);
                if (result2.getResult() == null) {
                    cancelLoadingDialog();
                    showToast("图片上传失败");
                    return false;
                }
                if (checkLoginStatus(result2)) {
                    String paths = (String) result2.getResult();
                    paths = paths.replace("\\", "").replace("[", "").replace("]", "").replace("\"", "");
                    resultImagePath = paths.split(",");
                    if (resultImagePath == null || resultImagePath.length == 0) {
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return true;
                    }
                    // A single returned path goes to whichever field's local slot was filled,
                    // since only that one photo was sent.
                    if (resultImagePath.length == 1) {
                        if (isNotEmpty(originImagePath[0])) {
                            AppHttp.getInstance().courierParcelListUserIdCardSubmit(parcelBean.getOrderUserPhone(), mUserNameET.getText().toString(), mIdentityNumberET.getText().toString(), resultImagePath[0], "");
                        } else {
                            AppHttp.getInstance().courierParcelListUserIdCardSubmit(parcelBean.getOrderUserPhone(), mUserNameET.getText().toString(), mIdentityNumberET.getText().toString(), "", resultImagePath[0]);
                        }
                    } else {
                        AppHttp.getInstance().courierParcelListUserIdCardSubmit(parcelBean.getOrderUserPhone(), mUserNameET.getText().toString(), mIdentityNumberET.getText().toString(), resultImagePath[0], resultImagePath[1]);
                    }
                } else {
                    cancelLoadingDialog();
                    showToast(result2.getMessage());
                }
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Thumbnail width is half of the screen width minus 42dp, with 155dp when the width reads 0;
     * for a 1080 px screen where 42dp comes to 126 px, w = (1080 - 126) / 2 = 477.
     */
    private void handlerLoadImage(String path) {
        Bitmap bitmap;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int availableWidth = dm.widthPixels;
        int w;
        if (availableWidth != 0) {
            w = (availableWidth - Utils.dpToPx(42, getResources())) / 2;
        } else {
            w = Utils.dpToPx(155, getResources());
        }
        int h = Utils.dpToPx(99.5f, getResources());
        bitmap = BitmapUtils.getImageThumbnail(path, w, h);
        // The path is recorded only when decoding succeeds, so a file that yields no thumbnail is
        // never uploaded.
        if (bitmap != null) {
            if (type == FRONT) {
                originImagePath[0] = path;
                mIdCardIV.setImageBitmap(bitmap);
            } else {
                originImagePath[1] = path;
                mIdCardInHandIV.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the two camera request codes count, and an empty "file"
        // extra leaves both slots unchanged.
        if(resultCode == RESULT_OK && (1701 == requestCode || 1702 == requestCode)){
            String filePath = data.getStringExtra("file");
            if(!Str.isEmpty(filePath)) {
               type = 1701 == requestCode ? FRONT : INHAND;
               handlerLoadImage(filePath);
            }
        }
    }
}
