/*
 * Collects a real-name verification for the user passed in as userId. The first image slot opens
 * an ID-card camera whose front photo is checked by the Baidu OCR SDK, the second opens a separate
 * camera for another document photo, and submit uploads both files. The OCR access token is
 * requested when views are bound, and only once it arrives is the native quality-control model
 * initialized with the SDK license; both are released in onDestroy. Submission runs in two steps
 * through handleMessage: upload result 1019 yields server paths, which are then sent with the name
 * and ID number as request 1472, and success closes the screen.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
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
import com.brividor.guojiang.app.CourierCameraActivity;
import com.brividor.guojiang.consts.AppConfig;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;
import droid.frame.utils.android.Log;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.FileUtils;
import droid.frame.utils.lang.Str;

import java.io.File;

public class KangarooInputAutonymActivity extends BaseActivity2 implements View.OnClickListener{

    private TextView mNameTV;
    private TextView mIdNumberTV;
    private ImageView mImage1;
    private ImageView mImage2;
    private TextView mSubmitTV;

    /**
     * Request code for the ID-card OCR camera; the second camera uses the literal 103, which
     * onActivityResult checks separately.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private String[] pics = new String[2];

    /**
     * 第二张证件照片的保存路径
     */
    private String capturePath;
    /**
     * 身份证正面照片的路径
     */
    private String imagePath;

    /**
     * 提交实名认证的用户ID
     */
    private String userId;

    /**
     * Set to true only when the OCR access-token callback succeeds.
     */
    private boolean hasGotToken = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // userId is stored before super.onCreate and is sent unchanged as the first argument of
        // certification in handleMessage.
        userId = intent.getStringExtra("userId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.kangaroo_input_autonym_activity);
        mNameTV = findViewById(R.id.name);
        mIdNumberTV = findViewById(R.id.id_number);
        mImage1 = findViewById(R.id.image1);
        mImage1.setOnClickListener(this);
        mImage2 = findViewById(R.id.image2);
        mImage2.setOnClickListener(this);
        mSubmitTV = findViewById(R.id.submit);
        mSubmitTV.setOnClickListener(this);
        // The asynchronous token request is started each time this view-binding hook runs.
        initAccessTokenWithAkSk();
        super.findViewById();
    }
    private void initAccessTokenWithAkSk() {
        // On success the native helper is initialized with the license from the same OCR instance,
        // so the local model is never set up before a token exists; on failure the user only sees
        // a toast.
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasGotToken = true;
                CameraNativeHelper.init(getContext(), OCR.getInstance().getLicense(),
                        new CameraNativeHelper.CameraNativeInitCallback() {
                            @Override
                            public void onError(int errorCode, Throwable e) {
                                String msg;
                                // Codes 10, 11 and 12 map to fixed messages; any other code is
                                // logged as its number, e.g. 13 is logged as "13".
                                switch (errorCode) {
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
            public void onError(OCRError error) {
                error.printStackTrace();
                showToast("文字识别验证失败");
            }
        }, BeeApplication.getContext(),"YOUR_OCR_API_KEY",
                "YOUR_OCR_SECRET_KEY");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image1:
                Intent intentCamera = new Intent(getContext(), OCRCameraActivity.class);
                // onActivityResult calls FileUtils.getSaveFile again and hands that path to OCR,
                // so the two calls are expected to name the same file.
                intentCamera.putExtra("outputFilePath", FileUtils.getSaveFile(getContext()).getAbsolutePath());
                intentCamera.putExtra("nativeEnable", true);
                // nativeEnableManual设置了之后相机界面中不再自动初始化和释放模型
                // 需手动使用CameraNativeHelper初始化和释放模型
                intentCamera.putExtra("nativeEnableManual", true);
                // The camera returns contentType in its result; only IDCardFront leads to a
                // displayed image.
                intentCamera.putExtra("contentType", "IDCardFront");
                intentCamera.putExtra("from", 1);
                startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
                break;
            case R.id.image2:
                // The result extra "file" from this camera becomes capturePath.
                Intent intent = new Intent(getContext(), CourierCameraActivity.class);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 103);
                break;
            case R.id.submit:
                String name = mNameTV.getText().toString().trim();
                String idNumber = mIdNumberTV.getText().toString().trim();
                // Name, ID number and both photo paths are checked here.
                if ("".equals(name)){
                    showToast("请输入真实姓名");
                }else if ("".equals(idNumber)){
                    showToast("请输入身份证号");
                }else if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(capturePath)){
                    showToast("请拍摄证件照片");
                }else {
                    showLoadingDialog("正在上传图片");
                    // capturePath is uploaded first and imagePath second; handleMessage passes the
                    // returned paths to certification in the order the server lists them.
                    AppHttp.getInstance().postFils(new String[] {capturePath, imagePath});
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // capturePath is assigned even when the extra is empty, which clears an earlier photo path
        // so submit refuses until a new one is taken; the thumbnail loads only for a non-empty
        // path.
        if (resultCode == RESULT_OK && 103 == requestCode) {
            capturePath = data.getStringExtra("file");
            if (!Str.isEmpty(capturePath)) handlerLoadImage(capturePath);
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String contentType = data.getStringExtra("contentType");
                // This is the camera's output file, the one OCR reads; imagePath may be empty, in
                // which case recIDCard copies this file instead.
                String filePath = FileUtils.getSaveFile(getApplicationContext()).getAbsolutePath();
                // imagePath is set before recognition finishes, so the submit check depends on
                // this path and not on the OCR outcome.
                imagePath = data.getStringExtra("filePath");
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front",filePath,imagePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back",filePath,imagePath);
                    }
                }
            }
        }
    }

    private void recIDCard(final String idCardSide,final String filePath,final String imagePath) {
        IDCardParams param = new IDCardParams();
        // OCR always reads the camera output file; the imagePath argument is used only for
        // display.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(20);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result!=null) {
                    // Only the front side is handled; a back-side result is only logged.
                    if ("front".equals(idCardSide)){
                        if (isNotEmpty(imagePath)){
                            setIDCardBitmap(result,imagePath);
                        }else {
                            // The fallback copy is named by the current milliseconds inside the
                            // capture directory; the imagePath field changes only if the copy
                            // succeeds.
                            String absolutePath = AppConfig.getCaptureDir() + "/" + System.currentTimeMillis();
                            if (FileUtils.copy(filePath,absolutePath)) {
                                KangarooInputAutonymActivity.this.imagePath = absolutePath;
                                setIDCardBitmap(result,absolutePath);
                            }
                        }
                    }
                }
                Log.d("11111", result.toString());
            }
            @Override
            public void onError(OCRError error) {
                Log.e("11111","文字识别异常",error);
            }
        });
    }

    private void setIDCardBitmap(IDCardResult result,String path){
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The photo is shown only if it decodes and all five fields are non-empty; a missing
        // ethnic field alone is enough to show the failure toast.
        if (bitmap != null && isNotEmpty(result.getName()) && isNotEmpty(result.getGender()) && isNotEmpty(result.getEthnic())
                && isNotEmpty(result.getIdNumber())
                && isNotEmpty(result.getAddress())) {
            mImage1.setImageBitmap(bitmap);
        }else {
            showToast("识别失败");
        }
    }
    /**
     * 显示拍照返回图片的缩略图
     *
     * @param imagePath 图片的地址
     */
    private void handlerLoadImage(String imagePath) {
        int width;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;

        // Example: a 1080 px wide screen at density 3 subtracts 42 dp = 126 px, giving (1080 -
        // 126) / 2 = 477 px; a zero width falls back to a fixed 155 dp.
        if (width == 0) {
            width = Utils.dpToPx(155.0F, getResources());
        } else {
            width = (width - Utils.dpToPx(42.0F, getResources())) / 2;
        }

        int height = Utils.dpToPx(99.5f, getResources());

        // If decoding fails the second slot keeps its previous image.
        Bitmap bitmap = BitmapUtils.getImageThumbnail(imagePath, width, height);
        if (bitmap != null) {
            mImage2.setImageBitmap(bitmap);
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        ReqResult res;
        switch (msg.what) {
            // 图片上传结果
            case 1019:
                res = JSON.parser(msg.obj, String.class);
                // If checkLoginStatus fails, the dialog is closed and the server message is shown.
                if (checkLoginStatus(res)) {
                    if (res.getResult() == null) {
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return true;
                    }
                    // 返回的是图片地址的JSON数组字符串，去掉转义和括号后拆分
                    String[] picPaths = ((String) res.getResult()).replace("\\","")
                            .replace("[","").replace("]","")
                            .replace("\"","").split(",");
                    // Fewer than two paths, e.g. a one-element array, ends the flow with a failure
                    // toast instead of sending certification.
                    if (picPaths==null || picPaths.length<2){
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return true;
                    }
                    // The loading dialog is re-shown with new text and stays open until the 1472
                    // result closes it.
                    showLoadingDialog("正在上传资料");
                    String name = mNameTV.getText().toString().trim();
                    String idNumber = mIdNumberTV.getText().toString().trim();
                    // Name and ID number are read again from the fields at this point, so edits
                    // made during the upload are what get submitted.
                    AppHttp.getInstance().certification(userId,idNumber,picPaths[0],picPaths[1],
                            "","",name);
                } else {
                    cancelLoadingDialog();
                    showToast(res.getMessage());
                }
                break;
            // 实名认证资料提交结果
            case 1472:
                // The dialog is closed first, so every outcome of the certification request
                // dismisses it.
                cancelLoadingDialog();
                res = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(res)) {
                    if (res.getResult() == null) {
                        showToast("上传失败");
                        return true;
                    }
                    showToast("上传成功");
                    // The screen closes only when the server result is non-null.
                    finish();
                } else {
                    showToast(res.getMessage());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Both handled cases reach this point after break and return false; only their early exits
        // return true.
        return false;
    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        OCR.getInstance().release();
        super.onDestroy();
    }
}
