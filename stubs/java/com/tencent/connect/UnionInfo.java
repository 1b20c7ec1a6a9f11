// Stand-in for the QQ open SDK's unionid API, a sign-in service not served here.
package com.tencent.connect;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

public class UnionInfo extends BaseApi {

    public UnionInfo(QQToken token) {
        super(token);
    }
}
