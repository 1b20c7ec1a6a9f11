// Stand-in for the Alipay SDK's H5PayResultModel, a billing service not served here.
package com.alipay.sdk.util;

public class H5PayResultModel {

    public String returnUrl;
    public String resultCode;

    public H5PayResultModel(String returnUrl, String resultCode) {
        this.returnUrl = returnUrl;
        this.resultCode = resultCode;
    }
}
