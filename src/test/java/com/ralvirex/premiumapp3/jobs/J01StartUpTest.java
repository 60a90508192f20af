package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import org.junit.Test;

/** J1: the splash downloads the preferences from the server, then the app routes a new user to the landing screen. */
public class J01StartUpTest extends AppDriver {
    /**
     * The title, type and state are checked only after landing shows, because the app routes there
     * only once the preferences are in.
     */
    @Test
    public void splashDownloadsPreferencesThenShowsLanding() throws Exception {
        launch();   // the splash may be done within the launch when the machine is slow, so it is not waited for
        screen(LandingPageFragment.class);
        assertTrue(Settings.getInstance().isSystemReady());
        assertEquals(Settings.PreferencesState.PREFERENCES_ALL_LOADED, Settings.getInstance().getPreferenceState());
        // The title is read from the downloaded translated settings, so a match shows the server's
        // data reached them.
        assertEquals("Taxi Zagreb", Settings.getInstance().getTranslatedSettings().getAppTitle());
    }
}
