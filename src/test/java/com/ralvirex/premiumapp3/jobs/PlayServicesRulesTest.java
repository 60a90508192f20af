package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralvirex.premiumapp3.AppDriver;

import org.junit.Test;

/** J2's other path: Play services that no update can mend get a message, and confirming it closes the app. */
public class PlayServicesRulesTest extends AppDriver {
    @Test
    public void unusablePlayServicesCloseTheApp() throws Exception {
        // A status that no update can mend, so the app can only close.
        GoogleApiAvailability.setTestStatus(ConnectionResult.SERVICE_INVALID);
        launch();
        waitForText("which this device does not support");
        // While the message shows, the app waits for the user instead of closing.
        assertFalse(activity.isFinishing());
        confirmMessage(null);
        assertTrue(activity.isFinishing());
    }
}
