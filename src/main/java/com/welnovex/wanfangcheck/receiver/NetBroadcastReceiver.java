/*
 * Turns connectivity state into an int type, NETWORK_NONE unless an active network is connected,
 * and forwards it on each connectivity broadcast.
 */
package com.welnovex.wanfangcheck.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.BaseActivity;

// 网络变化时把当前网络类型交给注册它的BaseActivity
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * -1 lies below the ConnectivityManager TYPE_ constants, which start at 0, so it cannot match
     * a real network type.
     */
    public static final int NETWORK_NONE = -1;

    // 注册它的页面
    public BaseActivity activity;

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : NETWORK_NONE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with another action, and any that arrive before BaseActivity.registerReceiver
        // has set activity, are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && activity != null) {
            activity.onNetworkChanged(getNetworkType(context));
        }
    }
}
