/*
 * Scans the front of an ID card, recognises it with the OCR SDK, shows the recognised fields, and
 * on submit uploads the photo and then the certification data for the user id from the intent. The
 * OCR token is requested while the views are set up. Tapping the card image opens the OCR camera
 * for request 102, and its result runs recognizeIDCard, whose callback stores iDCardResult and
 * fills the fields. Submit uploads imagePath with reply code 1019, and a good upload sends the
 * certification request with reply code 1472, which closes the screen on success. onDestroy
 * releases the native camera helper and the OCR instance.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ocr.ui.camera.CameraNativeHelper;
import com.app.ocr.ui.camera.OCRCameraActivity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.consts.AppConfig;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;
import droid.frame.utils.android.Log;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.FileUtils;

import java.io.File;

/**
 * @类说明: 扫描实名制activity
 */

public class KangarooScanAutonymActivity extends BaseActivity2 implements View.OnClickListener
{
    /**
     * Serves both as the tap target that opens the camera and as the preview of the recognised
     * card.
     */
    private ImageView mIDCardIV;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Read before super.onCreate and passed unchanged to the certification request.
        userId = getIntent().getStringExtra("userId"); //获取用户id
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById()
    {
        setContentView(R.layout.kangaroo_scan_autonym_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("智能实名(扫描身份证)");
        mIDCardIV = (ImageView) findViewById(R.id.courier_font_iv);
        mIDCardIV.setOnClickListener(this);
        mNameTV = (TextView) findViewById(R.id.name);
        mGenderTV = (TextView) findViewById(R.id.gender);
        mEthnicTV = (TextView) findViewById(R.id.ethnic);
        mBirthTV = (TextView) findViewById(R.id.birth);
        mAddressTV = (TextView) findViewById(R.id.address);
        mIdNumberTV = (TextView) findViewById(R.id.id_number);
        mButtonLL = (LinearLayout) findViewById(R.id.button);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Runs while the view is built; its success callback sets hasGotToken and initialises the
        // native camera helper with the OCR license.
        initAccessTokenWithAkSk();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.cancel:
                finish();
                break;
            case R.id.courier_font_iv:
                menuALbumPhoto();
                break;
            case R.id.submit:
                // Submit does nothing until a camera result has set imagePath, and the button row
                // only becomes visible after a complete recognition in setIDCardBitmap.
                if(isEmpty(imagePath))
                    return;
                AppHttp.getInstance().postFils(new String[]{imagePath});////上传档案资料
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1019:////上传图片
            {
                // Reply to the photo upload sent by the submit button.
                ReqResult reqResult = JSON.parser(msg.obj, String.class);
                if(checkLoginStatus(reqResult))
                {
                    if(reqResult.getResult() == null)
                    {
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return true;
                    }
                    // Strips backslashes, brackets and quotes, so a result of ["a","b"] becomes
                    // a,b; the cleaned comma-joined string, not the split array, is what the
                    // certification request receives.
                    String image = ((String) reqResult.getResult()).replace("\\", "").replace("[", "").replace("]", "").replace("\"", "");
                    String[] images = image.split(",");
                    // A result made only of commas splits to an empty array and is reported as an
                    // upload failure.
                    if(null == images || images.length < 1)
                    {
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return true;
                    }
                    // iDCardResult stays null until the first OCR callback, and is also set to
                    // null when a callback delivers null.
                    if(null == iDCardResult)
                    {
                        cancelLoadingDialog();
                        showToast("识别失败");
                        return true;
                    }
                    // The loading dialog stays open until the 1472 reply closes it.
                    showLoadingDialog("正在上传资料");
                    // Argument order is user id, id number, image string, empty string, address,
                    // ethnic group, name; each OCR field is converted with toString().
                    AppHttp.getInstance().certification(userId, iDCardResult.getIdNumber().toString(), image, "", iDCardResult.getAddress().toString(), iDCardResult.getEthnic().toString(), iDCardResult.getName().toString());
                }else{
                    cancelLoadingDialog();
                    showToast(reqResult.getMessage());
                }
            }
            return false;
            case 1472://上传资料
            {
                // A null result keeps the screen open with a toast; any other result counts as
                // success and closes the screen.
                cancelLoadingDialog();
                ReqResult reqResult = JSON.parser(msg.obj, String.class);
                if(checkLoginStatus(reqResult))
                {
                    if(reqResult.getResult() == null)
                    {
                        showToast("上传失败");//上传失败
                        return true;
                    }
                    showToast("上传成功");
                    finish();
                }
                else
                {
                    showToast(reqResult.getMessage());
                }
            }
            return false;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera results for request 102 that carry data are handled. The OCR reads the app's
        // save file, while imagePath from the "filePath" extra is the image that is displayed and
        // uploaded.
        if(requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && null != data)
        {
            String type = data.getStringExtra("contentType");
            String filePath = FileUtils.getSaveFile(getApplicationContext()).getAbsolutePath();
            imagePath = data.getStringExtra("filePath");
            if(!TextUtils.isEmpty(type))
            {
                // menuALbumPhoto always asks for IDCardFront; a returned type other than these two
                // values is ignored.
                if("IDCardFront".equals(type))
                {
                    recIDCard("front", filePath, imagePath);
                }else if("IDCardBack".equals(type))
                {
                    recIDCard("back", filePath, imagePath);
                }
            }
        }
    }

    private TextView mNameTV;//姓名

    private TextView mGenderTV;//性别

    private TextView mEthnicTV;//民族

    private TextView mBirthTV;//出生日期

    private TextView mAddressTV;//地址

    private TextView mIdNumberTV;//身份证号

    private static final int REQUEST_CODE_CAMERA = 102;

    private LinearLayout mButtonLL; //提交或者取消

    private String imagePath;//扫描身份正面图片的路径

    /**
     * Builds the request with the card side, direction detection and image quality 20 (range
     * 0-100) and recognises it asynchronously; the callback stores every result, but only
     * front-side results update the screen.
     */
    private void recIDCard(final String idCardSide, final String filePath, final String imagePath)
    {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>()
        {
            @Override
            public void onResult(IDCardResult result)
            {
                iDCardResult = result;
                if(null != result)
                {
                    if("front".equals(idCardSide))
                    {//正面图片
                        // Without an image path, the save file is copied into the capture
                        // directory under a current-millisecond name, and the copy is shown only
                        // if the copy succeeds.
                        if(isNotEmpty(imagePath))
                        {//有图片路径
                            setIDCardBitmap(result, imagePath);
                        }else{//显示上次识别正面的图片
                            String bigFile = AppConfig.getCaptureDir() + "/" + System.currentTimeMillis();
                            if(FileUtils.copy(filePath, bigFile))
                            {
                                setIDCardBitmap(result, bigFile);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error)
            {
                // Errors are only logged, so iDCardResult keeps whatever value it had before.
                Log.e("11111", "文字识别异常", error);
            }
        });
    }

    /**
     * Set once the OCR token request succeeds.
     */
    private boolean hasGotToken = false;

    /**
     * Latest recognition result; the 1019 handler reads it to build the certification request.
     */
    private IDCardResult iDCardResult = null;

    private void initAccessTokenWithAkSk()
    {
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>()
        {
            @Override
            public void onResult(AccessToken result)
            {
                result.getAccessToken();
                hasGotToken = true;
                CameraNativeHelper.init(getContext(), OCR.getInstance().getLicense(), new CameraNativeHelper.CameraNativeInitCallback()
                {
                    @Override
                    public void onError(int errorCode, Throwable e)
                    {
                        String msg;
                        // Codes 10 to 12 get a text message and other codes are logged as the
                        // number itself; nothing is shown to the user.
                        switch(errorCode)
                        {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        Log.d("11111", "本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
            }

            @Override
            public void onError(OCRError error)
            {
                error.printStackTrace();
                showToast("文字识别验证失败");
            }
        }, BeeApplication.getContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    /**
     * The camera writes to the same save file that onActivityResult later passes to the OCR, with
     * native quality control and manual mode enabled and the front side requested.
     */
    private void menuALbumPhoto()
    {
        Intent intent = new Intent(getContext(), OCRCameraActivity.class);
        intent.putExtra("outputFilePath", FileUtils.getSaveFile(getContext()).getAbsolutePath());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", "IDCardFront");
        intent.putExtra("from", 1);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void setIDCardBitmap(IDCardResult result, String path)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Requires a decodable image and non-empty name, gender, ethnic group, id number and
        // address, while birthday is not checked; otherwise the submit and cancel row is hidden.
        if(null == bitmap || !isNotEmpty(result.getName()) || !isNotEmpty(result.getGender()) || !isNotEmpty(result.getEthnic()) || !isNotEmpty(result.getIdNumber()) || !isNotEmpty(result.getAddress()))
        {
            showToast("识别失败");
            mButtonLL.setVisibility(View.GONE);
            return;
        }
        mIDCardIV.setImageBitmap(bitmap);
        mNameTV.setText("姓名：  " + result.getName());
        mGenderTV.setText("性别：  " + result.getGender());
        mEthnicTV.setText("民族：  " + result.getEthnic());
        mBirthTV.setText("出生日期：" + result.getBirthday());
        mAddressTV.setText("住址：  " + result.getAddress());
        mIdNumberTV.setText("身份证号：" + result.getIdNumber());
        mButtonLL.setVisibility(View.VISIBLE);
    }

    private void handlerLoadImage(String path)
    {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Half the screen width less 42dp, or 155dp when the width reads 0; for example, 1080px at
        // density 3 gives (1080 - 126) / 2 = 477px.
        int w = width != 0 ? (width - Utils.dpToPx(42, getResources())) / 2 : Utils.dpToPx(155, getResources());
        int h = Utils.dpToPx(99.5f, getResources());
        BitmapUtils.getImageThumbnail(path, w, h);
    }

    @Override
    protected void onDestroy()
    {
        // 释放本地质量控制模型
        CameraNativeHelper.release();
        OCR.getInstance().release();
        super.onDestroy();
    }
}
