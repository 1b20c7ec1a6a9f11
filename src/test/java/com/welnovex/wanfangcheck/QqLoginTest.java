/*
 * Tests QQ sign-in end to end through the stubbed QQ SDK. A page URL starts the QQ login activity,
 * and a made-up result intent comes back through onActivityResult with request code 11101. The
 * test then checks that the token is stored in MainActivity.tencentInstance and that the profile,
 * answered from files on the stub server, reaches the page as loginFromApp. The other tests check
 * that failed or cancelled logins only show toasts, and that logout ends the session.
 */
package com.welnovex.wanfangcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welnovex.wanfangcheck.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QqLoginTest extends AppTest {

    /**
     * 7776000 seconds is 90 days, so the session is still valid when the test checks
     * isSessionValid right after login.
     */
    private static final String RESPONSE = "{\"access_token\":\"TOKEN\",\"expires_in\":\"7776000\",\"openid\":\"OPENID\"}";

    private static Intent loginResult(String response) {
        // "action_login" is the action that RequestCodes maps request code 11101 to, and the key
        // under which AuthAgent stores the login listener.
        return new Intent().putExtra("key_action", "action_login").putExtra("key_response", response);
    }

    @Test
    public void qqLoginReachesThePage() throws Exception {
        // These are the answers to the user-info and union-id requests; their nickname,
        // figureurl_qq_1 and unionid must show up in the page's login data.
        write("user/get_simple_userinfo", "{\"ret\":0,\"nickname\":\"Tester\",\"figureurl_qq_1\":\"http://img/1.png\"}");
        write("oauth2.0/me", "{\"openid\":\"OPENID\",\"unionid\":\"UNION\"}");
        MainActivity activity = start();
        assertTrue(openUrl(activity, server.url() + "/login/qq"));
        // 11101 is the request code that the stub AuthAgent uses to start the QQ login activity.
        assertEquals(11101, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        activity.onActivityResult(11101, Activity.RESULT_OK, loginResult(RESPONSE));
        assertTrue(MainActivity.tencentInstance.getQQToken().isSessionValid());
        // The profile requests run on background threads in HttpUtils, so the test waits up to 5
        // seconds for the message to reach the page.
        waitUntil(() -> pageGot(activity, "loginFromApp"), 5000);
        JSONObject login = new JSONObject(toPage(activity).getString("data"));
        assertEquals("qq_app", login.getString("loginType"));
        assertEquals("OPENID", login.getString("openId"));
        assertEquals("TOKEN", login.getString("accessToken"));
        assertEquals("Tester", login.getString("nickname"));
        assertEquals("http://img/1.png", login.getString("avatarUrl"));
        assertEquals("UNION", login.getString("unionId"));
    }

    @Test
    public void failedOrCancelledLoginDoesNotReachThePage() throws Exception {
        MainActivity activity = start();
        // A result with key_error_code -1 and a result with no response both count as failures.
        // Only the latest toast is checked, after the second one.
        activity.onActivityResult(11101, Activity.RESULT_OK, loginResult(RESPONSE).putExtra("key_error_code", -1));
        activity.onActivityResult(11101, Activity.RESULT_OK, loginResult(null));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A cancel carries no data intent, so null here covers that case.
        activity.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        // Runs any posted work first, so the null check shows that nothing was ever sent to the
        // page.
        idleFor(500);
        assertNull(toPage(activity));
    }

    @Test
    public void logoutEndsTheSession() {
        MainActivity activity = start();
        // With 60 seconds left the session is still valid, so the assertion after /logout passes
        // only if logout clears the token or openid.
        MainActivity.tencentInstance.setAccessToken("TOKEN", "60");
        MainActivity.tencentInstance.setOpenId("OPENID");
        openUrl(activity, server.url() + "/logout");
        assertFalse(MainActivity.tencentInstance.getQQToken().isSessionValid());
    }
}
