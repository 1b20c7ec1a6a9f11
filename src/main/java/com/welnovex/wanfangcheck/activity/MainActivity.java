/*
 * Hosts the app's web pages in a bridge-enabled WebView and connects what the page asks for to
 * native services: WeChat and QQ login, WeChat and Alipay payment, file upload, downloads, opening
 * other apps and decoding QR images. The page reaches native code in two ways. Intercepted URLs go
 * through the WebViewClient, and named bridge handlers receive JSON strings. Results go back
 * through LoginManager's notifyLogin or notifyPayment, through a bridge callback, or by loading a
 * URL. Work off the main thread, and the SdkManager handed messageHandler, report back through
 * that handler using the codes 1, 2, 1000 and 1001. onCreate wires the QQ instance and listeners,
 * the polling thread, the WebView and then loginHelper in that order, and onDestroy stops the
 * polling thread and releases the WebView.
 */
package com.welnovex.wanfangcheck.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.mobstat.StatService;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.FetchQueueCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.common.BaseApi;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.ApkChannel;
import com.tencent.open.Global;
import com.tencent.open.HttpUtils;
import com.tencent.open.JsonUtils;
import com.tencent.open.RequestCodes;
import com.tencent.open.SdkLog;
import com.tencent.open.SdkSetup;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welnovex.wanfangcheck.R;
import com.welnovex.wanfangcheck.receiver.NetBroadcastReceiver;

import auth.AuthHelper;
import auth.AuthListener;

import base.BaseActivity;

import config.AppConfig;

import manager.LoginManager;
import manager.PollingThread;
import manager.UrlProvider;

import model.LoginInfo;

import sdk.SdkManager;

import util.AppVersion;
import util.MessageHelper;
import util.UpdateManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page actions, SDK callbacks and activity results all meet here through shared fields. onStart
 * asks AuthHelper for authorization when urlProvider is not authorized. onKeyDown sends the back
 * key through WebView history before the normal activity handling.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set to null in onDestroy. Case 1001 of messageHandler checks for null before reloading,
     * because a message can arrive after the activity is destroyed.
     */
    public BridgeWebView webView;
    public ProgressBar progressBar;
    public Context context;
    public MessageHelper messageHelper;
    public SdkManager sdkManager;
    public UrlProvider urlProvider;
    /**
     * Holds the WebView file-chooser callback between onShowFileChooser and the request-code-0
     * result in onActivityResult. It is cleared after delivery so the WebView is answered only
     * once per chooser.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public IWXAPI wxApi;
    public LoginManager loginHelper;
    public IUiListener qqLoginListener;
    /**
     * Stays null when Tencent.canLogin fails in onCreate. In that case the /login/qq URL is
     * swallowed without starting a login.
     */
    public static Tencent tencentInstance;
    public IUiListener qqUserInfoListener;
    public IUiListener qqUnionIdListener;
    /**
     * This flag and unionIdLoaded let two independent async QQ requests finish in any order.
     * notifyLogin runs only from whichever listener completes second.
     */
    public boolean nicknameLoaded = false;
    public boolean unionIdLoaded = false;
    public UserInfo userInfoHelper;

    /**
     * A Handler built with no Looper argument attaches to the Looper of the thread creating the
     * activity, which is the main thread. That makes the dialogs and WebView calls in
     * handleMessage legal even when the message was posted from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1001 reloads the start URL from urlProvider. This falls through to no other case
                // because of the break after the block.
                case 1001: {
                    if (webView != null) {
                        webView.loadUrl(urlProvider.getUrl());
                    }
                }
                break;
                // 1000 carries a JSON string describing a newer version. The first getString
                // discards its value, but it throws JSONException when apkUrl is missing, so the
                // dialog is shown only for complete payloads.
                case 1000: {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        jsonObject.getString("apkUrl");
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("版本升级")
                                .setIcon(R.mipmap.ic_launcher)
                                .setMessage("当前版本" + AppVersion.getPackageInfo(context).versionName + "，发现新版本" + jsonObject.getString("versionName") + "。请及时更新！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 统计事件
                                        StatService.onEvent(context, "newVersionDownload", "下载新版本");
                                        try {
                                            // Lazily creates the shared UpdateManager before
                                            // asking it to open this app's store page.
                                            if (UpdateManager.instance == null) {
                                                UpdateManager.instance = new UpdateManager();
                                            }
                                            UpdateManager.instance.openAppStore(context, context.getPackageName());
                                        } catch (Exception ex) {
                                            // Any failure to open a store falls back to a direct
                                            // APK download from AppConfig.baseUrl. downloadFile's
                                            // regex turns this disposition string into the file
                                            // name wfcheck.apk.
                                            downloadFile(AppConfig.baseUrl + "/assets/app/wanfangcheck.apk", "attachment; filename=\"wfcheck.apk\"; filename*=utf-8''wfcheck.apk", "application/vnd.android.package-archive");
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 统计事件
                                        StatService.onEvent(context, "cancelNewVersionDownload", "取消下载新版本");
                                    }
                                });
                        dialog.create().show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // 1 is posted by the Alipay pay thread with the result map from PayTask.payV2. A
                // null map leaves resultStatus null, which counts as failure.
                case 1: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultInfo = null;
                    String resultStatus = null;
                    if (result != null) {
                        resultInfo = result.get("result");
                        resultStatus = result.get("resultStatus");
                    }

                    // Only resultStatus "9000" is treated as success. Any other value, including
                    // null, shows the failure text with resultInfo appended.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        StatService.onEvent(context, "alipaySuccess", "支付宝支付成功");

                        messageHelper.show("支付宝支付成功" + resultInfo);
                    } else {
                        StatService.onEvent(context, "alipayFail", "支付宝支付失败");
                        messageHelper.show("支付宝支付失败" + resultInfo);
                    }
                    // The payment notification goes to the page after both success and failure, so
                    // the page has to check the outcome itself.
                    loginHelper.notifyPayment();
                }
                break;
                // 2 is posted by the H5 pay interceptor callback with its resultCode. Unlike case
                // 1, the page is notified only when the code is "9000".
                case 2: {
                    if (TextUtils.equals(msg.obj.toString(), "9000")) {
                        loginHelper.notifyPayment();
                    }
                }
                break;
            }
        }
    };

    /**
     * netType and isNetworkAvailable come from BaseActivity. Losing the network replaces this
     * activity with ErrorPageActivity, and finish() removes this activity from the back stack so
     * Back from the error page does not return to a dead page.
     */
    @Override
    public void onNetworkChanged(int type) {
        netType = type;
        if (!isNetworkAvailable()) {
            onNetworkUnavailable();
            Intent intent = new Intent(MainActivity.this, ErrorPageActivity.class);
            startActivity(intent);
            // finish当前页面
            finish();
        }
    }

    /**
     * Handles two kinds of results. QQ login results under request codes 11101 and 10102 are
     * passed to an IUiListener. The file-chooser result under request code 0 is passed to the
     * WebView. The label qqResult lets the QQ part stop early when no listener exists, without
     * returning from the method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("wanfangcheck", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // QQ登录结果回调
        qqResult:
        if (requestCode == 11101 || requestCode == 10102) {
            // The activity's own qqLoginListener is the fallback when UIListenerManager holds no
            // listener for this request.
            IUiListener listener = qqLoginListener;
            SdkLog.v("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + requestCode + ", resultcode = " + resultCode + ", data = null ? " + (data == null) + ", listener = null ? " + (listener == null));
            SdkLog.v("openSDK_LOG.UIListenerManager", "onActivityResult req=" + requestCode + " res=" + resultCode);
            // Maps the request code to an action name. A listener registered under that action is
            // removed from UIListenerManager and takes precedence over qqLoginListener.
            String action = RequestCodes.toAction(requestCode);
            IUiListener savedListener;
            if (action == null) {
                SdkLog.w("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=" + requestCode);
                savedListener = null;
            } else {
                savedListener = UIListenerManager.getInstance().takeListener(action);
            }
            if (savedListener == null) {
                if (listener == null) {
                    SdkLog.w("openSDK_LOG.UIListenerManager", "onActivityResult can't find the listener");
                    break qqResult;
                }
                // These branches only log. They leave listener as the fallback qqLoginListener.
                if (requestCode == 11101) {
                    SdkLog.w("openSDK_LOG.UIListenerManager", "\u767b\u5f55\u7684\u63a5\u53e3\u56de\u8c03\u4e0d\u80fd\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
                } else if (requestCode == 11105) {
                    SdkLog.w("openSDK_LOG.UIListenerManager", "Social Api \u7684\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
                } else if (requestCode == 11106) {
                    SdkLog.w("openSDK_LOG.UIListenerManager", "Social Api \u7684H5\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
                }
            } else {
                listener = savedListener;
            }
            // Any non-OK result code is reported as a cancel, whatever data the intent carries.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    // An OK result with no intent is reported as error -6.
                    listener.onError(new UiError(-6, "onActivityResult intent data is null.", "onActivityResult intent data is null."));
                } else {
                    // key_action picks the reply format. Login and generic actions carry
                    // key_error_code and key_response. Share, avatar and emotion actions carry
                    // plain result and response extras.
                    String keyAction = data.getStringExtra("key_action");
                    if ("action_login".equals(keyAction)) {
                        // An error code of 0, also the default when the extra is absent, means
                        // success. Any other code is passed on with key_error_msg and
                        // key_error_detail.
                        int errorCode = data.getIntExtra("key_error_code", 0);
                        if (errorCode == 0) {
                            String response = data.getStringExtra("key_response");
                            if (response != null) {
                                try {
                                    listener.onComplete(JsonUtils.parse(response));
                                } catch (JSONException e) {
                                    listener.onError(new UiError(-4, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u8bef!", response));
                                    SdkLog.e("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, json error", e);
                                }
                            } else {
                                SdkLog.i("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onComplete");
                                // Success without a response body still completes, with an empty
                                // JSONObject, so the listener is always called on this path.
                                listener.onComplete(new JSONObject());
                            }
                        } else {
                            SdkLog.w("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onError = " + errorCode);
                            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
                        }
                    } else if (!"action_share".equals(keyAction) && !"action_request_avatar".equals(keyAction)
                            && !"action_request_dynamic_avatar".equals(keyAction)
                            && !"action_request_set_emotion".equals(keyAction)) {
                        // Same parsing as the login branch, for every action outside the four
                        // handled below, but without the extra logging.
                        int errorCode = data.getIntExtra("key_error_code", 0);
                        if (errorCode == 0) {
                            String response = data.getStringExtra("key_response");
                            if (response != null) {
                                try {
                                    listener.onComplete(JsonUtils.parse(response));
                                } catch (JSONException e) {
                                    listener.onError(new UiError(-4, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u8bef!", response));
                                }
                            } else {
                                listener.onComplete(new JSONObject());
                            }
                        } else {
                            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
                        }
                    } else {
                        String result = data.getStringExtra("result");
                        String response = data.getStringExtra("response");
                        // result "cancel", "error" and "complete" each map to one listener call.
                        // Any other value, or a missing result, leaves the listener uncalled.
                        if ("cancel".equals(result)) {
                            listener.onCancel();
                        } else if ("error".equals(result)) {
                            listener.onError(new UiError(-6, "unknown error", response + ""));
                        } else if ("complete".equals(result)) {
                            try {
                                // A missing response completes with {"ret": 0}. A response that is
                                // not valid JSON becomes error -4.
                                listener.onComplete(new JSONObject(response == null ? "{\"ret\": 0}" : response));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onError(new UiError(-4, "json error", response + ""));
                            }
                        }
                    }
                }
            } else {
                listener.onCancel();
            }
        }
        // A request-code-0 result with no pending chooser returns here, so super.onActivityResult
        // is skipped for it.
        if (requestCode == 0 && filePathCallback == null) {
            return;
        }
        if (requestCode == 0 && filePathCallback != null) {
            // 统计事件
            StatService.onEvent(context, "fileUpload", "文件上传");

            Uri results = null;
            // A URI is used only when the result is OK and carries data. Otherwise null is
            // delivered below, which tells the WebView that the chooser was cancelled.
            if (data != null && resultCode == RESULT_OK) {
                results = data.getData();
            }
            if (results != null) {
                // Only a single picked file is passed back, wrapped in a one-element array as
                // ValueCallback<Uri[]> requires.
                Uri[] uris = new Uri[1];
                uris[0] = results;
                filePathCallback.onReceiveValue(uris);
            } else {
                filePathCallback.onReceiveValue(null);

            }
            // Clearing the field makes a repeated code-0 result take the early return above
            // instead of calling a spent callback.
            filePathCallback = null;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Watches connectivity broadcasts, which presumably reach onNetworkChanged. The receiver
        // is kept in BaseActivity's receiverMap under "netReceiver".
        NetBroadcastReceiver myReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(myReceiver, filter);
        receiverMap.put("netReceiver", myReceiver);

        // context is the activity itself. The listeners, dialogs and StatService calls below use
        // it.
        context = this;
        // The same app id string is used later for the WeChat PayReq and for loginInfo.appId in
        // onNewIntent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 创建QQ登录实例
        Context applicationContext = this.getApplicationContext();
        Tencent tencent;
        // Locking Tencent.class guards the shared static Tencent.instance. An existing instance is
        // kept only when its token's appId equals the id passed here. Otherwise it is logged out
        // and replaced.
        synchronized (Tencent.class) {
            Global.context = applicationContext.getApplicationContext();
            SdkLog.v("openSDK_LOG.Tencent", "createInstance()  -- start, appId = ");
            Tencent current = Tencent.instance;
            if (current == null) {
                Tencent.instance = new Tencent("", applicationContext);
            } else {
                String appId = current.qqAuth.token.appId;
                SdkLog.v("openSDK_LOG.Tencent", "getAppId() appid =" + appId);
                if (!"".equals(appId)) {
                    Tencent.instance.logout();
                    Tencent.instance = new Tencent("", applicationContext);
                }
            }
            // When canLogin fails, SdkSetup.init is skipped and tencentInstance becomes null,
            // which disables QQ login for this activity.
            if (!Tencent.canLogin(applicationContext, "")) {
                tencent = null;
            } else {
                SdkSetup.init(applicationContext, "");
                SdkLog.v("openSDK_LOG.Tencent", "createInstance()  -- end");
                tencent = Tencent.instance;
            }
        }
        tencentInstance = tencent;
        // Runs after QQ authorization succeeds. It copies the token and openid into the shared
        // loginInfo, then starts two async requests, one for the profile and one for the union id.
        // Their listeners together decide when the page is told about the login.
        qqLoginListener = new AuthListener(context) {
            @Override
            public void doComplete(JSONObject jsonObject) {
                Log.d("wanfangcheck", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());

                // qq登录还有两个回调需要返回，所以refresh 标记也要回复
                nicknameLoaded = false;
                unionIdLoaded = false;
                try {
                    String openID;
                    String accessToken;
                    String expires;

                    // getString throws when any key is missing. The catch below only logs, and the
                    // session check still runs with whatever token Tencent already holds.
                    accessToken = jsonObject.getString("access_token");
                    expires = jsonObject.getString("expires_in");
                    openID = jsonObject.getString("openid");
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openID)) {
                        tencentInstance.setAccessToken(accessToken, expires);
                        tencentInstance.setOpenId(openID);
                        loginHelper.loginInfo.loginType = "qq_app";
                        loginHelper.loginInfo.appId = "";
                        loginHelper.loginInfo.openId = openID;
                        loginHelper.loginInfo.accessToken = tencentInstance.getQQToken().accessToken;
                        // unionId is cleared so the union-id listener supplies a fresh value for
                        // this login.
                        loginHelper.loginInfo.unionId = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != tencentInstance) {
                    QQAuth qqAuth = tencentInstance.qqAuth;
                    SdkLog.v("openSDK_LOG.QQAuth", "isSessionValid(), result = " + (qqAuth.token.isSessionValid() ? "true" : "false"));
                    boolean sessionValid = qqAuth.token.isSessionValid();
                    SdkLog.v("openSDK_LOG.Tencent", "isSessionValid() isvalid =" + sessionValid);
                    // The two follow-up requests are sent only for a valid session. Otherwise the
                    // flags stay false and notifyLogin never fires for this login.
                    if (sessionValid) {
                        // 获取用户昵称和头像
                        userInfoHelper = new UserInfo(tencentInstance.getQQToken());
                        Bundle userParams = userInfoHelper.composeParams();
                        // The RequestListener inner class routes the user-info response to
                        // qqUserInfoListener.
                        HttpUtils.requestAsync(userInfoHelper.token, Global.getContext(), "user/get_simple_userinfo", userParams, "GET", userInfoHelper.new RequestListener(qqUserInfoListener));
                        // 获取unionid
                        BaseApi unionApi = new UnionInfo(tencentInstance.getQQToken());
                        Bundle unionParams = unionApi.composeParams();
                        // Adds unionid=1 to the /oauth2.0/me request. The reply is routed to
                        // qqUnionIdListener.
                        unionParams.putString("unionid", "1");
                        HttpUtils.requestAsync(unionApi.token, Global.getContext(), "https://openmobile.qq.com/oauth2.0/me", unionParams, "GET", unionApi.new RequestListener(qqUnionIdListener));
                    }
                }
            }
        };
        // Stores the nickname and the figureurl_qq_1 avatar. optString gives an empty string for a
        // missing key. For example, if the union id arrived first, unionIdLoaded is already true,
        // so this completion calls notifyLogin exactly once.
        qqUserInfoListener = new AuthListener(context) {
            @Override
            public void doComplete(JSONObject jsonObject) {
                nicknameLoaded = true;
                loginHelper.loginInfo.nickname = jsonObject.optString("nickname");
                loginHelper.loginInfo.avatarUrl = jsonObject.optString("figureurl_qq_1");
                if (unionIdLoaded) {
                    loginHelper.notifyLogin();
                }
            }
        };
        // Mirror of qqUserInfoListener. It records the union id and notifies only if the nickname
        // request finished first.
        qqUnionIdListener = new AuthListener(context) {
            @Override
            public void doComplete(JSONObject jsonObject) {
                unionIdLoaded = true;
                loginHelper.loginInfo.unionId = jsonObject.optString("unionid");
                if (nicknameLoaded) {
                    loginHelper.notifyLogin();
                }
            }
        };

        urlProvider = UrlProvider.getInstance(context);
        sdkManager = new SdkManager(context, messageHandler);
        // The polling thread is built from the SdkManager's own context and handler, and the
        // manager is marked as started.
        sdkManager.thread = new PollingThread(sdkManager.context, sdkManager.handler);
        sdkManager.started = true;
        if (!sdkManager.started) {
            sdkManager.thread = new PollingThread(sdkManager.context, sdkManager.handler);
            sdkManager.started = true;
        }
        // 启动后台轮询线程
        PollingThread pollingThread = sdkManager.thread;
        // The stopped flag is cleared before start. onDestroy sets it again, and that is the only
        // stop signal this activity gives the thread.
        pollingThread.stopped = false;
        pollingThread.start();
        // The toast held by this helper is cancelled in onPause.
        messageHelper = new MessageHelper(context, 7);
        progressBar = findViewById(R.id.progressBar);

        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 设置是否允许JavaScript通过window.open打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21. Earlier versions skip it and keep
        // their default behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        BridgeWebViewClient bridgeWebViewClient = new BridgeWebViewClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("wanfangcheck", "url:" + url);
                if (url == null) {
                    return false;
                }
                // Starts WeChat login with scope snsapi_userinfo. The result comes back later
                // through onNewIntent with an openId extra.
                if (url.endsWith("/wx/tips/login") || url.endsWith("weixin://")) {
                    // 统计事件
                    StatService.onEvent(context, "wxLogin", "微信登录");

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    wxApi.sendReq(req);
                    return true;
                } else if (url.endsWith("/login/qq")) {
                    // 统计事件
                    StatService.onEvent(context, "QQLogin", "QQ登录");

                    if (tencentInstance != null) {
                        MainActivity activity = MainActivity.this;
                        SdkLog.v("openSDK_LOG.Tencent", "login() with activity, scope is all");
                        QQAuth qqAuth = tencentInstance.qqAuth;
                        SdkLog.v("openSDK_LOG.QQAuth", "login()");
                        SdkLog.v("openSDK_LOG.QQAuth", "-->login activity: " + activity);
                        String packageName = activity.getApplicationContext().getPackageName();
                        PackageManager packageManager = activity.getPackageManager();
                        // 从安装包中读取渠道号，有渠道号时走OEM登录
                        try {
                            String sourceDir = null;
                            Iterator<ApplicationInfo> iterator = packageManager.getInstalledApplications(PackageManager.GET_META_DATA).iterator();
                            while (iterator.hasNext()) {
                                ApplicationInfo info = iterator.next();
                                if (packageName.equals(info.packageName)) {
                                    sourceDir = info.sourceDir;
                                    break;
                                }
                            }
                            if (sourceDir != null) {
                                File apkFile = new File(sourceDir);
                                RandomAccessFile file = null;
                                String channelId = null;
                                try {
                                    file = new RandomAccessFile(apkFile, "r");
                                    byte[] bytes = ApkChannel.readComment(file);
                                    if (bytes != null) {
                                        ApkChannel.ChannelInfo channelInfo = new ApkChannel.ChannelInfo(null);
                                        channelInfo.load(bytes);
                                        channelId = channelInfo.properties.getProperty("channelNo");
                                    }
                                } catch (Throwable e) {
                                    if (file != null) {
                                        file.close();
                                    }
                                    throw e;
                                }
                                file.close();
                                // A non-empty channel number switches BaseApi into OEM login with
                                // that channel before logging in. An empty or absent one gives the
                                // plain login with oemLogin false.
                                if (!TextUtils.isEmpty(channelId)) {
                                    SdkLog.d("openSDK_LOG.QQAuth", "-->login channelId: " + channelId);
                                    SdkLog.v("openSDK_LOG.QQAuth", "loginWithOEM");
                                    BaseApi.oemLogin = true;
                                    String installChannel = channelId.equals("") ? "null" : channelId;
                                    BaseApi.channel = channelId.equals("") ? "null" : channelId;
                                    BaseApi.installChannel = installChannel;
                                    BaseApi.d = "null";
                                    // The scope "all" and qqLoginListener are passed in. The
                                    // outcome arrives in onActivityResult under the QQ request
                                    // codes.
                                    qqAuth.authAgent.login(activity, "all", activity.qqLoginListener, false, null, false);
                                    return true;
                                }
                            }
                        } catch (Throwable e) {
                            SdkLog.e("openSDK_LOG.QQAuth", "-->login get channel id exception.", e);
                            e.printStackTrace();
                        }
                        SdkLog.i("openSDK_LOG.QQAuth", "-->login channelId is null ");
                        BaseApi.oemLogin = false;
                        qqAuth.authAgent.login(activity, "all", activity.qqLoginListener, false, null, false);
                    }
                    return true;
                } else if (url.endsWith("/logout")) {
                    // 统计事件
                    StatService.onEvent(context, "logout", "退出登录");

                    // 退出登录
                    if (tencentInstance != null) {
                        tencentInstance.logout();
                    }
                } else if (url.endsWith("copeEvent=")) {
                    // 统计事件
                    StatService.onEvent(context, "copeLink", "复制下载链接");

                    // Copies the whole intercepted URL, including its copeEvent= suffix, to the
                    // clipboard as plain text.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", url);
                    cm.setPrimaryClip(mClipData);
                    return true;
                } else if (url.startsWith("https://openapi.alipay.com") || url.startsWith("https://openapi.alipaydev.com") || url.startsWith("https://mclient.alipay.com")) {
                    // payInterceptorWithUrl decides whether this Alipay URL is a payment page. If
                    // so, the SDK takes over and the callback receives the result. If not, the URL
                    // falls through to super and loads normally.
                    PayTask alipay = new PayTask(MainActivity.this);
                    boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // 支付结果返回
                            Log.d("wanfangcheck", "支付宝返回：" + result.resultCode + ":" + result.returnUrl);
                            // The callback may run off the main thread, so loading returnUrl is
                            // posted with runOnUiThread. The result code also goes to
                            // messageHandler as message 2.
                            final String url = result.returnUrl;
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });

                            }
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = result.resultCode;
                            messageHandler.sendMessage(msg);
                        }
                    });

                    // 支付宝拦截支付
                    if (isIntercepted) {
                        return true;
                    }
                } else {
                    String realUrl = url;
                    try {
                        // Decoding is for matching and parsing the bridge scheme only. The
                        // non-http check further down still uses the raw url. If decoding throws
                        // UnsupportedEncodingException, the raw URL is used.
                        realUrl = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    boolean handled = false;
                    if (realUrl.startsWith("yy://return/")) {//如果是返回数据
                        String[] parts = realUrl.replace("yy://return/", "").split("/");
                        String functionName;
                        if (parts.length >= 1) {
                            functionName = parts[0];
                        } else {
                            functionName = null;
                        }
                        CallBackFunction callBackFunction = webView.responseCallbacks.get(functionName);
                        String responseData = null;
                        if (realUrl.startsWith("yy://return/_fetchQueue/")) {
                            responseData = realUrl.replace("yy://return/_fetchQueue/", "");
                        } else {
                            String[] dataParts = realUrl.replace("yy://return/", "").split("/");
                            if (dataParts.length >= 2) {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 1; i < dataParts.length; i++) {
                                    builder.append(dataParts[i]);
                                }
                                responseData = builder.toString();
                            }
                        }
                        if (callBackFunction != null) {
                            callBackFunction.onCallBack(responseData);
                            // The entry is removed after use, so each response callback fires at
                            // most once. A response whose name is not registered is dropped.
                            webView.responseCallbacks.remove(functionName);
                        }
                        handled = true;
                    } else if (realUrl.startsWith("yy://")) {
                        // 在主线程中拉取js消息队列
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            FetchQueueCallback fetchQueueCallback = new FetchQueueCallback(webView);
                            webView.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
                            webView.responseCallbacks.put("javascript:WebViewJavascriptBridge._fetchQueue();"
                                    .replace("javascript:WebViewJavascriptBridge.", "")
                                    .replaceAll("\\(.*\\);", ""), fetchQueueCallback);
                        }
                        handled = true;
                    }
                    if (handled) {
                        return true;
                    }

                    // Any URL not starting with "http", such as tel: or mailto:, goes to an
                    // external app through ACTION_VIEW. A missing handler is only logged.
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        // 统计事件
                        StatService.onEvent(context, "customerService", "客服咨询");

                        //如果不是http请求
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Steps the WebView back after handing the link outside, when it has
                        // history to go back to.
                        if (view.canGoBack()) {
                            view.goBack();
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        };
        webView.setWebViewClient(bridgeWebViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            public void onProgressChanged(
                    WebView view, int newProgress) {
                // The bar is hidden at 100 percent and shown with the current value below that.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackParam, FileChooserParams fileChooserParams) {
                filePathCallback = filePathCallbackParam;
                // 统计事件
                StatService.onEvent(context, "fileUpload", "文件上传");

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");

                startActivityForResult(intent, 0);

                return true;
            }
        };
        StatService.trackWebView(context, webView, webChromeClient);
        webView.setWebChromeClient(webChromeClient);
        // loadUrl only starts an async load. The handlers registered below in this same onCreate
        // call are in place before any page script runs on the main thread.
        webView.loadUrl(urlProvider.getUrl());

        // DefaultHandler receives bridge messages whose handler name is not registered in
        // messageHandlers.
        webView.setDefaultHandler(new DefaultHandler());
        loginHelper = new LoginManager(webView);
        // loginInfo is the mutable record that the QQ listeners and onNewIntent fill before
        // notifyLogin. onDestroy sets it to null.
        loginHelper.loginInfo = new LoginInfo();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // 统计事件
                StatService.onEvent(context, "downloadReport", "下载报告");

                // Every WebView download is passed to downloadFile with "application/zip",
                // whatever MIME type the server sent. That type is used only when guessing a file
                // name.
                downloadFile(url, contentDisposition, "application/zip");
            }
        });
        // Answers with a fixed JSON object naming the platform. The incoming data is only logged.
        webView.messageHandlers.put("platformInfoFromWeb", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                Log.i("wanfangcheck", "data from web = " + s);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platformJaneName", "XIAOMI");
                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    callBackFunction.onCallBack("{success:false}");
                }
            }
        });

        // Expects JSON with packageName, appName and appDownloadLink. A missing key throws and is
        // answered with {success:false}. transferKey and transferParam are used only when both are
        // present. The success paths do not call callBackFunction.
        webView.messageHandlers.put("launchApp", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // 统计事件
                StatService.onEvent(context, "launchApp", "跳转到外部App");

                Log.i("wanfangcheck", "data from web = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String packageName = jsonObject.getString("packageName");
                    String appName = jsonObject.getString("appName");
                    if (appName.isEmpty()) {
                        appName = "该应用";
                    }
                    String transferParam = null;
                    String transferKey = null;
                    if (jsonObject.has("transferParam") && jsonObject.has("transferKey")) {
                        transferParam = jsonObject.getString("transferParam");
                        transferKey = jsonObject.getString("transferKey");
                    }
                    // 下载地址
                    String downloadLinkLocal = jsonObject.getString("appDownloadLink");

                    boolean installed = true;
                    // 判断是否安装了该app
                    PackageManager pm = context.getPackageManager();//context为当前Activity上下文
                    try {
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed. That decides between launching the app and offering a
                        // download.
                        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                        Log.d("wanfangcheck", "没有安装 app: " + packageName);
                    }
                    if (installed) {
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity. setFlags then throws, and the outer catch reports failure.
                        // FLAG_ACTIVITY_NEW_TASK starts the app in its own task.
                        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (transferKey != null) {
                            intent.putExtra(transferKey, transferParam);
                        }
                        // 统计事件
                        StatService.onEvent(context, "launchAppSuccess", "跳转到外部App成功");

                        startActivity(intent);
                    } else {
                        // The confirm button first tries the store page for the target package. If
                        // that throws, the app is downloaded from appDownloadLink under a name
                        // made from the current epoch milliseconds, such as 1234567890123.apk. The
                        // launchAppGotoDownload event is recorded in every case.
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (UpdateManager.instance == null) {
                                        UpdateManager.instance = new UpdateManager();
                                    }
                                    UpdateManager.instance.openAppStore(context, packageName);
                                } catch (Exception ex) {
                                    String timestamp = String.valueOf(new Date().getTime());
                                    if (!downloadLinkLocal.isEmpty()) {
                                        downloadFile(downloadLinkLocal, "attachment; filename=\"" + timestamp + ".apk\"; filename*=utf-8''" + timestamp + ".apk", "application/vnd.android.package-archive");
                                    } else {
                                        // 统计事件
                                        StatService.onEvent(context, "launchAppFail", "跳转到外部App失败");
                                    }
                                }
                                // 统计事件
                                StatService.onEvent(context, "launchAppGotoDownload", "跳转应用下载");
                            }
                        };
                        new AlertDialog.Builder(context)
                                .setTitle("下载")
                                .setMessage("检测到未安装" + appName + "，是否前往下载?")
                                .setPositiveButton("确定", clickListener)
                                .setNegativeButton("取消", null)
                                .show();
                    }
                } catch (Exception e) {
                    // 统计事件
                    StatService.onEvent(context, "launchAppFail", "跳转到外部App失败");
                    e.printStackTrace();
                    callBackFunction.onCallBack("{success:false}");
                }
            }
        });

        // Builds a WeChat PayReq from partnerid, prepayid, package, nonceStr, timeStamp and sign
        // in the page's JSON, with the app id fixed. {success:true} only means the request was
        // sent. The payment result arrives later in onNewIntent as payCode.
        webView.messageHandlers.put("wxPayFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // 统计事件
                StatService.onEvent(context, "wxPay", "微信支付");

                Log.i("wanfangcheck", "data from web = " + data);

                try {
                    PayReq req = new PayReq();

                    JSONObject jsonObject = new JSONObject(data);

                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = jsonObject.getString("partnerid");
                    req.prepayId = jsonObject.getString("prepayid");
                    req.packageValue = jsonObject.getString("package");
                    req.nonceStr = jsonObject.getString("nonceStr");
                    req.timeStamp = jsonObject.getString("timeStamp");
                    req.sign = jsonObject.getString("sign");
                    wxApi.sendReq(req);
                    callBackFunction.onCallBack("{success:true}");
                } catch (Exception e) {
                    e.printStackTrace();
                    callBackFunction.onCallBack("{success:false}");
                }
            }
        });

        webView.messageHandlers.put("alipayPayFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // 统计事件
                StatService.onEvent(context, "alipay", "支付宝支付");

                Log.i("wanfangcheck", "data from web = " + data);

                // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
                // map is posted to messageHandler as message 1.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(MainActivity.this);
                        Map<String, String> result = alipay.payV2(data, true);
                        Log.i("wanfangcheck", result.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        messageHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The page is told {success:true} right after the thread starts, before any
                // payment result exists.
                callBackFunction.onCallBack("{success:true}");
            }
        });

        // Decodes a base64 image from the page and reads a QR code from it with ZXing. The decoded
        // text is opened as a URI with ACTION_VIEW. Bad base64, an undecodable image, a null
        // Bitmap or no QR code all end in the catch, which only logs and sends no callback.
        webView.messageHandlers.put("scanQrCodeFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String imgData = jsonObject.getString("base64");
                    byte[] bitmapArray = Base64.decode(imgData, Base64.DEFAULT);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
                    int width = mBitmap.getWidth();
                    int height = mBitmap.getHeight();
                    // One ARGB int per pixel. An 800 by 600 image gives 480000 entries in
                    // row-major order, read with stride equal to the width.
                    int[] pixels = new int[width * height];
                    mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                    Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
                    // The UTF-8 hint makes ZXing read the QR payload's bytes as UTF-8 text.
                    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                    // 新建一个RGBLuminanceSource对象
                    RGBLuminanceSource source = new RGBLuminanceSource(mBitmap.getWidth(), mBitmap.getHeight(), pixels);
                    // 将图片转换成二进制图片
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    // 初始化解析对象
                    QRCodeReader reader = new QRCodeReader();
                    // 开始解析
                    Result result = reader.decode(binaryBitmap, hints);

                    Log.i("wanfangcheck", result.getText());
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getText()));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing loginInfo means a later notifyLogin cannot carry stale login data from this
        // activity.
        loginHelper.loginInfo = null;

        // 停止后台轮询线程
        PollingThread pollingThread = sdkManager.thread;
        if (pollingThread != null) {
            // Sets the thread's stop flag and drops the references. started becomes false so the
            // manager no longer reports a running thread.
            pollingThread.stopped = true;
            sdkManager.thread = null;
        }
        sdkManager.started = false;

        // 释放Webview 资源
        if (webView != null) {
            // Child views are removed before destroy. Any Throwable from destroy is ignored, and
            // the field is set to null so case 1001 skips the reload.
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
            webView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. The activity's default handling, usually
        // closing, runs only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("wanfangcheck", "-->onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this latest intent instead of the one that
        // created the activity.
        this.setIntent(intent);
        String openId;
        // 来自微信的登录请求
        if ((openId = intent.getStringExtra("openId")) != null) {
            loginHelper.loginInfo.loginType = "wx_app";
            loginHelper.loginInfo.appId = "YOUR_WX_APP_ID";
            loginHelper.loginInfo.openId = openId;
            loginHelper.loginInfo.accessToken = intent.getStringExtra("accessToken");
            loginHelper.loginInfo.unionId = intent.getStringExtra("unionid");
            loginHelper.loginInfo.nickname = intent.getStringExtra("nickname");
            loginHelper.loginInfo.avatarUrl = intent.getStringExtra("headimgurl");
            loginHelper.notifyLogin();
        } else {
            // 来自微信的支付回调
            int code = intent.getIntExtra("payCode", -1000);
            if (code == 0) {
                // 统计事件
                StatService.onEvent(context, "wxPaySuccess", "微信支付成功");

                loginHelper.notifyPayment();
            } else if (code == -2) {
                // 统计事件
                StatService.onEvent(context, "wxPayCancel", "取消微信支付");
            } else if (code != -1000) {
                // 统计事件
                StatService.onEvent(context, "wxPayFail", "微信支付失败");

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(code)));
                builder.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast MessageHelper is showing so it does not stay on screen after the
        // activity leaves the foreground.
        Toast toast = messageHelper.toast;
        if (null != toast) {
            toast.cancel();
        }
    }

    @Override
    public void onResume() {
        Log.d("wanfangcheck", "-->onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d("wanfangcheck", "-->onStart");
        // Runs on every start, including a return from another app, until urlProvider reports
        // authorization.
        if (!urlProvider.isAuthorized()) {
            AuthHelper.instance.request(this);
        }
        super.onStart();
    }


    /**
     * Queues a download with the system DownloadManager into the public Downloads directory. The
     * file name comes from the filename= value in fileMetaData when one is usable, and otherwise
     * from URLUtil.guessFileName. The download id is only logged, and the download shows a
     * notification when it completes.
     */
    public final void downloadFile(String downloadUrl, String fileMetaData, String mimetype) {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        Log.d("wanfangcheck", fileMetaData);
        // 从content-disposition获取文件名
        String fileName = fileMetaData.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
        if (fileName != null && !fileName.equals("")) {
            try {
                // Round-trips the name through bytes as UTF-8, then percent-decodes it, so
                // my%20report.zip becomes my report.zip. An UnsupportedEncodingException empties
                // the name so that a guessed one is used.
                byte[] bytes = fileName.getBytes();
                fileName = new String(bytes, StandardCharsets.UTF_8);
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                fileName = "";
                e.printStackTrace();
            }
        } else {
            fileName = "";
        }
        // getName keeps only the last path segment, so ../../x.apk becomes x.apk. The checks below
        // also reject "." and "..", so the result names a file directly inside Downloads.
        fileName = new File(fileName).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = "";
        }

        if (fileName.equals("")) {
            // 根据下载链接作为文件名
            fileName = URLUtil.guessFileName(downloadUrl, fileMetaData, mimetype);
        }
        Log.d("wanfangcheck", "fileName:" + fileName);

        // 设置下载目标文件位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // 将下载请求加入到下载队列中
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue hands the request to the system service and returns at once. The transfer
        // continues outside this activity.
        long downloadId = downloadManager.enqueue(request);
        Log.d("wanfangcheck", "downloadId:" + downloadId);
    }

}
