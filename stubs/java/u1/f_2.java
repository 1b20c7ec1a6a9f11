// Stand-in for the QQ open SDK's request-code table (u1.f_2), a sign-in service not served here.
package u1;

public class f_2 {

    public static String c(int requestCode) {
        if (requestCode == 11101) {
            return "action_login";
        }
        if (requestCode == 10102) {
            return "action_request";
        }
        return null;
    }
}
