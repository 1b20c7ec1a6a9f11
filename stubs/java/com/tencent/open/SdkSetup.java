// Stand-in for the QQ open SDK's set-up, a sign-in service not served here: nothing to set up.
package com.tencent.open;

import android.content.Context;

public class SdkSetup {

    public static void init(Context context, String appId) {
    }
}
