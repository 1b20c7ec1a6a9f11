/*
 * Base for the Robolectric app tests. Each test gets a fresh temporary folder served by
 * StubServer. Helpers drive the WebView by calling its WebViewClient directly, speak the bridge's
 * URL protocol in both directions, and pump the main looper while waiting for background threads.
 */
package com.welnovex.wanfangcheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import com.tencent.open.HttpUtils;
import com.welnovex.wanfangcheck.activity.MainActivity;

import config.AppConfig;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

// Starts the stub server as the site (and the QQ API root) and MainActivity as the app does.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Prefix of the javascript: URL the bridge loads to deliver a message to the page. toPage
     * strips this prefix and the last three characters to get the message JSON.
     */
    private static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";

    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    protected StubServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(site.getRoot().toPath());
        // Set before start, so MainActivity, its polling thread and UrlProvider.getUrl, which
        // reads the field at call time, all use the stub server.
        AppConfig.baseUrl = server.url();
        HttpUtils.root = server.url() + "/";
    }

    @After
    public void stop() {
        // Skips destroy when the test has already destroyed the activity itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
        server.stop();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clearNextStartedActivities(); // the permission request
        return controller.get();
    }

    protected void write(String path, String content) throws Exception {
        Path file = site.getRoot().toPath().resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    protected static boolean openUrl(MainActivity activity, String url) {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(activity.webView, url);
    }

    // Sends one message as the page does: the queue signal, then the fetched queue.
    protected static void fromPage(MainActivity activity, String handlerName, String data) throws Exception {
        openUrl(activity, "yy://__QUEUE_MESSAGE__/");
        // Every message uses callbackId cb_1, so answer can match the reply by its responseId.
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb_1");
        String queue = new JSONArray().put(message).toString();
        // The queue JSON travels URL-encoded inside the _fetchQueue URL, as the page's bridge
        // script returns it.
        openUrl(activity, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
    }

    // The last message the app sent to the page, or null.
    protected static JSONObject toPage(MainActivity activity) {
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        if (url == null || !url.startsWith(TO_PAGE)) {
            return null;
        }
        String json = url.substring(TO_PAGE.length(), url.length() - 3);
        try {
            // Reverses the escaping of quotes and backslashes that was applied when the JSON was
            // embedded in a JavaScript string literal.
            return new JSONObject(json.replace("\\'", "'").replace("\\\\", "\\"));
        } catch (JSONException e) {
            // A payload that does not parse fails the test and reports the whole URL.
            throw new AssertionError(url, e);
        }
    }

    protected static boolean pageGot(MainActivity activity, String handlerName) {
        JSONObject message = toPage(activity);
        return message != null && handlerName.equals(message.optString("handlerName"));
    }

    protected static String answer(MainActivity activity, String handlerName, String data) throws Exception {
        fromPage(activity, handlerName, data);
        JSONObject answer = toPage(activity);
        // Returns null when the last message is not the reply to cb_1; answer must be non-null, so
        // a call that sent nothing ends the test with a NullPointerException.
        return "cb_1".equals(answer.optString("responseId")) ? answer.getString("responseData") : null;
    }

    protected static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles once before the first check so already-posted work runs. Each later round sleeps
        // 50 ms to let background threads post, then runs what they posted.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline passes with the condition still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Example: idleFor(300) keeps pumping the looper for about 300 ms, while idleFor(0) runs
        // only queued work, because its condition is already true after the first idle.
        waitUntil(() -> System.currentTimeMillis() >= end, millis + 1000);
    }
}
