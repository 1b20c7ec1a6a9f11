// Stand-in for the QQ open SDK's UIListenerManager, a sign-in service not served here.
package com.tencent.connect.common;

import com.tencent.tauth.IUiListener;

import java.util.HashMap;
import java.util.Map;

public class UIListenerManager {

    private static final UIListenerManager instance = new UIListenerManager();
    private final Map<String, IUiListener> listeners = new HashMap<>();

    public static UIListenerManager getInstance() {
        return instance;
    }

    public synchronized void setListener(String action, IUiListener listener) {
        listeners.put(action, listener);
    }

    // 取出（并移除）该action的listener
    public synchronized IUiListener takeListener(String action) {
        return listeners.remove(action);
    }
}
