package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;

import org.junit.Test;

/**
 * J17: the pickup search lists the airports; a typed query brings the server's addresses and suggestions, and the
 * chosen one becomes the pickup (the map moves there). From the booking screen the same search sets the destination.
 */
public class J17AddressSearchTest extends AppDriver {
    @Test
    public void searchSetsPickupAndDestination() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openAddressSearch();
        // Before any query, the list shows the airports section.
        waitForText("Airports");
        waitForText("Zagreb Franjo Tuđman Airport");
        search("Ilica");
        waitForText("Search results");
        clickText("Ilica 1");
        screen(CurrentLocationFragment.class);
        waitForText("Ilica 1");
        LatLng centre = LocationClient.getInstance().getMapLocationLatLng();
        // Choosing a result must move the map centre to that result; 1e-6 degrees of latitude is
        // about 0.1 m.
        assertEquals(45.8129, centre.latitude, 1e-6);
        assertEquals(15.9757, centre.longitude, 1e-6);

        // The pickup button leads on to booking; the add button there opens the same search, now
        // for the destination.
        click(R.id.bttPickupButton);
        screen(BookingFragment.class);
        click(R.id.bttAddButtonIcon);
        screen(AddAddressFragment.class);
        search("kolodvor");
        clickText("Trg kralja Tomislava 12");
        screen(BookingFragment.class);
        waitForText("Trg kralja Tomislava 12");
    }

    /**
     * false sets the text without submitting it; the app reacts to the text change alone.
     */
    private void search(String text) {
        ((SearchView) activity.findViewById(R.id.my_awesome_search_view)).setQuery(text, false);
    }
}
