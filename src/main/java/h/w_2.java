package h;

import android.content.Context;
import android.widget.Toast;

// 消息提示
public class w_2 {

    public Object c;
    private final Context context;

    public w_2(Context context, int unused) {
        this.context = context;
    }

    public void n(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        c = toast;
        toast.show();
    }
}
