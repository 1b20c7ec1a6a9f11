// Stand-in for the QQ open SDK's request-code table, a sign-in service not served here.
package com.tencent.open;

public class RequestCodes {

    public static String toAction(int requestCode) {
        if (requestCode == 11101) {
            return "action_login";
        }
        if (requestCode == 10102) {
            return "action_request";
        }
        return null;
    }
}
