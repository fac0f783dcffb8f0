// Stand-in for the WeChat SDK's IWXAPI: the app's line to WeChat (register, send a request, take
// WeChat's answer out of the Intent that opened a wxapi entry activity).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
