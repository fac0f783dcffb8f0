// Stand-in for the Baidu Speech SDK's EventManager (speech recogniser) without microphone or Baidu
// service: the speech it "hears" is the static text spokenText, which a caller or test hands it.
// "asr.start" answers asr.ready and asr.volume; "asr.stop" answers asr.partial with the text as
// best_result and asr.finish with error 0, or asr.finish with error 7 (no match) when no text was
// spoken; "asr.cancel" ends the session silently. Events arrive on the main thread.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    /** What the user says into the microphone during the next session; null = silence. */
    public static String spokenText;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean listening;

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        try {
            if ("asr.start".equals(name)) {
                listening = true;
                emit("asr.ready", "{}");
                if (params != null && new JSONObject(params).optBoolean("accept-audio-volume")) {
                    int volume = spokenText == null || spokenText.isEmpty() ? 0 : 60;
                    emit("asr.volume", new JSONObject().put("volume-percent", volume).put("volume", volume).toString());
                }
            } else if ("asr.stop".equals(name) && listening) {
                listening = false;
                String text = spokenText;
                if (text == null || text.isEmpty()) {
                    emit("asr.finish", new JSONObject().put("error", 7).put("desc", "No recognition result match").toString());
                } else {
                    emit("asr.partial", new JSONObject().put("result_type", "final_result").put("best_result", text)
                            .put("results_recognition", new JSONArray().put(text)).toString());
                    emit("asr.finish", new JSONObject().put("error", 0).put("desc", "Speech Recognize success.").toString());
                }
                emit("asr.exit", "{}");
            } else if ("asr.cancel".equals(name)) {
                listening = false;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad params for " + name + ": " + params, e);
        }
    }

    private void emit(final String name, final String params) {
        main.post(() -> {
            for (EventListener l : new ArrayList<>(listeners)) {
                l.onEvent(name, params, null, 0, 0);
            }
        });
    }
}
