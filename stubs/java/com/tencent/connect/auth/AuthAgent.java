// Stand-in for the QQ open SDK's login agent, a sign-in service not served here: keeps the listener and asks
// the QQ app for a login, whose answer comes back through onActivityResult with request code 11101.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.common.UIListenerManager;
import com.tencent.tauth.IUiListener;

public class AuthAgent {

    private final QQToken token;

    public AuthAgent(QQToken token) {
        this.token = token;
    }

    public void login(Activity activity, String scope, IUiListener listener, boolean qrCode, Object extra, boolean forceLogin) {
        UIListenerManager.getInstance().setListener("action_login", listener);
        Intent intent = new Intent("com.tencent.qq.action.LOGIN");
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtra("client_id", token.appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, 11101);
    }
}
