package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;

/**
 * J47: on the main map the toolbar's navigation button opens the side menu, whose rows are the menu items the
 * preferences and bookings allow; a row opens its screen, where the same button acts as Back.
 */
public class J47SideMenuTest extends AppDriver {
    @Test
    public void navigationButtonOpensMenuWhoseItemsOpenScreens() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        // The navigation button opens the drawer only on the main map, so the map must be on top
        // before it is tapped.
        openMenu();
        for (String item : new String[] {"My bookings", "Wallet", "Loyalty", "My profile", "About"}) {
            assertNotNull(item, menuItem(item));
        }
        // This row appears only when there is a booking to track, and this user has none.
        assertNull("no booking to track", menuItem("Track your car"));
        chooseMenuItem("About");
        screen(AboutFragment.class);
        tapNavigationButton();
        screen(CurrentLocationFragment.class);
        // On AboutFragment the same button acts as Back. The map coming back does not prove that
        // alone, since the drawer could be open over it, so check that the drawer is closed.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertFalse("Back, not the menu", drawer.isDrawerVisible(GravityCompat.START));
    }
}
