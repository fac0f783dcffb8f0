// Stand-in for the Baidu Speech SDK's EventListener: receives the recogniser's events (name, JSON
// parameters, optional data).
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
