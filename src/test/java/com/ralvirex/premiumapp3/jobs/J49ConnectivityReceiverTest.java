/*
 * Sends a "Wi-Fi connected" connectivity broadcast while the landing screen is shown, then waits
 * until the network-info extra is read from it. The broadcast is an anonymous Intent subclass that
 * counts reads of that extra, and runUntil polls the count.
 */
package com.ralvirex.premiumapp3.jobs;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J49: a connectivity broadcast reaches the manifest's ConnectionChangeReceiver, which passes it on the bus as
 * EVENT_CONNECTIVITY_CHANGE to MapViewActivity; the activity reads the network state from it (and only logs it).
 */
public class J49ConnectivityReceiverTest extends AppDriver {
    @Test
    public void connectivityBroadcastReachesTheActivity() throws Exception {
        launch();
        screen(LandingPageFragment.class);
        // Builds a connected, available Wi-Fi NetworkInfo with subtype 0, set both as the detailed
        // state and the coarse state.
        final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A one-element array, because the anonymous Intent below can only capture effectively
        // final locals but still needs to raise a counter.
        final int[] stateReads = {0};
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION) {
            @Override public <T extends Parcelable> T getParcelableExtra(String name) {
                // Only lookups of EXTRA_NETWORK_INFO add 1; reads of any other extra leave the
                // count unchanged.
                stateReads[0] += ConnectivityManager.EXTRA_NETWORK_INFO.equals(name) ? 1 : 0;
                return super.getParcelableExtra(name);
            }
        }.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        runUntil("the activity to read the network state", new Callable<Boolean>() {
            @Override public Boolean call() {
                return stateReads[0] > 0;
            }
        });
    }
}
