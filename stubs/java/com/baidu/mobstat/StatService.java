// Stand-in for Baidu Mobstat's StatService, a statistics service not served here: logs the events.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("StatService", eventId + ": " + label);
    }

    public static void trackWebView(Context context, WebView webView, WebChromeClient client) {
        Log.i("StatService", "trackWebView");
    }
}
