// Stand-in for the QQ open SDK's QQAuth, a sign-in service not served here.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    public QQToken token;
    public AuthAgent authAgent;

    public QQAuth(String appId, Context context) {
        token = new QQToken(appId);
        authAgent = new AuthAgent(token);
    }
}
