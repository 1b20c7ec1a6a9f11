/*
 * Shows each message as a short toast and keeps the most recently created toast in the public
 * toast field.
 */
package util;

import android.content.Context;
import android.widget.Toast;

// 消息提示
public class MessageHelper {

    public Toast toast;
    private final Context context;

    public MessageHelper(Context context, int unused) {
        this.context = context;
    }

    public void show(String message) {
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
