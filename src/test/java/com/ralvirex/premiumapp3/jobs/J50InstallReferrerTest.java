package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import com.ralvirex.premiumapp3.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J50: the store's INSTALL_REFERRER broadcast goes, by the manifest, to InstallReceiver, which reads the "referrer"
 * extra to log it. Its log goes through Debug.info, a no-op in this build, so nothing reaches Logcat (ShadowLog):
 * what can be seen is the routing and the receiver reading the referrer from the broadcast it is handed.
 */
public class J50InstallReferrerTest extends AppDriver {
    @Test
    public void referrerBroadcastReachesInstallReceiver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so one match means the manifest routes the
        // action to InstallReceiver alone.
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        assertEquals("com.ralvirex.premiumapp3.receivers.InstallReceiver", receivers.get(0).activityInfo.name);

        final List<String> read = new ArrayList<String>();
        // The receiver's log shows nothing, so this subclass records every string extra the
        // receiver asks for.
        Intent delivered = new Intent(broadcast) {
            @Override public String getStringExtra(String name) {
                read.add(name);
                return super.getStringExtra(name);
            }
        }.putExtra("referrer", "utm_source=flyer");
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, delivered);
        assertTrue(read.contains("referrer"));
    }
}
