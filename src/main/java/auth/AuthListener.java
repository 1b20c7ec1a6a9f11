/*
 * Adapts Tencent's IUiListener login callbacks. A JSONObject response with at least one key goes
 * to the subclass's doComplete. A non-JSON or empty response, an error, or a cancel each shows
 * only a short toast.
 */
package auth;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class AuthListener implements IUiListener {

    private final Context context;

    public AuthListener(Context context) {
        this.context = context;
    }

    public abstract void doComplete(JSONObject jsonObject);

    // 登录完成
    @Override
    public void onComplete(Object response) {
        // A JSONObject with no keys counts as a failed login, so doComplete never receives an
        // empty object.
        if (response instanceof JSONObject && ((JSONObject) response).length() > 0) {
            doComplete((JSONObject) response);
        } else {
            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 登录出错
    @Override
    public void onError(UiError error) {
        Toast.makeText(context, "登录出错：" + error.errorMessage, Toast.LENGTH_SHORT).show();
    }

    // 取消登录
    @Override
    public void onCancel() {
        Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
    }
}
