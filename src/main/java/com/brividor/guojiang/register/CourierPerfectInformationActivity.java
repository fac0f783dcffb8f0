/*
 * Collects a courier's ID data for review. The front of the ID card is shot with the OCR camera
 * and recognized, and the hand-held card photo is taken with CourierCameraActivity. Recognized
 * fields, local paths and later the uploaded URLs all go into one IDCardInfoBean shared through
 * AppCache. The submit button gets its click listener only once both local image paths are set.
 * Submitting first posts both files; the upload reply, read in handleMessage, supplies the URLs
 * for the data submission. When that submission succeeds, the cached user's audit is rewritten as
 * under review and the activity finishes with RESULT_OK.
 */
package com.brividor.guojiang.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.CourierCameraActivity;
import com.brividor.guojiang.consts.AppConfig;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.IDCardInfoBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;
import droid.frame.utils.android.Log;
import droid.frame.utils.http.BitmapUtils;
import droid.frame.utils.lang.FileUtils;
import droid.frame.utils.lang.Str;

import java.io.File;

/**
 * 快递员完善资料
 */

public class CourierPerfectInformationActivity extends BaseActivity2 implements View.OnClickListener {

    // 身份证正面
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    // 身份证背面
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    /**
     * Request code for the OCR camera. The hand-held photo uses the literal 103 instead.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private ImageView mIDCardIV;
    private ImageView mHandIV;

    private Button mSubmitBT;
    /**
     * Set true only by the token success callback and never reset.
     */
    private boolean hasGotToken = false;
    /**
     * Taken from AppCache or created and stored there in onCreate. setIDCardBitmap and
     * handlerLoadImage fill it, and handleMessage uploads and submits it.
     */
    private IDCardInfoBean idCardInfoBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A bean already in AppCache is reused, so data from an earlier visit carries into this
        // screen.
        idCardInfoBean = AppCache.getIdCardInfoBean();
        if (idCardInfoBean == null) {
            idCardInfoBean = new IDCardInfoBean();
            AppCache.setIdCardInfoBean(idCardInfoBean);
        }

        // The bean is ready before super.onCreate, in case the base class triggers findViewById
        // during that call.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_register_perfectinformation);
        super.findViewById();
        getAppTitle().setCommonTitle("完善资料");

        mIDCardIV = (ImageView) findViewById(R.id.courier_font_iv);
        mHandIV = (ImageView) findViewById(R.id.courier_hand_iv);
        mSubmitBT = (Button) findViewById(R.id.submit_bt);
        mIDCardIV.setOnClickListener(this);
        mHandIV.setOnClickListener(this);
        // Submit starts disabled with no click listener. setIDCardBitmap and handlerLoadImage
        // enable it only once both images are present.
        setButtonEnableStyle(mSubmitBT, false);
        // Starts the asynchronous token request once the views exist. Until its callback runs,
        // hasGotToken stays false.
        initAccessTokenWithAkSk();
    }

    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            showToast("token获取失败");
        }
        return hasGotToken;
    }

    // 用明文ak，sk初始化
    private void initAccessTokenWithAkSk() {
        // On success, the callback sets hasGotToken and initializes local quality control with the
        // OCR license. Failures only print a trace and show a toast.
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasGotToken = true;

                //初始化本地质量控制
                CameraNativeHelper.init(getContext(), OCR.getInstance().getLicense(),
                        new CameraNativeHelper.CameraNativeInitCallback() {
                            @Override
                            public void onError(int errorCode, Throwable e) {
                                // Codes 10, 11 and 12 map to fixed messages, and any other code is
                                // logged as its number. The error is logged only; the user sees
                                // nothing.
                                String msg;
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
        }, BeeApplication.getContext(),
                "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.courier_font_iv:
                // Opens the OCR camera for the card front, with native quality control and manual
                // mode on. The capture is written to the FileUtils save file, and the result
                // returns under REQUEST_CODE_CAMERA.
                Intent intent = new Intent(getContext(), OCRCameraActivity.class);
                intent.putExtra("outputFilePath", FileUtils.getSaveFile(getContext()).getAbsolutePath());
                intent.putExtra("nativeEnable", true);
                intent.putExtra("nativeEnableManual", true);
                intent.putExtra("contentType", "IDCardFront");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                break;

            case R.id.courier_hand_iv:
                // The hand-held photo returns under 103 with its path in the "file" extra, which
                // onActivityResult passes to handlerLoadImage.
                startActivityForResult(new Intent(getContext(), CourierCameraActivity.class), 103);
                break;

            // Reachable only while setButtonEnableStyle has attached this listener. The null and
            // path checks repeat that precondition and return silently if it fails.
            case R.id.submit_bt: {

                if (idCardInfoBean == null) {
                    return;
                }

                if (isEmpty(idCardInfoBean.getLocalIDCardImagePath()) || isEmpty(idCardInfoBean.getLocalInHandCardImagePath())) {
                    return;
                }

                showLoadingDialog("正在上传图片");

                // Front image first, hand-held image second. The 1019 branch of handleMessage
                // reads the returned URLs in this same order.
                AppHttp.getInstance().postFils(new String[]{idCardInfoBean.getLocalIDCardImagePath(), idCardInfoBean.getLocalInHandCardImagePath()});


            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The 103 branch is tested first, so a successful hand-held capture never reaches the OCR
        // branch.
        if ((resultCode == RESULT_OK) && (103 == requestCode)) {
            String filePath = data.getStringExtra("file");
            if (!Str.isEmpty(filePath)) {
                handlerLoadImage(filePath);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                // Recognition reads the shared save file the camera wrote to. The returned
                // "filePath" extra is passed on separately as the image path to display.
                String filePath = FileUtils.getSaveFile(getApplicationContext()).getAbsolutePath();
                String encodeFileName = data.getStringExtra("filePath");
                // Only the IDCardFront and IDCardBack content types start recognition; any other
                // value is ignored.
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath, encodeFileName);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath, encodeFileName);
                    }
                }
            }
        }

    }

    /**
     * Runs OCR on filePath for the given side, with direction detection on and image quality 20.
     * Only front-side results change any state, through setIDCardBitmap; a back-side result is
     * only logged.
     */
    private void recIDCard(final String idCardSide, final String filePath, final String imagePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {

                        // 图像存在
                        if (isNotEmpty(imagePath)) {
                            setIDCardBitmap(result, imagePath);
                        } else {
                            String newFilePath = AppConfig.getCaptureDir() + "/" + System.currentTimeMillis();
                            if (FileUtils.copy(filePath, newFilePath)) {
                                setIDCardBitmap(result, newFilePath);
                            }
                        }
                    }
                }

                Log.d("11111", result.toString());
            }

            @Override
            public void onError(OCRError error) {
                // Errors are only logged: no toast is shown, and the bean and button stay as they
                // were.
                Log.e("11111", "文字识别异常", error);
            }
        });
    }

    /**
     * Accepts the result only if the file decodes and all five fields are non-empty. On any
     * failure it shows "识别失败" and leaves the image, bean and button untouched.
     */
    private void setIDCardBitmap(IDCardResult result, String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        if (bitmap == null
                || !isNotEmpty(result.getName())
                || !isNotEmpty(result.getGender())
                || !isNotEmpty(result.getEthnic())
                || !isNotEmpty(result.getIdNumber())
                || !isNotEmpty(result.getAddress())
                ) {
            showToast("识别失败");
            return;
        }

        mIDCardIV.setImageBitmap(bitmap);
        idCardInfoBean.setLocalIDCardImagePath(filePath);

        idCardInfoBean.setName(result.getName().toString());
        idCardInfoBean.setGender(result.getGender().toString());
        idCardInfoBean.setEthnic(result.getEthnic().toString());
        idCardInfoBean.setIdNumber(result.getIdNumber().toString());
        idCardInfoBean.setAddress(result.getAddress().toString());

        // Mirrors the check in handlerLoadImage, so the button turns on only when whichever image
        // arrives second completes the pair.
        if (isNotEmpty(idCardInfoBean.getLocalInHandCardImagePath())) {
            setButtonEnableStyle(mSubmitBT, true);
        } else {
            setButtonEnableStyle(mSubmitBT, false);
        }

    }

    /**
     * Sizes the thumbnail for a two-column slot. On a 1080 px wide screen at density 3, 42 dp is
     * 126 px, giving a width of (1080 - 126) / 2 = 477 and a height of about 298 px for 99.5 dp.
     * If the reported width is 0, the width falls back to 155 dp.
     */
    private void handlerLoadImage(String filePath) {
        int viewWidth = 0;
        int viewHeight = 0;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        if (screenWidth != 0) {
            viewWidth = (screenWidth - Utils.dpToPx(42, getResources())) / 2;
            viewHeight = Utils.dpToPx(99.5f, getResources());
        } else {
            viewWidth = Utils.dpToPx(155, getResources());
            viewHeight = Utils.dpToPx(99.5f, getResources());
        }

        Bitmap bitmap = BitmapUtils.getImageThumbnail(filePath, viewWidth, viewHeight);

        // An undecodable file is dropped: the path is not recorded, and the button keeps its
        // current state.
        if (bitmap == null) {
            return;
        }

        idCardInfoBean.setLocalInHandCardImagePath(filePath);
        mHandIV.setImageBitmap(bitmap);

        if (isNotEmpty(idCardInfoBean.getLocalIDCardImagePath())) {
            setButtonEnableStyle(mSubmitBT, true);
        } else {
            setButtonEnableStyle(mSubmitBT, false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 图片上传结果
            case 1019:
                // Parses the upload reply as a result carrying one string of URLs.
                ReqResult<String> reqResult = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(reqResult)) {

                    if (reqResult.getResult() == null || idCardInfoBean == null) {
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return true;
                    }


                    String urls = reqResult.getResult();
                    // Strips backslashes, brackets and quotes, then splits on commas. For example,
                    // ["u1","u2"] becomes u1,u2, which splits into u1 and u2.
                    urls = urls.replace("\\", "");
                    urls = urls.replace("[", "");
                    urls = urls.replace("]", "");
                    urls = urls.replace("\"", "");

                    String[] imagUrls = urls.split(",");

                    // Fewer than two parts means the upload failed; no URLs are stored and the
                    // dialog is closed.
                    if (imagUrls == null || imagUrls.length < 2) {
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return true;
                    }

                    // Index 0 is the card-front URL and index 1 the hand-held URL, matching the
                    // order given to postFils.
                    idCardInfoBean.setiDCardImagePath(imagUrls[0]);
                    idCardInfoBean.setInHandCardImagePath(imagUrls[1]);

                    // The dialog stays up with new text until the submission reply, case 1376,
                    // closes it.
                    showLoadingDialog("正在上传资料");
                    AppHttp.getInstance().courierSubmitIdCardInfo(idCardInfoBean);

                } else {
                    cancelLoadingDialog();
                    showToast(reqResult.getMessage());
                }

                break;

            // 资料提交结果
            case 1376:
                // Closed before the login check, so the dialog ends on both success and failure.
                cancelLoadingDialog();
                ReqResult<String> submitReqResult = JSON.parser(msg.obj);
                if (checkLoginStatus(submitReqResult)) {

                    // Updates the cached user locally, so the detail screen can show the new audit
                    // without another request.
                    UserBean user = AppCache.getUser();
                    user.setState(2);

                    // The existing audit is updated in place when present; otherwise a new one is
                    // built and attached below.
                    UserBean.CourierAudit courierAudit = user.getCourierAudit();
                    if (courierAudit == null) {
                        courierAudit = new UserBean.CourierAudit();
                    }

                    courierAudit.setName(idCardInfoBean.getName());
                    // Status 1 is the value the detail screen shows as "审核中".
                    courierAudit.setAuditStatus(1);//审核中

                    // Only the exact text "女" maps to 2; any other recognized gender, including an
                    // empty one, maps to 1.
                    if ("女".equals(idCardInfoBean.getGender())) {
                        courierAudit.setSex(2);//（1：男 ，2：女）
                    } else {
                        courierAudit.setSex(1);//（1：男 ，2：女）
                    }

                    courierAudit.setNation(idCardInfoBean.getEthnic());
                    courierAudit.setIdCardFaceImg(idCardInfoBean.getiDCardImagePath());
                    // The hand-held photo's URL goes in IdCardBackImg, which the detail screen
                    // loads into its in-hand image view.
                    courierAudit.setIdCardBackImg(idCardInfoBean.getInHandCardImagePath());
                    courierAudit.setIdCardNo(idCardInfoBean.getIdNumber());
                    courierAudit.setAddresss(idCardInfoBean.getAddress());
                    // The phone number comes from the logged-in user, not from OCR.
                    courierAudit.setPhone(user.getPhone());

                    user.setCourierAudit(courierAudit);
                    AppCache.setUser(user);
                    // Tells the caller the data was submitted, then closes this screen.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(submitReqResult.getMessage());
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }


    /**
     * Toggles both the look and the clickability: the enabled style attaches this activity as the
     * click listener, and the disabled style removes it.
     */
    @Override
    public void setButtonEnableStyle(Button btn, boolean isbackground) {
        // Padding is saved first because setBackgroundResource replaces it with the new drawable's
        // padding. It is restored at the end.
        int bottom = btn.getPaddingBottom();
        int top = btn.getPaddingTop();
        int right = btn.getPaddingRight();
        int left = btn.getPaddingLeft();

        if (isbackground) {
            btn.setBackgroundResource(R.drawable.app_courier_press_shape);
            btn.setTextColor(getResources().getColorStateList(com.zbar.R.color.white));
            btn.setOnClickListener(this);
        } else {
            btn.setBackgroundResource(R.drawable.app_courier_disable_shape);
            btn.setTextColor(getResources().getColor(com.zbar.R.color.white));
            btn.setOnClickListener(null);
        }

        btn.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDestroy() {
        // Frees the native quality-control helper and the OCR instance that were set up in
        // initAccessTokenWithAkSk, before the base class tears down.
        CameraNativeHelper.release();
        OCR.getInstance().release();
        super.onDestroy();
    }
}
