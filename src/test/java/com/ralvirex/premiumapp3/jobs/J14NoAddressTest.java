package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;

import org.junit.Test;

import start.AppStart;

/** J14 rule: where the geocoder knows no address the pickup stays unresolved (spinner) and Set pickup does nothing. */
public class J14NoAddressTest extends AppDriver {
    @Test
    public void noAddressNoBooking() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        deviceAt(45.9000, 15.9500);   // fields north of the city, 7 km from any known address
        // The map centre follows the device even where no address is known.
        LatLng centre = LocationClient.getInstance().getMapLocationLatLng();
        assertEquals(45.9000, centre.latitude, 1e-6);
        run(2000);   // the reverse geocode answers with no result

        // Empty text together with a visible spinner is the unresolved state.
        assertEquals("", ((TextView) activity.findViewById(R.id.txtPickupAddress)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
        // The 1 s run gives any screen change time to happen, and none may happen.
        click(R.id.bttPickupButton);
        run(1000);
        // The screen on top must still be the map.
        assertEquals("CurrentLocationFragment", AppStart.topScreen(activity));
    }
}
