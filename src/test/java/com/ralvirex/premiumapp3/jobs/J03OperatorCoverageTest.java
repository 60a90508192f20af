package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J3: at start the app downloads the operator's service areas and keeps them; they decide what is a local pickup. */
public class J03OperatorCoverageTest extends AppDriver {
    @Test
    public void coverageIsStoredAndDecidesTheLocalZone() throws Exception {
        launch();
        // Both must hold, because the zone checks below read the stored coverage and need the
        // settings ready.
        runUntil("the stored coverage and settings", () -> Prefs.getInstance(RuntimeEnvironment.getApplication()).loadCabXOperatorCoverage() != null
                && Settings.getInstance().isSystemReady());
        // Two points lie inside the operator's areas and one city lies outside them, so both
        // answers of the zone check are covered.
        assertTrue(LocationClient.getInstance().isInLocalZone(new LatLng(45.80, 15.95)));      // Zagreb
        assertTrue(LocationClient.getInstance().isInLocalZone(new LatLng(45.745, 16.07)));     // Velika Gorica
        assertFalse(LocationClient.getInstance().isInLocalZone(new LatLng(43.51, 16.44)));     // Split
    }
}
