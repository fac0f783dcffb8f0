/*
 * Shows and changes two account settings on one screen: whether a WeChat account is bound, and the
 * state of real-name verification. onCreate sends a status query, and its reply, message 1226,
 * sets both rows. Later replies also arrive through handleMessage, keyed by message code, and
 * redraw the rows through runOnUiThread. Binding is a chain: onClick sends a SendAuth request;
 * code 1236 (openid and access token) calls getUserMesg; code 1238 (profile) calls bindWXAccout;
 * code 1228 carries the bind result. onClick reads isBindWX and isAuthentication to choose its
 * action, and verification edits come back through onActivityResult.
 */
package com.obsavio.take.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.identity.AuthenticationActivity;
import com.obsavio.take.model.WXUserInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWXAccoutActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView mWXNameTV;
    private TextView mBindWXTV;
    private TextView mUserInfoTV;
    private LinearLayout mReviewLL;//审核中
    private TextView mInformationOrAlterTV;//去完善信息  或 修改

    /**
     * Read from the launching intent's "isFrom" extra. Any nonzero value makes a successful bind
     * return nickname and openId to the caller and close this screen.
     */
    private int isFrom = 0;
    /**
     * Set to 1 when the server reports a non-empty openId or a bind has just succeeded, and 0
     * otherwise. onClick uses it to choose between unbinding and starting WeChat authorization.
     */
    private int isBindWX = 0;
    /**
     * 0 means not verified, 1 means verified (server idStatus 11), and 2 means under review
     * (idStatus 1, or a form just submitted). It decides the label, the review badge and what
     * onClick passes to AuthenticationActivity.
     */
    private int isAuthentication = 0;
    /**
     * These three profile values are filled from the 1238 profile reply and sent to bindWXAccout.
     * When the 1228 reply succeeds, nickName is shown again and openId is returned to the caller.
     */
    private String headerImageUrl = "";
    private String openId = "";
    private String nickName = "";
    /**
     * The verified name and ID number are kept from the status reply so that the edit flow can
     * prefill AuthenticationActivity. They are updated when a successful reply carries idStatus 11
     * or 1, or any reply carries idStatus 11.
     */
    private String idName = "";
    private String idCard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog stays up until the 1226 reply closes it, whichever branch that reply
        // takes.
        showLoadingDialog(null);
        AppHttp.getInstance().queryIsBindWX();
    }


    @Override
    protected void findViewById() {
        // The layout is inflated first because every findViewById call below searches the current
        // content view.
        setContentView(R.layout.activity_wallet_bindwxaccout);
        super.findViewById();
        getAppTitle().setCommonTitle("实名与账户");

        mWXNameTV = findViewById(R.id.wx_name_TV);
        mBindWXTV = findViewById(R.id.bindwx_TV);
        mBindWXTV.setOnClickListener(this);

        mUserInfoTV = findViewById(R.id.user_information_TV);
        mReviewLL = findViewById(R.id.review_LL);
        mInformationOrAlterTV = findViewById(R.id.information_TV);
        mInformationOrAlterTV.setOnClickListener(this);

        isFrom = getIntent().getIntExtra("isFrom", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindwx_TV:
                // A bound account is unbound through the server, and the 1230 reply updates the
                // row.
                if (isBindWX == 1) {
                    showLoadingDialog(null);
                    AppHttp.getInstance().deleteWXAccout();
                } else {
                    // Otherwise authorization is requested from the WeChat app with the user-info
                    // scope. This method does not wait for the outcome; the 1236, 1238 and 1228
                    // handlers do the follow-up work.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                    api.registerApp("YOUR_WX_APP_ID");
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "com.shouhuobao.station";
                    api.sendReq(req);
                }
                break;
            case R.id.information_TV:
                Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                // Verified users open the form in edit mode (isFrom 0), prefilled with the stored
                // name and ID. States 0 and 2 open it with isFrom 1 and no data. The result
                // returns to onActivityResult under request code 101.
                if (isAuthentication == 1) {
                    intent.putExtra("isFrom", 0);
                    intent.putExtra("idName", idName);
                    intent.putExtra("idCard", idCard);
                } else {
                    intent.putExtra("isFrom", 1);
                }
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1226://查询是否绑定微信账号     //查询用户基本信息
                cancelLoadingDialog();
                // The reply is parsed into a WXUserInfoBean before switching threads, which is why
                // getResult below can be cast to that type.
                final ReqResult userInfoResult = JSON.parser(msg.obj, WXUserInfoBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is drawn if checkLoginStatus accepts it or its status is 0.
                        // Otherwise both rows reset to their unbound, unverified labels and the
                        // server message is toasted.
                        if (checkLoginStatus(userInfoResult) || userInfoResult.getStatus() == 0) {
                            WXUserInfoBean userInfo = (WXUserInfoBean) userInfoResult.getResult();
                            if (userInfoResult.isSuccess()) {
                                // Binding is judged only by a non-empty openId; the account name
                                // is not checked.
                                if (isNotEmpty(userInfo.getOpenId())) {
                                    isBindWX = 1;
                                    mWXNameTV.setText(userInfo.getWxAccountName());
                                    mBindWXTV.setText("解绑");
                                } else {
                                    isBindWX = 0;
                                    mWXNameTV.setText("绑定微信");
                                    mBindWXTV.setText("立即绑定");
                                }
                                // idStatus 11 shows the name and ID with an edit link. idStatus 1
                                // shows them with the review badge and hides the link. Any other
                                // value shows the unverified prompt.
                                if (userInfo.getIdStatus() == 11) {
                                    isAuthentication = 1;
                                    idName = userInfo.getIdName();
                                    idCard = userInfo.getIdCard();
                                    mReviewLL.setVisibility(View.GONE);
                                    mInformationOrAlterTV.setVisibility(View.VISIBLE);
                                    mInformationOrAlterTV.setText("修改");
                                    mUserInfoTV.setText(userInfo.getIdName() + "  " + userInfo.getIdCard());
                                } else if (userInfo.getIdStatus() == 1) {
                                    isAuthentication = 2;
                                    idName = userInfo.getIdName();
                                    idCard = userInfo.getIdCard();
                                    mReviewLL.setVisibility(View.VISIBLE);
                                    mInformationOrAlterTV.setVisibility(View.GONE);
                                    mUserInfoTV.setText(userInfo.getIdName() + "  " + userInfo.getIdCard());
                                } else {
                                    isAuthentication = 0;
                                    mUserInfoTV.setText("实名认证");
                                    mInformationOrAlterTV.setText("立即认证");
                                    mReviewLL.setVisibility(View.GONE);
                                    mInformationOrAlterTV.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // When the reply is not a success, binding is always shown as
                                // absent, but the identity row is still drawn from whatever
                                // profile came back. A null result falls back to the unverified
                                // prompt.
                                isBindWX = 0;
                                mWXNameTV.setText("绑定微信");
                                mBindWXTV.setText("立即绑定");
                                if (userInfo == null) {
                                    isAuthentication = 0;
                                    mUserInfoTV.setText("实名认证");
                                    mInformationOrAlterTV.setText("立即认证");
                                    mReviewLL.setVisibility(View.GONE);
                                    mInformationOrAlterTV.setVisibility(View.VISIBLE);
                                } else if (userInfo.getIdStatus() == 11) {
                                    isAuthentication = 1;
                                    idName = userInfo.getIdName();
                                    idCard = userInfo.getIdCard();
                                    mReviewLL.setVisibility(View.GONE);
                                    mInformationOrAlterTV.setVisibility(View.VISIBLE);
                                    mInformationOrAlterTV.setText("修改");
                                    mUserInfoTV.setText(userInfo.getIdName() + "  " + userInfo.getIdCard());
                                } else if (userInfo.getIdStatus() == 1) {
                                    isAuthentication = 2;
                                    mReviewLL.setVisibility(View.VISIBLE);
                                    mInformationOrAlterTV.setVisibility(View.GONE);
                                    mUserInfoTV.setText(userInfo.getIdName() + "  " + userInfo.getIdCard());
                                } else {
                                    isAuthentication = 0;
                                    mUserInfoTV.setText("实名认证");
                                    mInformationOrAlterTV.setText("立即认证");
                                    mReviewLL.setVisibility(View.GONE);
                                    mInformationOrAlterTV.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            isBindWX = 0;
                            isAuthentication = 0;
                            mWXNameTV.setText("绑定微信");
                            mBindWXTV.setText("立即绑定");
                            mUserInfoTV.setText("实名认证");
                            mInformationOrAlterTV.setText("立即认证");
                            mReviewLL.setVisibility(View.GONE);
                            mInformationOrAlterTV.setVisibility(View.VISIBLE);
                            showToast(userInfoResult.getMessage());
                        }
                    }
                });
                return true;
            // On success this case does no UI work. It only stores the profile and asks the server
            // to bind it; a parse failure closes the loading dialog and shows a toast.
            case 1238://获取微信用户信息
                String mResult = (String) msg.obj;
                try {
                    JSONObject resultJson = new JSONObject(mResult);
                    // getString throws JSONException when a key is missing, so a profile without
                    // openid, nickname or headimgurl goes to the catch and no bind request is
                    // sent.
                    openId = resultJson.getString("openid").toString();
                    nickName = resultJson.getString("nickname").toString();
                    headerImageUrl = resultJson.getString("headimgurl").toString();
                    AppHttp.getInstance().bindWXAccout(openId, nickName, headerImageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancelLoadingDialog();
                    showToast("微信授权异常");
                }
                return true;
            case 1236://获取微信openid与access_token
                // The reply is parsed without a bean type, so its result is turned back into text
                // and parsed again as JSON below.
                final ReqResult wxResult = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(wxResult)) {
                            // The dialog opened here stays open across getUserMesg and the 1238
                            // handler. It is closed by the 1228 reply or by any error path.
                            showLoadingDialog(null);
                            String mResult = wxResult.getResult().toString();
                            try {
                                JSONObject resultJson = new JSONObject(mResult);
                                String openID = resultJson.getString("openid").toString();
                                String accessToken = resultJson.getString("access_token").toString();

                                // Both values must be non-empty before the profile request is
                                // made. Missing keys throw and land in the catch; empty values
                                // take the else branch.
                                if (isNotEmpty(openID) && isNotEmpty(accessToken)) {
                                    AppHttp.getInstance().getUserMesg(accessToken, openID);
                                } else {
                                    cancelLoadingDialog();
                                    showToast("微信授权异常");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cancelLoadingDialog();
                                showToast("微信授权异常");
                            }
                        } else {
                            cancelLoadingDialog();
                            showToast(wxResult.getMessage());
                        }
                    }
                });
                return true;
            case 1228://绑定微信账号
                // The dialog is closed before parsing, so it is gone on both the success path and
                // the failure path.
                cancelLoadingDialog();
                final ReqResult bindResult = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(bindResult)) {
                            isBindWX = 1;
                            showToast("绑定成功");
                            mWXNameTV.setText(nickName);
                            mBindWXTV.setText("解绑");
                            // When the screen was opened from another screen, the new binding is
                            // handed back as RESULT_OK with nickname and openId, and this screen
                            // closes. With isFrom 0 it stays open to show the bound row.
                            if (isFrom != 0) {
                                Intent intent = new Intent();
                                intent.putExtra("nickname", nickName);
                                intent.putExtra("openId", openId);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            isBindWX = 0;
                            showToast(bindResult.getMessage());
                            mWXNameTV.setText("绑定微信账号");
                            mBindWXTV.setText("立即绑定");
                        }
                    }
                });
                return true;
            case 1230://删除微信账号      //解绑
                cancelLoadingDialog();
                final ReqResult unbindResult = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(unbindResult)) {
                            isBindWX = 0;
                            // Only headerImageUrl is cleared here; openId and nickName keep the
                            // values from the last bind.
                            headerImageUrl = "";
                            mWXNameTV.setText("绑定微信账号");
                            mBindWXTV.setText("立即绑定");
                        } else {
                            // On failure the row still shows the account as bound and isBindWX
                            // stays 1, so tapping again retries the unbind.
                            showToast(unbindResult.getMessage());
                        }
                    }
                });
                return true;
        }
        // Codes not listed here fall through to the base class handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Non-OK results are dropped before the switch, so the base class only ever receives
        // RESULT_OK results from here.
        if (RESULT_OK != resultCode) return;

        switch (requestCode) {
            case 101:
                // A "success" extra of 0, which is also the default when the extra is absent,
                // means a form was submitted. The row then switches to the review state with the
                // returned name and ID, whatever the previous state. For example, a user at state
                // 1 who edits and submits moves to state 2, with the badge shown and the edit link
                // hidden.
                if (data.getIntExtra("success", 0) == 0) {
                    // These locals shadow the fields, so the stored idName and idCard are not
                    // updated here.
                    String idName = data.getStringExtra("idName");
                    String idCard = data.getStringExtra("idCard");
                    if (isAuthentication == 0) {
                        isAuthentication = 2;
                        mReviewLL.setVisibility(View.VISIBLE);
                        mInformationOrAlterTV.setVisibility(View.GONE);
                        mUserInfoTV.setText(idName + "  " + idCard);
                    } else {
                        isAuthentication = 2;
                        mReviewLL.setVisibility(View.VISIBLE);
                        mInformationOrAlterTV.setVisibility(View.GONE);
                        mUserInfoTV.setText(idName + "  " + idCard);
                    }
                } else {
                    // Any other value restores the unverified prompt only when no verification
                    // existed. States 1 and 2 keep their current display.
                    if (isAuthentication == 0) {
                        isAuthentication = 0;
                        mUserInfoTV.setText("实名认证");
                        mInformationOrAlterTV.setText("立即认证");
                        mReviewLL.setVisibility(View.GONE);
                        mInformationOrAlterTV.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
