// Stand-in for the Alipay SDK's PayTask, a billing service not served here. It always answers unpaid; only a
// test's own call to answerWith may set another result status.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID = "4000";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    // 只供测试调用
    public static void answerWith(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "未支付" : "");
        return result;
    }

    public boolean payInterceptorWithUrl(final String url, boolean showLoading, final H5PayCallback callback) {
        final String status = resultStatus;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String returnUrl = Uri.parse(url).getQueryParameter("return_url");
                callback.onPayResult(new H5PayResultModel(returnUrl == null ? "" : returnUrl, status));
            }
        }).start();
        return true;
    }
}
