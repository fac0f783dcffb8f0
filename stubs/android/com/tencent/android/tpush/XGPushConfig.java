// Stand-in for the XG (Tencent) push SDK's XGPushConfig: push settings; here whether the phone
// makers' own push channels may be used (kept, there are none).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean otherPush = true;

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static boolean isOtherPushEnabled() {
        return otherPush;
    }
}
