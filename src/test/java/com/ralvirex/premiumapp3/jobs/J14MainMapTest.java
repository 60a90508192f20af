package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J14: the main map names the address at its centre (reverse geocode): first where the device is, then where the user
 * pans the map, and again at the device after a tap on my-location; the last map position is kept for the next start.
 */
public class J14MainMapTest extends AppDriver {
    @Test
    public void pickupFollowsTheMapCentre() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        // The address can be named only once the device location arrives.
        deviceAt(45.8150, 15.9819);
        waitForText("Kaptol 31");

        // A drag from (150, 400) to (426, 431) moves the map centre onto another street.
        drag(150, 400, 426, 431);
        waitForText("Tkalčićeva ulica 20");

        click(R.id.bttMyLocation);
        waitForText("Kaptol 31");
        // The position is read after my-location, so it must match the device and not the panned
        // centre.
        Location kept = Prefs.getInstance(RuntimeEnvironment.getApplication()).getLastKnownLocation();
        assertEquals(45.8150, kept.getLatitude(), 1e-6);
        assertEquals(15.9819, kept.getLongitude(), 1e-6);
    }
}
