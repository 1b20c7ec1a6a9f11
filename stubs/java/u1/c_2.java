// Stand-in for the QQ open SDK's global context holder (u1.c_2), a sign-in service not served here.
package u1;

import android.content.Context;

public class c_2 {

    public static Context a;

    public static Context a() {
        return a;
    }
}
