/*
 * Waits for a booking to be dispatched, opens tracking from the side menu, checks the driver and
 * vehicle, then shows that the map camera follows the car. The map arrives through an async
 * callback into mMap, and the test takes a baseline camera target after pressing the taxi button.
 * It then polls until the camera has moved more than 30 m from that baseline.
 */
package com.ralvirex.premiumapp3.jobs;

import android.location.Location;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.TrackingMapViewFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J28: the side menu's "Track your car" shows the dispatched car's driver and vehicle (GetCarDetails), and with the
 * taxi button the map follows the car as the polled GetCarLocation reports it driving to the pickup.
 */
public class J28TrackCarTest extends BookingDriver {
    static {
        // Set in a static block so the time scale is in place when the class loads, before the
        // test method runs.
        System.setProperty("standin.timeScale", "2");
    }

    /**
     * Filled by the map callback below; it is read only after the click and the one-second run
     * that follow it.
     */
    private GoogleMap mMap;

    @Test
    public void followsTheDispatchedCar() throws Exception {
        booked();
        launch();
        screen(CurrentLocationFragment.class);
        // The tracking menu is opened only once UserProfile reports a dispatched booking to track.
        runUntil("the car dispatched", new Callable<Boolean>() {
            @Override public Boolean call() {
                return UserProfile.getInstance().getLatestTrackingBooking() != null;
            }
        });
        menu("Track your car");
        TrackingMapViewFragment tracking = screen(TrackingMapViewFragment.class);
        waitForText("Ivan Horvat");
        waitForText("ZG 101-TX");
        ((SupportMapFragment) tracking.getChildFragmentManager().findFragmentById(R.id.location_map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override public void onMapReady(GoogleMap map) {
                        mMap = map;
                    }
                });
        click(R.id.bttTaxiLocation);
        run(1000);
        // The camera target once following has begun is the baseline that later movement is
        // measured from.
        final LatLng first = mMap.getCameraPosition().target;
        runUntil("the map to follow the car", new Callable<Boolean>() {
            @Override public Boolean call() {
                LatLng now = mMap.getCameraPosition().target;
                float[] metres = new float[1];
                // distanceBetween writes the distance in metres into metres[0], and the wait ends
                // once the camera has moved more than 30 m.
                Location.distanceBetween(first.latitude, first.longitude, now.latitude, now.longitude, metres);
                return metres[0] > 30;
            }
        });
    }
}
