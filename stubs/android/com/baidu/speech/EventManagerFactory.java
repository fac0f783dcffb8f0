// Stand-in for the Baidu Speech SDK's EventManagerFactory: makes the speech recogniser ("asr").
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        if (!"asr".equals(name)) {
            throw new IllegalArgumentException("unknown speech engine: " + name);
        }
        return new EventManager();
    }
}
