// Stand-in for the QQ open SDK's unionid API (m1.a_2), a sign-in service not served here.
package m1;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

public class a_2 extends BaseApi {

    public a_2(QQToken token) {
        super(token);
    }
}
