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
    public static boolean e_2;
    public static String b;
    public static String c;
    public static String d;

    public QQToken a_4;

    public BaseApi(QQToken token) {
        a_4 = token;
    }

    // 每个请求都带的参数
    public Bundle b() {
        Bundle params = new Bundle();
        params.putString("access_token", a_4.b);
        params.putString("oauth_consumer_key", a_4.a);
        params.putString("openid", a_4.openId);
        params.putString("format", "json");
        return params;
    }

    // 在主线程把请求的结果交给listener
    public class a_3 {

        private final IUiListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public a_3(IUiListener listener) {
            this.listener = listener;
        }

        public void a(final JSONObject response) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(response);
                }
            });
        }

        public void a(final Exception error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-3, error.getMessage(), error.toString()));
                }
            });
        }
    }
}
