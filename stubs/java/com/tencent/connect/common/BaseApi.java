// Stand-in for the QQ open SDK's BaseApi, a sign-in service not served here.
package com.tencent.connect.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseApi {

    // 渠道登录（OEM）的设置
    public static boolean oemLogin;
    public static String installChannel;
    public static String channel;
    public static String d;

    public QQToken token;

    public BaseApi(QQToken token) {
        this.token = token;
    }

    // 每个请求都带的参数
    public Bundle composeParams() {
        Bundle params = new Bundle();
        params.putString("access_token", token.accessToken);
        params.putString("oauth_consumer_key", token.appId);
        params.putString("openid", token.openId);
        params.putString("format", "json");
        return params;
    }

    // 在主线程把请求的结果交给listener
    public class RequestListener {

        private final IUiListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public RequestListener(IUiListener listener) {
            this.listener = listener;
        }

        public void onComplete(final JSONObject response) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(response);
                }
            });
        }

        public void onError(final Exception error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-3, error.getMessage(), error.toString()));
                }
            });
        }
    }
}
