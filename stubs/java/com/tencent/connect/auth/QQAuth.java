// Stand-in for the QQ open SDK's QQAuth, a sign-in service not served here.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    public QQToken b;
    public AuthAgent a_4;

    public QQAuth(String appId, Context context) {
        b = new QQToken(appId);
        a_4 = new AuthAgent(b);
    }
}
