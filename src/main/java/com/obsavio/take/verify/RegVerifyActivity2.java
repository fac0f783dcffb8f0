/*
 * Collects the remaining store details and two store photos for registration, restoring and saving
 * a draft through the bean shared by AppCache. Photo and opening-time pickers return through
 * onActivityResult, which records each new photo as a local file path. On submit, new local photos
 * are uploaded first, and handleMessage chains the registration call once the upload reply
 * arrives, so regVerify always receives server-side paths for newly taken photos. A successful
 * registration returns a StationDetailBean to the caller and clears the cached draft; any other
 * exit writes the typed text back into the draft.
 */
package com.obsavio.take.verify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.camera.AppCameraActivity;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.StationDetailBean;
import com.obsavio.take.model.StationOpenInfoBean;

import droid.frame.utils.GlideUtil;
import droid.frame.utils.http.BitmapUtils;

public class RegVerifyActivity2 extends BaseActivity2 implements View.OnClickListener {

    private TextView mStoreTime;
    private EditText mStoreName;
    private EditText mStoreWeixin;
    private EditText mStoreArea;
    private ImageView mStationInner;
    private ImageView mStationOuter;
    private Button mSubmit;

    /**
     * The same instance AppCache holds, edited in place by onActivityResult and finish, so a draft
     * survives leaving and reopening the screen.
     */
    private StationOpenInfoBean stationBean = null;

    /**
     * Local paths of photos still to be uploaded; an empty value means the cached bean's path is
     * reused as-is instead of being uploaded.
     */
    private String stationPic1;
    private String stationPic2;
    /**
     * Buffer for the two-photo upload, filled inner first then outer, so the upload reply lists
     * paths in that order.
     */
    private String[] pics = new String[2];

    /**
     * Cleared only after a successful registration, so finish() does not write the draft back into
     * the cache that was just emptied.
     */
    private boolean isFinish = true;

    @Override
    protected void findViewById() {
        // The layout must be inflated before super.findViewById and the lookups below, which
        // resolve views from it.
        setContentView(R.layout.reg_verify2);
        super.findViewById();
        getAppTitle().setCommonTitle("完善信息");

        mStoreName = findViewById(R.id.store_name_edt);
        mStoreTime = findViewById(R.id.store_time_edt);
        mStoreWeixin = findViewById(R.id.contact_wx_edt);
        mStoreArea = findViewById(R.id.store_area_edt);
        mStationInner = findViewById(R.id.inner_image);
        mStationOuter = findViewById(R.id.outer_image);
        findViewById(R.id.inner_image_layout).setOnClickListener(this);
        findViewById(R.id.outer_image_layout).setOnClickListener(this);

        mStoreTime.setOnClickListener(this);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);

        // Reuses the cached draft or creates and registers a new one, so later setters change the
        // object AppCache returns.
        stationBean = AppCache.getStationOpenInfoBean();
        if (stationBean == null) {
            stationBean = new StationOpenInfoBean();
            AppCache.setStationOpenInfoBean(stationBean);
        }

        if(isNotEmpty(stationBean.getStationHousingEstateName())){
            mStoreName.setText(stationBean.getStationHousingEstateName());
            // Puts the cursor after the restored text.
            mStoreName.setSelection(stationBean.getStationHousingEstateName().length());
        }

        if(isNotEmpty(stationBean.getStationOpenTime())){
            mStoreTime.setText(stationBean.getStationOpenTime());
        }

        if(isNotEmpty(stationBean.getStationAreaNum())){
            mStoreArea.setText(stationBean.getStationAreaNum());
            mStoreArea.setSelection(stationBean.getStationAreaNum().length());
        }

        if(isNotEmpty(stationBean.getStationWXNum())){
            mStoreWeixin.setText(stationBean.getStationWXNum());
            mStoreWeixin.setSelection(stationBean.getStationWXNum().length());
        }

        if(isNotEmpty(stationBean.getStationInImagePath())){
            // A cached path that decodes as a local file counts as a pending upload and sets
            // stationPic1; otherwise the path is only shown through GlideUtil and stationPic1
            // stays unset, so submit sends that path unchanged.
            Bitmap bitmap = BitmapUtils.loadBitmapFromLocal(stationBean.getStationInImagePath());
            if(bitmap != null){
                stationPic1 = stationBean.getStationInImagePath();
                mStationInner.setImageBitmap(bitmap);
            }else{
                GlideUtil.loadImage(getContext(), stationBean.getStationInImagePath(), 0, mStationInner);
            }
        }
        // Same rule for the outer photo and stationPic2.
        if(isNotEmpty(stationBean.getStationOutImagePath())){
            Bitmap bitmap = BitmapUtils.loadBitmapFromLocal(stationBean.getStationOutImagePath());
            if(bitmap != null){
                stationPic2 = stationBean.getStationOutImagePath();
                mStationOuter.setImageBitmap(bitmap);
            }else{
                GlideUtil.loadImage(getContext(), stationBean.getStationOutImagePath(), 0, mStationOuter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_time_edt:
                // Request codes 101, 102 and 103 tell onActivityResult whether the reply is the
                // opening time, the inner photo or the outer photo.
                startActivityForResult(new Intent(getContext(), VerifySelectOpenTimeActivity.class), 101);
                break;
            case R.id.inner_image_layout: {
                Intent intent = new Intent(getContext(), AppCameraActivity.class);
                intent.setAction("店铺拍照");
                startActivityForResult(intent, 102);
            }
            break;
            case R.id.outer_image_layout: {
                Intent intent = new Intent(getContext(), AppCameraActivity.class);
                intent.setAction("店铺拍照");
                startActivityForResult(intent, 103);
            }
            break;
            case R.id.submit:
                final StationOpenInfoBean stationOpenInfoBean = AppCache.getStationOpenInfoBean();
                // Both photos are new: upload both and let the upload reply in handleMessage
                // supply the two paths for registration.
                if(isNotEmpty(stationPic1) && isNotEmpty(stationPic2)){
                    pics[0] = stationPic1;
                    pics[1] = stationPic2;
                    showLoadingDialog("上传图片");
                    AppHttp.getInstance().postFils(pics);
                }else if(stationOpenInfoBean != null) {
                    // Nothing new but both paths cached: skip the upload and register directly
                    // with the two paths joined by a comma and brackets stripped, for example
                    // "[a]" and "b" become "a,b".
                    if(isEmpty(stationPic1) && isEmpty(stationPic2) && isNotEmpty(stationOpenInfoBean.getStationInImagePath()) && isNotEmpty(stationOpenInfoBean.getStationOutImagePath())){
                        showLoadingDialog("提交数据");
                        AppHttp.getInstance().regVerify(mStoreName.getText().toString(), mStoreTime.getText().toString(),
                                mStoreArea.getText().toString(), mStoreWeixin.getText().toString(), (stationOpenInfoBean.getStationInImagePath() + "," + stationOpenInfoBean.getStationOutImagePath()).replace("[", "").replace("]", ""));
                    }else if(isNotEmpty(stationPic1) && isEmpty(stationPic2) && isNotEmpty(stationOpenInfoBean.getStationOutImagePath())){
                        showLoadingDialog("上传图片");
                        AppHttp.getInstance().postFils(new String[]{stationPic1});
                    }else if(isEmpty(stationPic1) && isNotEmpty(stationPic2) && isNotEmpty(stationOpenInfoBean.getStationInImagePath())){
                        showLoadingDialog("上传图片");
                        AppHttp.getInstance().postFils(new String[]{stationPic2});
                    }else{
                        showToast("请选择需要上传的图片");
                    }
                }else{
                    showToast("请选择需要上传的图片");
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // Upload reply: msg.obj is parsed as a string result and then drives the registration
            // request.
            case 1019:{
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result is split on commas into the uploaded paths, in the order
                            // the files were sent.
                            String[] resultStrings = ((String)result.getResult()).split(",");
                            if(resultStrings != null) {
                                // The pairing mirrors onClick: two new photos use the first two
                                // returned entries, and a single upload supplies only
                                // resultStrings[0].
                                if(isNotEmpty(stationPic1)&& isNotEmpty(stationPic2)){
                                    showLoadingDialog("提交数据");
                                    AppHttp.getInstance().regVerify(mStoreName.getText().toString(), mStoreTime.getText().toString(),
                                            mStoreArea.getText().toString(), mStoreWeixin.getText().toString(), (resultStrings[0] + "," + resultStrings[1]).replace("[", "").replace("]", ""));
                                }else{
                                    StationOpenInfoBean stationOpenInfoBean = AppCache.getStationOpenInfoBean();
                                    if(stationOpenInfoBean != null){
                                        // Inner uploaded: its returned path goes first, followed
                                        // by the cached outer path.
                                        if(isNotEmpty(stationPic1)&& isEmpty(stationPic2) && isNotEmpty(stationOpenInfoBean.getStationOutImagePath())){
                                            showLoadingDialog("提交数据");
                                            AppHttp.getInstance().regVerify(mStoreName.getText().toString(), mStoreTime.getText().toString(),
                                                    mStoreArea.getText().toString(), mStoreWeixin.getText().toString(), (resultStrings[0] + "," + stationOpenInfoBean.getStationOutImagePath()).replace("[", "").replace("]", ""));
                                        }else{
                                            // Otherwise the outer photo was the one uploaded, so
                                            // the cached inner path goes first and the returned
                                            // entry second.
                                            showLoadingDialog("提交数据");
                                            AppHttp.getInstance().regVerify(mStoreName.getText().toString(), mStoreTime.getText().toString(),
                                                    mStoreArea.getText().toString(), mStoreWeixin.getText().toString(), (stationOpenInfoBean.getStationInImagePath() + "," + resultStrings[0]).replace("[", "").replace("]", ""));
                                        }
                                    }else{
                                        showToast("图片数据有误");
                                    }
                                }
                            }else{
                                showToast("数据有误");
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
            }
            return true;
            // Registration reply: on success the entered data is sent back to the caller instead
            // of being saved as a draft.
            case 1142:
                cancelLoadingDialog();
                final ReqResult reqResult = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(reqResult)) {
                            // Must be cleared before finish() below, which would otherwise copy
                            // the fields back into the cache.
                            isFinish = false;
                            Intent intent = new Intent();
                            StationDetailBean stationDetailBean = new StationDetailBean();
                            stationDetailBean.setCommunity(mStoreName.getText().toString());
                            stationDetailBean.setServiceTime(mStoreTime.getText().toString());
                            stationDetailBean.setArea(mStoreArea.getText().toString());
                            stationDetailBean.setWeixin(mStoreWeixin.getText().toString());

                            // Picture paths follow the same pairing, using stationPic1 and
                            // stationPic2 where set and the cached bean's paths otherwise.
                            if(isNotEmpty(stationPic1) && isNotEmpty(stationPic2)){
                                stationDetailBean.setStationPics( stationPic1 + "," + stationPic2);
                            }else{
                                StationOpenInfoBean stationOpenInfoBean = AppCache.getStationOpenInfoBean();
                                if(stationOpenInfoBean != null){
                                    if(isNotEmpty(stationPic1) && isEmpty(stationPic2)){
                                        stationDetailBean.setStationPics( stationPic1 + "," + stationOpenInfoBean.getStationOutImagePath());
                                    }else{
                                        stationDetailBean.setStationPics( stationOpenInfoBean.getStationInImagePath() + "," + stationPic2);
                                    }
                                }else{
                                    stationDetailBean.setStationPics( stationPic1 + "," + stationPic2);
                                }
                            }
                            // The draft is discarded once registration succeeds.
                            AppCache.setStationOpenInfoBean(null);
                            intent.putExtra("result", stationDetailBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(reqResult.getMessage());
                        }
                    }
                });
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK, so a cancelled picker leaves the fields and draft
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 101) {
            String time = data.getStringExtra("time");
            if (isNotEmpty(time)) {
                mStoreTime.setText(time);
            }
        }else if(resultCode == RESULT_OK && requestCode == 102) { //店铺拍照
            String filePath = data.getStringExtra("file");
            // Stored both in the field, marking it for upload, and in the draft bean, so a later
            // visit restores the photo.
            stationPic1 = filePath;
            stationBean.setStationInImagePath(stationPic1);
            Bitmap bitmap = BitmapUtils.loadBitmapFromLocal(filePath);
            if (bitmap != null) {
                mStationInner.setImageBitmap(bitmap);
            }
        }else if(resultCode == RESULT_OK && requestCode == 103) { //店铺拍照
            String filePath = data.getStringExtra("file");
            stationPic2 = filePath;
            stationBean.setStationOutImagePath(stationPic2);
            Bitmap bitmap = BitmapUtils.loadBitmapFromLocal(filePath);
            if (bitmap != null) {
                mStationOuter.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void finish() {
        // Saves the text fields into the draft on any exit except after success; photo paths were
        // already saved in onActivityResult.
        if(isFinish){
            stationBean.setStationHousingEstateName(mStoreName.getText().toString());
            stationBean.setStationOpenTime(mStoreTime.getText().toString());
            stationBean.setStationAreaNum(mStoreArea.getText().toString());
            stationBean.setStationWXNum(mStoreWeixin.getText().toString());
            AppCache.setStationOpenInfoBean(stationBean);
        }
        super.finish();
    }
}
