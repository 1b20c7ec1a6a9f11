/*
 * Tests network handling: a connectivity broadcast while still connected changes nothing, one
 * after the network is gone sends MainActivity to ErrorPageActivity, the receiver is unregistered
 * on destroy, and retry leaves the error page only once connected.
 */
package com.welnovex.wanfangcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welnovex.wanfangcheck.activity.ErrorPageActivity;
import com.welnovex.wanfangcheck.activity.MainActivity;
import com.welnovex.wanfangcheck.receiver.NetBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkTest extends AppTest {

    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network reads as NETWORK_NONE; connected means an active Wi-Fi network in the
        // CONNECTED state.
        shadowOf(manager).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void lostNetworkOpensTheErrorPage() throws Exception {
        MainActivity activity = start();
        // With the network as the test starts, this broadcast must neither finish the activity nor
        // start another one.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same broadcast after the network is removed must open the error page and finish
        // MainActivity.
        setNetwork(false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertEquals(ErrorPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiverIsUnregisteredOnDestroy() {
        // Runs a full create-to-destroy cycle, after which no NetBroadcastReceiver may remain
        // registered with the application.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof NetBroadcastReceiver);
        }
    }

    @Test
    public void retryReturnsOnlyOnceTheNetworkIsBack() {
        // The error page is built directly rather than reached from MainActivity.
        ErrorPageActivity page = Robolectric.buildActivity(ErrorPageActivity.class).setup().get();
        setNetwork(false);
        page.findViewById(R.id.retry).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        setNetwork(true);
        page.findViewById(R.id.retry).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
