// Stand-in for the WeChat SDK's IWXAPIEventHandler: the app side that IWXAPI.handleIntent hands
// WeChat's requests and answers to (the app's wxapi entry activities).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
