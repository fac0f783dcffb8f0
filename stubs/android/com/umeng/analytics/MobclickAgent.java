// Stand-in for the Umeng analytics SDK's MobclickAgent: accepts the app's analytics calls (events,
// page resume/pause, crash reporting switch) and keeps them in the list events instead of sending
// them to Umeng.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /** Every call received, oldest first, e.g. "event:click", "resume:MainActivity". */
    public static final List<String> events = new ArrayList<>();
    private static boolean catchUncaughtExceptions = true;

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static boolean isCatchUncaughtExceptions() {
        return catchUncaughtExceptions;
    }

    private static void record(String call) {
        synchronized (events) {
            events.add(call);
        }
    }
}
