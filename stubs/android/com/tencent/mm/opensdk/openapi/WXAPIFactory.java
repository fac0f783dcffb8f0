// Stand-in for the WeChat SDK's WXAPIFactory and, behind it, the WeChat app and WeChat's sign-in
// service (a plain stand-in: nothing leaves the device). Requests are accepted
// and kept in the list sent. WeChat answers the way the SDK does, by opening the app's entry
// activity (<package>.wxapi.WXPayEntryActivity for pay, <package>.wxapi.WXEntryActivity for the
// rest) with the answer in the Intent, when the app declares that activity:
// - pay: UNPAID, errCode payErrCode (default ERR_USER_CANCEL). Only tests assign payErrCode.
// - sign-in: approved (authErrCode ERR_OK) by the device's WeChat account (openId, nickname,
//   headImgUrl) with a code made here, which WeChat's server trades once (takeCode). Tests may assign
//   authErrCode another answer (ERR_USER_CANCEL: the user cancels).
// - share and mini program: done (ERR_OK).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXAPIFactory {
    /** Whether WeChat is on the device. */
    public static boolean installed = true;
    /** WeChat Pay's answer to a pay request; only tests assign it (ERR_OK = paid). */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    /** WeChat sign-in's answer: ERR_OK = the user approves; tests may assign another. */
    public static int authErrCode = BaseResp.ErrCode.ERR_OK;
    private static final SecureRandom random = new SecureRandom();
    /** The WeChat account signed in on this device: its openid for this app, nickname and picture. */
    public static String openId = "o" + Long.toHexString(random.nextLong()), nickname = "微信用户", headImgUrl = "";
    /** Sign-in codes not yet traded, each with the account {openid, nickname, headimgurl} that approved it. */
    private static final Map<String, String[]> codes = new HashMap<>();
    /** Every request sent to WeChat, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<>();

    /** WeChat's server: the account that approved this sign-in code, once; null for an unknown or used code. */
    public static synchronized String[] takeCode(String code) {
        return codes.remove(code);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty() || !installed) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !installed) {
                return false;
            }
            synchronized (sent) {
                sent.add(req);
            }
            BaseResp resp;
            String entry = "WXEntryActivity";
            if (req instanceof PayReq) {
                PayResp pay = new PayResp();
                pay.errCode = payErrCode;
                pay.prepayId = ((PayReq) req).prepayId;
                pay.extData = ((PayReq) req).extData;
                resp = pay;
                entry = "WXPayEntryActivity";
            } else if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = authErrCode;
                if (authErrCode == BaseResp.ErrCode.ERR_OK) {
                    auth.code = Long.toHexString(random.nextLong());
                    synchronized (WXAPIFactory.class) {
                        codes.put(auth.code, new String[] { openId, nickname, headImgUrl });
                    }
                }
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                resp = new WXLaunchMiniProgram.Resp();
            }
            resp.transaction = req.transaction;
            answer(context.getPackageName() + ".wxapi." + entry, resp);
            return true;
        }

        private void answer(String activity, BaseResp resp) {
            final Intent intent = new Intent().setClassName(context.getPackageName(), activity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            intent.putExtras(extras);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return;
            }
            main.post(() -> context.startActivity(intent));
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra("wxapi_type")) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra("wxapi_type", 0)) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    resp = new WXLaunchMiniProgram.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }
    }
}
