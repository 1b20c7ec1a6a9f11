/*
 * Tests Alipay payment both through the bridge handler and through intercepted H5 pay URLs.
 * PayTask.answerWith chooses the result code returned for the next payment.
 */
package com.welnovex.wanfangcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.welnovex.wanfangcheck.activity.MainActivity;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AlipayTest extends AppTest {

    @After
    public void unpaid() {
        // Resetting after each test means every test begins with 4000, which the first test
        // expects to be reported as a failed payment.
        PayTask.answerWith("4000");
    }

    @Test
    public void appPayShowsTheResultAndTellsThePage() throws Exception {
        MainActivity activity = start();
        assertEquals("{success:true}", answer(activity, "alipayPayFromWeb", "order=1"));
        waitUntil(() -> pageGot(activity, "paymentFromApp"), 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付宝支付失败"));

        // 9000 is the code this test expects to be reported as a successful payment.
        PayTask.answerWith("9000");
        answer(activity, "alipayPayFromWeb", "order=2");
        waitUntil(() -> pageGot(activity, "paymentFromApp"), 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付宝支付成功"));
    }

    @Test
    public void h5PayUrlIsInterceptedAndOnlyAPaidOneReachesThePage() throws Exception {
        MainActivity activity = start();
        String returnUrl = server.url() + "/paid";
        String payUrl = "https://openapi.alipay.com/gateway.do?return_url=" + URLEncoder.encode(returnUrl, "UTF-8");
        // The gateway URL is intercepted; the app then loads the URL-decoded return_url itself.
        assertTrue(openUrl(activity, payUrl));
        waitUntil(() -> returnUrl.equals(shadowOf(activity.webView).getLastLoadedUrl()), 5000);
        // The pause gives a late bridge message time to arrive. Because the return URL is still
        // the last load, no paymentFromApp was sent for the unpaid order.
        idleFor(300);
        assertEquals(returnUrl, shadowOf(activity.webView).getLastLoadedUrl());

        PayTask.answerWith("9000");
        assertTrue(openUrl(activity, payUrl));
        waitUntil(() -> pageGot(activity, "paymentFromApp"), 5000);
    }
}
