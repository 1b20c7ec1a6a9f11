// Stand-in for the QQ open SDK's HTTP helper, a sign-in service not served here: sends a request to
// the API root off the main thread, the params as its query, and hands the JSON answer to the listener.
package com.tencent.open;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtils {

    // API根地址，一个设置
    public static String root = "https://graph.qq.com/";

    public static void requestAsync(QQToken token, Context context, final String path, final Bundle params,
                                    final String method, final BaseApi.RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String relative = path.startsWith("http") ? Uri.parse(path).getPath().substring(1) : path;
                Uri.Builder uri = Uri.parse(root + relative).buildUpon();
                for (String key : params.keySet()) {
                    uri.appendQueryParameter(key, params.getString(key));
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                    connection.setRequestMethod(method);
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        for (int b; (b = in.read()) != -1; ) {
                            body.write(b);
                        }
                        listener.onComplete(new JSONObject(body.toString("UTF-8")));
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        }).start();
    }
}
