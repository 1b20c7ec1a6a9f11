// Stand-in for the QQ open SDK's Tencent entry class, a sign-in service not served here: keeps the session
// (token, openid) that the login answer sets.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

public class Tencent {

    public static Tencent b;
    public QQAuth a_4;

    public Tencent(String appId, Context context) {
        a_4 = new QQAuth(appId, context);
    }

    // 本应用能否使用QQ登录
    public static boolean a(Context context, String appId) {
        return true;
    }

    // 退出登录
    public void c() {
        a_4.b.b = null;
        a_4.b.openId = null;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        a_4.b.b = accessToken;
        a_4.b.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        a_4.b.openId = openId;
    }

    public QQToken getQQToken() {
        return a_4.b;
    }
}
