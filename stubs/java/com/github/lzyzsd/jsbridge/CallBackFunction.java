// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge), not served by the registries here.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
