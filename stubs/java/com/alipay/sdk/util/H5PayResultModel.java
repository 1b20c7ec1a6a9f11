// Stand-in for the Alipay SDK's H5PayResultModel, a billing service not served here.
package com.alipay.sdk.util;

public class H5PayResultModel {

    // 返回地址
    public String a;
    // 结果码
    public String b;

    public H5PayResultModel(String returnUrl, String resultCode) {
        a = returnUrl;
        b = resultCode;
    }
}
