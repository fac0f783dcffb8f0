// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, as the app's wxapi entry
// activity receives it through IWXAPI.handleIntent. toBundle/fromBundle carry it in the Intent.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** One of ConstantsAPI's COMMAND_ numbers. */
    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt("wxapi_type", getType());
        b.putInt("wxapi_errCode", errCode);
        b.putString("wxapi_errStr", errStr);
        b.putString("wxapi_transaction", transaction);
        b.putString("wxapi_openId", openId);
    }

    public void fromBundle(Bundle b) {
        errCode = b.getInt("wxapi_errCode");
        errStr = b.getString("wxapi_errStr");
        transaction = b.getString("wxapi_transaction");
        openId = b.getString("wxapi_openId");
    }
}
