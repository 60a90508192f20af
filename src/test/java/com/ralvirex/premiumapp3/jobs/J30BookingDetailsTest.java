/*
 * Checks the details screen for a booking made for tomorrow: the test books through the driver,
 * opens the app on the current-location screen, opens the next booking, and reads its labels by
 * view id. It then waits for the map, then for the camera to settle near the middle of the
 * journey, then for the panel to finish lowering, before measuring where the reference row lies.
 * Each wait depends on the one before it, because the camera check reads the map that the first
 * wait stores in a field.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J30: a booking for tomorrow, tapped in "My bookings", shows its details and its journey framed on the map; the details
 * panel opens lowered with its reference row on screen.
 */
public class J30BookingDetailsTest extends BookingDriver {
    /**
     * Set from the getMapAsync callback; stays null until the map is ready, and the camera check
     * dereferences it, so that check must come after the first wait.
     */
    private GoogleMap mMap;

    @Test
    public void showsTheBookingsDetails() throws Exception {
        int id = book(otherClient(), 45.8146, 15.9799, "Kaptol 31", tomorrow());
        launch();
        screen(CurrentLocationFragment.class);
        final BookingDetailsFragment details = openNextBooking();
        // The reference shown is "ZD" followed by the numeric id that book returned, e.g. id 17
        // gives "ZD17".
        assertEquals("ZD" + id, text(R.id.txtBookingReferenceTop));
        assertEquals("Kaptol 31", text(R.id.job_a_text));
        assertEquals("Trg kralja Tomislava 12", text(R.id.job_b_text));
        assertEquals("Zagreb City Taxi", text(R.id.txtOperator));
        // Only checks that the fare text contains "5.00", so any currency sign or wording around
        // it passes; the actual text is the failure message.
        assertTrue(text(R.id.txtFareTotalTop), text(R.id.txtFareTotalTop).contains("5.00"));
        runUntil("the map", new Callable<Boolean>() {
            @Override public Boolean call() {
                // The map fragment is a child of the details fragment and may not be attached yet,
                // so a null result just means try again on the next check.
                Fragment map = details.getChildFragmentManager().findFragmentById(R.id.location_map);
                if (map != null) {
                    ((SupportMapFragment) map).getMapAsync(new OnMapReadyCallback() {
                        @Override public void onMapReady(GoogleMap googleMap) {
                            // Until the callback fires, the condition stays false and getMapAsync
                            // is asked again on each check.
                            mMap = googleMap;
                        }
                    });
                }
                return mMap != null;
            }
        });
        runUntil("the journey framed", new Callable<Boolean>() {
            @Override public Boolean call() {
                LatLng at = mMap.getCameraPosition().target;
                float[] metres = new float[1];
                // The target is the midpoint of the two journey points: ((45.8146 + 45.8046) / 2,
                // (15.9799 + 15.9784) / 2) = (45.8096, 15.97915); distanceBetween writes the
                // distance in metres into metres[0].
                Location.distanceBetween(at.latitude, at.longitude, (45.8146 + 45.8046) / 2, (15.9799 + 15.9784) / 2, metres);
                return metres[0] < 100;
            }
        });
        final View panel = activity.findViewById(R.id.mainContainer);
        runUntil("the details panel lowered", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Exact float equality: the panel counts as lowered only once its translation
                // matches the dimension value exactly, not while it is still animating.
                return panel.getTranslationY() == activity.getResources().getDimension(R.dimen.booking_details_bottom_panel_offscreen_offset);
            }
        });
        View reference = activity.findViewById(R.id.txtBookingReferenceTop);
        int[] at = new int[2];
        reference.getLocationInWindow(at);
        // at[1] is the row's top edge in window coordinates, so top plus height must not pass the
        // bottom of the decor view; the whole row is on screen.
        assertTrue(at[1] + reference.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    /**
     * Throws if the id has no view or the view is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
