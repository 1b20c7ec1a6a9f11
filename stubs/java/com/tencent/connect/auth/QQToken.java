// Stand-in for the QQ open SDK's token, a sign-in service not served here.
package com.tencent.connect.auth;

public class QQToken {

    public String appId;
    public String accessToken;
    public String openId;
    public long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
