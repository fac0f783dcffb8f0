// Stand-in for the XG push SDK's XGIOperateCallback: the answer to a push operation; for
// registration, data is the device token.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
