/*
 * Keeps per-key boolean flags in the private "order" preferences file, reached through a lazily
 * created process-wide instance.
 */
package com.brividor.guojiang.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSharedPreferences {

    static DataSharedPreferences mSPreferences;

    public static synchronized DataSharedPreferences getInstance() {
        if (mSPreferences == null) {
            mSPreferences = new DataSharedPreferences();
        }
        return mSPreferences;
    }

    private final static String ORDER = "order";

    /**
     * 保存Oid按键状态
     *
     * @param context
     * @param key
     * @param value
     */
    public void setOrderIdStatus(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(ORDER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning, so a read that follows sees the value.
        editor.commit();
    }

    public boolean getOrderIdStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(ORDER, Context.MODE_PRIVATE);
        // A key that was never stored reads as false.
        return sp.getBoolean(key, false);
    }

}
