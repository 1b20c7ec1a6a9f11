/*
 * Tests MainActivity's page loading, progress bar, update check, permission flow, downloads and
 * file chooser against the stub site. It drives the WebView's clients and download listener
 * directly and reads the results from Robolectric shadows.
 */
package com.welnovex.wanfangcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import auth.AuthHelper;

import com.welnovex.wanfangcheck.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void startLoadsTheSiteAndTheProgressBarFollowsTheLoad() {
        MainActivity activity = start();
        // The first page loaded is the site root, AppConfig.baseUrl.
        assertEquals(server.url(), shadowOf(activity.webView).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Progress below 100 shows the bar at that value; 100 hides it.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void newerVersionOffersTheStoreThenTheApkDownload() throws Exception {
        MainActivity activity = start();
        // With no version.json on the site, the fetch fails, so a second of polling shows no
        // dialog.
        idleFor(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // no version.json yet: the next round asks again
        write("assets/app/version.json", "{\"versionCode\":2,\"versionName\":\"2.0\",\"apkUrl\":\"x\"}");
        // The 8 s limit covers the 3 s polling interval plus the fetch.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 8000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The installed app reports version 1.0, so versionCode 2 counts as newer.
        assertEquals("当前版本1.0，发现新版本2.0。请及时更新！", shadowOf(dialog).getMessage().toString());

        // The first tap opens the store page for this app's own package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.welnovex.wanfangcheck", store.getDataString());

        // With activity checking on, the market intent has no handler and fails to start, so the
        // same button instead downloads the APK as wfcheck.apk.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("wfcheck.apk", downloadedFile(activity, 0));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // Written before start, so the first check sees versionCode 1, equal to the installed
        // version, and no dialog appears.
        write("assets/app/version.json", "{\"versionCode\":1,\"versionName\":\"1.0\",\"apkUrl\":\"x\"}");
        start();
        idleFor(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingPermissionsAreAskedForAndTheGrantReloadsThePage() throws Exception {
        MainActivity activity = start();
        // start cleared only the started activity, so the permission request it made can still be
        // read here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(AuthHelper.PERMISSIONS, request.requestedPermissions);

        // Loading about:blank first makes the later reload of the site root visible as the last
        // loaded URL.
        activity.webView.loadUrl("about:blank");
        idleFor(300); // the polling thread has seen the permissions missing
        // Granting after the thread has seen the permissions missing makes it send 1001, and the
        // activity reloads the site.
        shadowOf(activity.getApplication()).grantPermissions(AuthHelper.PERMISSIONS);
        waitUntil(() -> server.url().equals(shadowOf(activity.webView).getLastLoadedUrl()), 8000);

        // A second start, with permissions already granted, requests none.
        MainActivity granted = start();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void downloadsAreNamedByContentDispositionElseByUrl() {
        MainActivity activity = start();
        DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
        // A Content-Disposition filename takes precedence; with an empty header, the last URL
        // segment names the file.
        listener.onDownloadStart(server.url() + "/r/1", "ua", "attachment; filename=\"report.zip\"", "application/zip", 10);
        listener.onDownloadStart(server.url() + "/r/other.zip", "ua", "", "application/zip", 10);
        assertEquals("report.zip", downloadedFile(activity, 0));
        assertEquals("other.zip", downloadedFile(activity, 1));
    }

    @Test
    public void fileChooserHandsTheChosenFileOrNullToThePage() {
        MainActivity activity = start();
        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = chosen::add;
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();

        // The chooser starts ACTION_GET_CONTENT for a result, and the returned data Uri reaches
        // the callback as a one-element array.
        chrome.onShowFileChooser(activity.webView, callback, null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        activity.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, chosen.get(0));

        chrome.onShowFileChooser(activity.webView, callback, null);
        // A cancelled result with no data still calls back, passing null.
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get(1));
    }

    /**
     * Looks up the enqueued DownloadManager request by id, numbered from 0 in enqueue order, and
     * returns the file name of its destination.
     */
    private static String downloadedFile(Activity activity, long id) {
        DownloadManager.Request request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(id);
        return shadowOf(request).getDestination().getLastPathSegment();
    }
}
