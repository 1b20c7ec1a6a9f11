// Stand-in for the QQ open SDK's token, a sign-in service not served here.
package com.tencent.connect.auth;

public class QQToken {

    public String a;
    public String b;
    public String openId;
    public long expiresAt;

    public QQToken(String appId) {
        a = appId;
    }

    // 会话是否有效
    public boolean c() {
        return b != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
