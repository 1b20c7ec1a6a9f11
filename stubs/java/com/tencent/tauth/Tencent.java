// Stand-in for the QQ open SDK's Tencent entry class, a sign-in service not served here: keeps the session
// (token, openid) that the login answer sets.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

public class Tencent {

    public static Tencent instance;
    public QQAuth qqAuth;

    public Tencent(String appId, Context context) {
        qqAuth = new QQAuth(appId, context);
    }

    // 本应用能否使用QQ登录
    public static boolean canLogin(Context context, String appId) {
        return true;
    }

    public void logout() {
        qqAuth.token.accessToken = null;
        qqAuth.token.openId = null;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        qqAuth.token.accessToken = accessToken;
        qqAuth.token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        qqAuth.token.openId = openId;
    }

    public QQToken getQQToken() {
        return qqAuth.token;
    }
}
