package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J46: the on-boarding preferences come with the full preferences, fetched when the user returns to the app; the
 * side menu then offers "Drive with us", which opens the on-boarding page in the browser.
 */
public class J46DriverOnBoardingTest extends AppDriver {
    @Test
    public void driveWithUsOpensTheOnBoardingPage() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        // Returning to the app fetches the full preferences, which turn on-boarding on.
        leaveAndReturn();
        runUntil("the full preferences", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Polls because the fetch is asynchronous; the menu item is chosen only after
                // this.
                return Settings.getInstance().getTranslatedSettings().isDriverOnBoardingEnabled();
            }
        });
        openMenu();
        chooseMenuItem("Drive with us");
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The on-boarding address from the preferences is opened in the browser with ACTION_VIEW.
        assertEquals("https://booking-api.example/drivers", browser.getDataString());
    }
}
