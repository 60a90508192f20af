package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J5: from the landing screen the user signs in; the app opens the main map and keeps the sign-in for next time. */
public class J05LoginTest extends AppDriver {
    @Test
    public void signInOpensTheMainScreen() throws Exception {
        // The account must exist on the server before launch, because signing in does not create
        // it.
        registerUser("ivo@example.com", "secret1");
        launch();
        signIn("ivo@example.com", "secret1");
        screen(CurrentLocationFragment.class);
        assertEquals("ivo@example.com", UserProfile.getInstance().getUserName());
        Prefs prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("ivo@example.com", prefs.getAutoLoginUserName());
        // The stored password is matched against its MD5 hash, not the plain text.
        assertEquals(Utility.getMD5String("secret1"), prefs.getAutoLoginPassword());
    }
}
