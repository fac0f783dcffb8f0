/*
 * Sends a click to the Mobclick analytics agent as an event whose id is always the fixed string
 * "click".
 */
package droid.frame.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMeng {
    public static void click(Context context, String pointId){
        MobclickAgent.onEvent(context, "click");
    }
}
