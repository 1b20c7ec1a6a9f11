package sdk;

import android.content.Context;
import android.os.Handler;

public class SdkManager {

    public Object context;
    public Object handler;
    public Object thread;
    public boolean started;

    public SdkManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
