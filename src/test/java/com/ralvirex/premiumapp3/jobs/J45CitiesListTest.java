package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;

/** J45: a national app's side menu lists the cities it serves, with their counties, from the preferences. */
public class J45CitiesListTest extends AppDriver {
    @Test
    public void nationalAppListsItsCities() throws Exception {
        // The side menu has the Cities item when the preferences mark the app as national.
        serverWith("nationalApp", "true");
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        menu("Cities");
        screen(CitiesListFragment.class);
        waitForText("Velika Gorica");
        // Each city is listed together with its county.
        assertTrue(shows("Zagrebačka županija"));
    }
}
