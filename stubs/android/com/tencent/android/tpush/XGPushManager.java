// Stand-in for the XG push SDK's XGPushManager, and behind it the push service. registerPush
// answers its callback (on the main thread) with this install's device token (made once, kept in
// the app's preferences). deliverTextMessage is the push server's
// side: a test uses it to push a message, which reaches the app's XGPushBaseReceiver while the
// device is registered.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    /** The broadcast action that carries a pushed message to the app's receiver. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    private static boolean registered;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = getToken(context);
        registered = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
        }
    }

    public static void unregisterPush(Context context) {
        registered = false;
    }

    /** This install's device token. */
    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    public static boolean isRegistered() {
        return registered;
    }

    /** Pushes a message to this device; false (nothing sent) while it is not registered. */
    public static boolean deliverTextMessage(Context context, String title, String content, String customContent) {
        if (!registered) {
            return false;
        }
        Intent intent = new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("content", content).putExtra("custom_content", customContent);
        context.sendBroadcast(intent);
        return true;
    }
}
