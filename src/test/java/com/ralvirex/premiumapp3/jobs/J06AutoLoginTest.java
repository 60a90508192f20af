package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;

/** J6: stored sign-in credentials log the user in at start, and the app opens on the main map. */
public class J06AutoLoginTest extends AppDriver {
    @Test
    public void storedCredentialsOpenTheMainScreen() throws Exception {
        // Credentials are stored before launch, so no sign-in screen is passed and the main map
        // must appear at once.
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        assertEquals("ana@example.com", UserProfile.getInstance().getUserName());
    }
}
