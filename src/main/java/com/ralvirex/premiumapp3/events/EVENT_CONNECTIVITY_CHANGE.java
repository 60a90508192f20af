/*
 * Wraps a connectivity-change Intent and posts itself from the constructor; the network state is
 * read only when isStateConnected is called.
 */
package com.ralvirex.premiumapp3.events;

import android.content.Intent;
import android.net.NetworkInfo;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_CONNECTIVITY_CHANGE {
    private final Intent mConnectivityChange;
    private final String CONNECTED = "connected";
    private final String DISCONNECTED = "disconnected";

    public EVENT_CONNECTIVITY_CHANGE(Intent connectionChange) {
        mConnectivityChange = connectionChange;
        ApplicationInstance.mBus.post(this);
    }

    /**
     * Reads the NetworkInfo extra stored under "networkInfo" and counts both CONNECTED and
     * CONNECTING as connected, so a link that is still being set up reports true.
     */
    public boolean isStateConnected() {
        NetworkInfo cm = mConnectivityChange.getParcelableExtra("networkInfo");
        return (NetworkInfo.State.CONNECTED == cm.getState()) || (NetworkInfo.State.CONNECTING == cm.getState());
    }
}
