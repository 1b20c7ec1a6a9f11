/*
 * Drives MainActivity's bridge handlers and URL interception. Each test sends a message or URL as
 * the page would, then checks the reply, started Intent, dialog or clipboard content that results.
 */
package com.welnovex.wanfangcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welnovex.wanfangcheck.activity.MainActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class BridgeTest extends AppTest {

    @Test
    public void platformInfoAnswersThePlatform() throws Exception {
        // Compares the exact reply text, so both field spelling and formatting matter.
        assertEquals("{\"platformJaneName\":\"XIAOMI\"}", answer(start(), "platformInfoFromWeb", ""));
    }

    @Test
    public void launchAppStartsAnInstalledAppElseOffersItsDownload() throws Exception {
        MainActivity activity = start();
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        // Registering a launcher activity makes the package manager report com.example.other as
        // installed and launchable.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);

        fromPage(activity, "launchApp", "{\"packageName\":\"com.example.other\",\"appName\":\"Other\","
                + "\"transferKey\":\"token\",\"transferParam\":\"t1\",\"appDownloadLink\":\"\"}");
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(other, launched.getComponent());
        // transferKey names the extra and transferParam gives its value, so the launched app
        // receives token=t1.
        assertEquals("t1", launched.getStringExtra("token"));

        // An uninstalled package shows a download prompt instead; with an empty appDownloadLink,
        // the positive button opens the store page for that package.
        fromPage(activity, "launchApp", "{\"packageName\":\"com.example.missing\",\"appName\":\"\",\"appDownloadLink\":\"\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到未安装该应用，是否前往下载?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click before the started Intent is read.
        idleFor(0);
        assertEquals("market://details?id=com.example.missing", shadowOf(activity).getNextStartedActivity().getDataString());

        // Data that is not JSON is answered with success:false rather than raising an error.
        assertEquals("{success:false}", answer(activity, "launchApp", "not json"));
    }

    @Test
    public void wxPayHandsThePayReqToWeChat() throws Exception {
        MainActivity activity = start();
        // Fields shared by both orders; the second call omits sign, and the handler must refuse
        // it.
        String order = "\"partnerid\":\"p\",\"prepayid\":\"w1\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\"";
        assertEquals("{success:true}", answer(activity, "wxPayFromWeb", "{" + order + ",\"sign\":\"s\"}"));
        assertEquals("{success:false}", answer(activity, "wxPayFromWeb", "{" + order + "}"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedQrCodeOpensItsUrl() throws Exception {
        // Builds a real QR image pixel by pixel, black for set modules and white otherwise, then
        // PNG-encodes it; NATIVE graphics mode is needed for real bitmap pixels and compression.
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        MainActivity activity = start();
        // The image is sent as base64 inside a JSON field named base64.
        fromPage(activity, "scanQrCodeFromWeb", new JSONObject().put("base64", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).toString());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/qr", opened.getDataString());
    }

    @Test
    public void wxLoginSendsSendAuthToWeChat() {
        MainActivity activity = start();
        // The site's WeChat login path is intercepted instead of loaded.
        assertTrue(openUrl(activity, server.url() + "/wx/tips/login"));
        // The auth request is started from the application rather than the activity, so it is read
        // from the application's shadow.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void weChatAnswersReachThePage() throws Exception {
        MainActivity activity = start();
        // Login results arrive as extras on a new intent. The app forwards them to the page as
        // loginFromApp with loginType wx_app.
        activity.onNewIntent(new Intent().putExtra("openId", "o1").putExtra("accessToken", "a1").putExtra("nickname", "Nick"));
        JSONObject login = new JSONObject(toPage(activity).getString("data"));
        assertEquals("loginFromApp", toPage(activity).getString("handlerName"));
        assertEquals("wx_app", login.getString("loginType"));
        assertEquals("o1", login.getString("openId"));
        assertEquals("Nick", login.getString("nickname"));

        // payCode 0 counts as success and notifies paymentFromApp; any other code, such as -1
        // below, shows a failure dialog naming the code.
        activity.onNewIntent(new Intent().putExtra("payCode", 0));
        assertTrue(pageGot(activity, "paymentFromApp"));

        activity.onNewIntent(new Intent().putExtra("payCode", -1));
        assertEquals("微信支付失败，错误码：-1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void copyLinkAndOtherSchemes() {
        MainActivity activity = start();
        // A URL containing copeEvent= is not loaded; its full text is copied to the clipboard
        // instead.
        String link = server.url() + "/share?copeEvent=";
        assertTrue(openUrl(activity, link));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Non-web schemes such as tel: are handed to the system as an ACTION_VIEW intent.
        assertTrue(openUrl(activity, "tel:10086"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // With activity checking on, starting an intent that no activity handles throws; the
        // unknown scheme must still be reported as handled.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(openUrl(activity, "unknownscheme://open"));
    }
}
