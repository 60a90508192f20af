package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J11: signing out in the side menu unregisters the device, forgets the session and the stored sign-in, and lands. */
public class J11SignOutTest extends AppDriver {
    @Test
    public void signOutReturnsToLanding() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        click(R.id.btnSignOut);
        screen(LandingPageFragment.class);
        // The session and the stored credentials must both be gone, or the next start would sign
        // the user in again.
        assertFalse(UserProfile.isLoggedIn());
        assertFalse(Prefs.getInstance(RuntimeEnvironment.getApplication()).hasAutoLoginCredentials());
    }
}
