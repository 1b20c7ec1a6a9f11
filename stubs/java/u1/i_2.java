// Stand-in for the QQ open SDK's JSON helper (u1.i_2), a sign-in service not served here.
package u1;

import org.json.JSONException;
import org.json.JSONObject;

public class i_2 {

    public static JSONObject l(String text) throws JSONException {
        return new JSONObject(text);
    }
}
