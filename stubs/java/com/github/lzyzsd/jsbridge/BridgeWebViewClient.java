// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge). The page's side of the bridge is
// the web site's own script, so nothing is injected here; the app's subclass handles the yy:// URLs.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
