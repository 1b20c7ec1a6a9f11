/*
 * Base activity that tracks the current network type. It reads the type on create, and a
 * NetBroadcastReceiver registered through it pushes later changes into onNetworkChanged.
 * Subclasses ask isNetworkAvailable and call onNetworkUnavailable to react.
 */
package base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.welnovex.wanfangcheck.R;
import com.welnovex.wanfangcheck.receiver.NetBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {

    public int netType;
    public Map<String, BroadcastReceiver> receiverMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netType = NetBroadcastReceiver.getNetworkType(this);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Linking the receiver back to this activity is what lets its onReceive reach
        // onNetworkChanged; a receiver registered any other way keeps a null activity and ignores
        // broadcasts.
        if (receiver instanceof NetBroadcastReceiver) {
            ((NetBroadcastReceiver) receiver).activity = this;
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Only receivers placed in receiverMap are unregistered here; registerReceiver itself does
        // not add them to the map.
        for (BroadcastReceiver receiver : receiverMap.values()) {
            unregisterReceiver(receiver);
        }
        receiverMap.clear();
        super.onDestroy();
    }

    public void onNetworkChanged(int type) {
        netType = type;
    }

    public boolean isNetworkAvailable() {
        return netType != NetBroadcastReceiver.NETWORK_NONE;
    }

    public void onNetworkUnavailable() {
        Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
    }
}
