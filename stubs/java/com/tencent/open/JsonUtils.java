// Stand-in for the QQ open SDK's JSON helper, a sign-in service not served here.
package com.tencent.open;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject parse(String text) throws JSONException {
        return new JSONObject(text);
    }
}
