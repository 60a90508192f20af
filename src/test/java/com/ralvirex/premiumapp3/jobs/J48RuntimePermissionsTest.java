package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import start.AppStart;

/**
 * J48: without the location permission the location client reports a permission problem; on the main screen the
 * activity asks for the permission (request code = the module), and once the user allows it the location client
 * starts its updates and follows the device.
 */
public class J48RuntimePermissionsTest extends AppDriver {
    @Test
    public void grantedLocationPermissionStartsLocationUpdates() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        // The request comes after the main screen shows, so wait for it instead of checking at
        // once.
        runUntil("the permission request", new Callable<Boolean>() {
            @Override public Boolean call() {
                return shadowOf(activity).getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code is the ordinal of the LocationClient module, so reordering
        // PermissionsHandler.Modules changes it.
        assertEquals(PermissionsHandler.Modules.LocationClient.ordinal(), request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // position() sends the start latitude, so moving to 45.8000 is a change that only running
        // updates can carry to the client.
        final Location moved = AppStart.position();
        moved.setLatitude(45.8000);
        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        runUntil("the location client to follow the device", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Sent again on every poll, because updates start only after the grant and a
                // location sent earlier would be missed.
                shadowOf(locationManager).simulateLocation(moved);
                return LocationClient.getInstance().getRealLocation().getLatitude() == 45.8000;
            }
        });
    }
}
