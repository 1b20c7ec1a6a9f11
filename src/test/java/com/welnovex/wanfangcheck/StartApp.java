package com.welnovex.wanfangcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.tencent.open.HttpUtils;
import com.welnovex.wanfangcheck.activity.MainActivity;

import config.AppConfig;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

// The start, not a test: serves a folder (-Dsite, default stubs/site) as the site and runs MainActivity in
// its host, Robolectric. Run it with: mvn -B -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Paths.get(System.getProperty("site", "stubs/site")));
        AppConfig.baseUrl = server.url();
        HttpUtils.root = server.url() + "/";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(1500); // the first polling round
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WebView loaded: " + shadowOf(controller.get().webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        controller.destroy();
        server.stop();
    }
}
