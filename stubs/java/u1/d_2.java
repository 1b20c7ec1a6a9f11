// Stand-in for the QQ open SDK's set-up (u1.d_2), a sign-in service not served here: nothing to set up.
package u1;

import android.content.Context;

public class d_2 {

    public static void b(Context context, String appId) {
    }
}
