// Stand-in for the QQ open SDK's global context holder, a sign-in service not served here.
package com.tencent.open;

import android.content.Context;

public class Global {

    public static Context context;

    public static Context getContext() {
        return context;
    }
}
