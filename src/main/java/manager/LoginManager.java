/*
 * Pushes app events to the web page over the JS bridge. notifyLogin sends loginInfo as a JSON
 * string to the loginFromApp handler, and notifyPayment calls paymentFromApp with empty data.
 * loginInfo must be set before notifyLogin is called.
 */
package manager;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import model.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    public LoginInfo loginInfo;
    private final BridgeWebView webView;

    public LoginManager(BridgeWebView webView) {
        this.webView = webView;
    }

    // 把登录信息通知给网页
    public void notifyLogin() {
        JSONObject json = new JSONObject();
        try {
            json.put("loginType", loginInfo.loginType);
            json.put("appId", loginInfo.appId);
            json.put("openId", loginInfo.openId);
            json.put("accessToken", loginInfo.accessToken);
            json.put("unionId", loginInfo.unionId);
            json.put("nickname", loginInfo.nickname);
            json.put("avatarUrl", loginInfo.avatarUrl);
        } catch (JSONException e) {
            // The exception is only logged, so the page still receives whatever fields were put
            // before the failure.
            Log.e("wanfangcheck", "loginInfo", e);
        }
        webView.callHandler("loginFromApp", json.toString(), null);
    }

    // 通知网页支付已结束
    public void notifyPayment() {
        webView.callHandler("paymentFromApp", "", null);
    }
}
