package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.Settings;

import org.junit.Test;

/**
 * J45: the cities list is for a national app only. The booking server's preferences carry the cities but make this
 * a local app, so the side menu has no "Cities" item.
 */
public class J45CitiesListTest extends AppDriver {
    @Test
    public void localAppHidesTheCitiesItem() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        openMenu();
        TranslatedSettings settings = Settings.getInstance().getTranslatedSettings();
        assertFalse(settings.isNationalApp());
        assertEquals(2, settings.getCities().size());
        assertNotNull(menuItem("About"));
        assertNull(menuItem("Cities"));
    }
}
