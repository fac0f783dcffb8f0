/*
 * Shows the signed-in user's name, id and QR code. The code is a base64 image string kept on the
 * cached user; when that string is empty, a loading dialog is shown and the server is asked for
 * it. The reply comes back as message 1310, is decoded into the image view, and is written back
 * into the cached user so later visits skip the request.
 */
package com.brividor.guojiang.newcabinet;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.utils.http.BitmapUtils;

/**
 *
 *我的二维码
 */
public class CourierQRCodeActivity extends BaseActivity2 {

    private ImageView mQRcodeIV;
    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_courier_qrcode);
        super.findViewById();
        getAppTitle().setCommonTitle("我的二维码");

        mQRcodeIV = (ImageView) findViewById(R.id.qrcode_iv);
        UserBean userBean = AppCache.getUser();
        ((TextView)findViewById(R.id.user_name_tv)).setText(userBean.getName());
        ((TextView)findViewById(R.id.user_code_tv)).setText("编号：" + userBean.getId());
        // A stored base64 string is decoded directly and no network call is made.
        if(isNotEmpty(userBean.getQrCodeUrl())){
            mQRcodeIV.setImageBitmap(BitmapUtils.base64ToBitmap(userBean.getQrCodeUrl()));
        } else {
            showLoadingDialog(null);
            AppHttp.getInstance().getCourierQRCode();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1310:
                cancelLoadingDialog();
                // On failure, checkLoginStatus handles the login case and any other error message
                // is shown as a toast.
                ReqResult result = JSON.parser(msg.obj);
                if (checkLoginStatus(result)) {
                    final String codeStr = (String)result.getResult();
                    // The image update and the cache write are posted to the UI thread as one
                    // step.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mQRcodeIV.setImageBitmap(BitmapUtils.base64ToBitmap(codeStr));
                            UserBean userBean = AppCache.getUser();
                            // Saving the string on the user and re-setting the cache makes the
                            // next opening of this screen take the no-request branch.
                            userBean.setQrCodeUrl(codeStr);
                            AppCache.setUser(userBean);
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                return true;

            default:
                return super.handleMessage(msg);
        }
    }

}
