// Stand-in for JsBridge's queue callback: takes the page's message queue, a JSON array, and delivers
// each message to the callback kept under its responseId or to the handler registered under its handlerName.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchQueueCallback implements CallBackFunction {

    private final BridgeWebView webView;

    public FetchQueueCallback(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onCallBack(String data) {
        JSONArray messages;
        try {
            messages = new JSONArray(data);
        } catch (JSONException e) {
            Log.w("JsBridge", "bad message queue: " + data);
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message != null) {
                deliver(message);
            }
        }
    }

    private void deliver(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = webView.responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction answer = new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", responseData);
                } catch (JSONException e) {
                    Log.e("JsBridge", "answer", e);
                }
                webView.dispatchMessage(response.toString());
            }
        };
        // Here any unregistered handlerName falls back to defaultHandler. JsBridge uses
        // defaultHandler only when handlerName is empty, and does nothing for an unknown name.
        BridgeHandler handler = webView.messageHandlers.get(message.optString("handlerName"));
        (handler != null ? handler : webView.defaultHandler).handler(message.optString("data", null), answer);
    }
}
