package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import org.junit.Test;

/**
 * J43: the service settings (preferred driver rating and vehicle age) are offered on "My profile" only when the
 * preferences turn journey preferences on; the booking server's preferences turn them off, so the button is hidden.
 */
public class J43ServiceSettingsTest extends AppDriver {
    @Test
    public void settingsButtonFollowsTheJourneyPreferencesFlag() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        openMenu();
        chooseMenuItem("My profile");
        screen(UserProfileFragment.class);
        assertFalse(Settings.getInstance().getTranslatedSettings().isShowJourneyPreferences());
        assertEquals(View.GONE, activity.findViewById(R.id.bttSettings).getVisibility());
    }
}
