// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), not served by the registries here.
// Messages to the page: {"handlerName","data","callbackId"}; answers: {"responseId","responseData"}.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebView extends WebView {

    public Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    public Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    public BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        // JsBridge's own constructor enables JavaScript and installs a BridgeWebViewClient, but
        // this stub's constructor only calls WebView's.
        super(context, attrs);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    // 调用网页注册的handler，网页的回答按callbackId交给responseCallback
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e("JsBridge", "callHandler", e);
        }
        dispatchMessage(message.toString());
    }

    public void dispatchMessage(String messageJson) {
        String escaped = messageJson.replace("\\", "\\\\").replace("'", "\\'");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + escaped + "');");
    }
}
