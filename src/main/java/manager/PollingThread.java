/*
 * Loops every three seconds until stopped is set or the thread is interrupted. It retries the
 * version check until one succeeds, and watches for the storage permissions changing from missing
 * to granted. Results go out only as messages to the given Handler, so they arrive on that
 * handler's looper.
 */
package manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import util.AppVersion;

// 后台轮询：检查新版本（what=1000），权限获得后通知重新加载网页（what=1001）
public class PollingThread extends Thread {

    private static final long INTERVAL_MS = 3000;

    /**
     * Volatile so that a stop set from another thread is seen; the flag is checked only between
     * sleeps, so stopping can take up to one interval.
     */
    public volatile boolean stopped;
    private final Context context;
    private final Handler handler;

    public PollingThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        UrlProvider urlProvider = UrlProvider.getInstance(context);
        // The baseline is taken at launch, so permissions already granted then never raise 1001;
        // only a grant that happens later does.
        boolean authorized = urlProvider.isAuthorized();
        boolean versionChecked = false;
        while (!stopped) {
            if (!versionChecked) {
                try {
                    String json = fetch(AppConfig.baseUrl + "/assets/app/version.json");
                    int versionCode = new JSONObject(json).getInt("versionCode");
                    // Set before the comparison, so once version.json parses, the check is never
                    // repeated, whether or not the version is newer; a failed fetch or a missing
                    // versionCode leaves it false for the next round.
                    versionChecked = true;
                    if (versionCode > AppVersion.getPackageInfo(context).versionCode) {
                        // The message carries the raw JSON text rather than the parsed object.
                        handler.obtainMessage(1000, json).sendToTarget();
                    }
                } catch (Exception e) {
                    Log.w("wanfangcheck", "version check failed", e);
                }
            }
            boolean nowAuthorized = urlProvider.isAuthorized();
            if (nowAuthorized && !authorized) {
                handler.sendEmptyMessage(1001);
            }
            authorized = nowAuthorized;
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // For an error status such as 404, getInputStream throws, so a missing version.json counts
        // as a failed check.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
