/*
 * Checks the About screen after the full preferences arrive. The test leaves and returns to the
 * app, waits until the settings have a website, then opens About from the menu. It reads the
 * coverage map's camera through getMapAsync, and checks the intents that the e-mail and website
 * buttons start.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J44: "About" shows the company from the preferences, a map of its coverage around the default location, and
 * buttons that write an e-mail and open the website (the website comes with the full preferences, fetched when the
 * user returns to the app).
 */
public class J44AboutTest extends AppDriver {
    @Test
    public void aboutShowsTheCompanyAndItsLinks() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        // The website check below waits on this round trip.
        leaveAndReturn();
        runUntil("the full preferences", new Callable<Boolean>() {
            @Override public Boolean call() {
                // A non-null website marks that the full preferences have been loaded.
                return Settings.getInstance().getTranslatedSettings().getWebsite() != null;
            }
        });
        openMenu();
        chooseMenuItem("About");
        AboutFragment about = screen(AboutFragment.class);
        waitForText("Ulica grada Vukovara 68 10000 Zagreb");
        waitForText("32.0.9.0");
        // A one-element array lets the anonymous callback store the camera while the local stays
        // final.
        final CameraPosition[] camera = new CameraPosition[1];
        ((SupportMapFragment) about.getChildFragmentManager().findFragmentById(R.id.about_map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override public void onMapReady(GoogleMap map) {
                        camera[0] = map.getCameraPosition();
                    }
                });
        // getMapAsync may deliver later, so the camera is read only after the callback has filled
        // the slot.
        runUntil("the coverage map", new Callable<Boolean>() {
            @Override public Boolean call() {
                return camera[0] != null;
            }
        });
        assertEquals(45.8150, camera[0].target.latitude, 1e-6);
        assertEquals(15.9819, camera[0].target.longitude, 1e-6);
        // Latitude and longitude are matched to within 1e-6 degrees, but the zoom must be exactly
        // 16.
        assertEquals(16f, camera[0].zoom, 0f);

        click(R.id.bttEmail);
        Intent email = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // For a mailto URI the scheme-specific part is the address after "mailto:".
        assertEquals("info@booking-api.example", email.getData().getSchemeSpecificPart());
        click(R.id.bttWebsite);
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The full data string is compared, trailing slash included.
        assertEquals("https://booking-api.example/", browser.getDataString());
    }
}
