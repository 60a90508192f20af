package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import org.junit.Test;

/** J1: the splash downloads the preferences from the server, then the app routes a new user to the landing screen. */
public class J01StartUpTest extends AppDriver {
    @Test
    public void splashDownloadsPreferencesThenShowsLanding() throws Exception {
        launch();
        screen(SplashScreenFragment.class);
        screen(LandingPageFragment.class);
        assertTrue(Settings.getInstance().isSystemReady());
        assertEquals("Taxi Zagreb", Settings.getInstance().getTranslatedSettings().getAppTitle());
    }
}
