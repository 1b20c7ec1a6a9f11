// Stand-in for the QQ open SDK's UserInfo API, a sign-in service not served here.
package com.tencent.connect;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

public class UserInfo extends BaseApi {

    public UserInfo(QQToken token) {
        super(token);
    }
}
