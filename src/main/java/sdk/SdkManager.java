/*
 * Plain holder grouping a context, a handler, a polling thread and a started flag, with no
 * behaviour of its own.
 */
package sdk;

import android.content.Context;
import android.os.Handler;

import manager.PollingThread;

public class SdkManager {

    public Context context;
    public Handler handler;
    public PollingThread thread;
    public boolean started;

    public SdkManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
