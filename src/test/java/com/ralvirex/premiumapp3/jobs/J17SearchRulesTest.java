package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;

import java.util.ArrayList;

import org.junit.Test;

import start.AppStart;

/**
 * J17 rules: a query nothing matches lists no results (the airports stay); a suggestion without coordinates is
 * placed by the place lookup before it becomes the pickup.
 */
public class J17SearchRulesTest extends AppDriver {
    @Test
    public void noMatchAndPlaceLookup() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openAddressSearch();
        waitForText("Airports");

        search("xyzzy");
        // 3 s covers the 1 s pause and the reply, so a missing header below means there are no
        // results, not late ones.
        run(3000);   // the query goes out after a 1 s pause in typing
        // A query nothing matches must bring up no "Search results" header.
        assertFalse(AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<String>()).contains("Search results"));
        // The airports section stays in place.
        waitForText("Zagreb Franjo Tuđman Airport");

        search("katedrala");
        clickText("Zagrebačka katedrala");   // the autocomplete suggestion: a place without coordinates
        screen(CurrentLocationFragment.class);
        waitForText("Zagrebačka katedrala");
        LatLng centre = LocationClient.getInstance().getMapLocationLatLng();
        // These are the Kaptol 31 coordinates used elsewhere; since the suggestion carried no
        // coordinates, only the place lookup can supply them.
        assertEquals(45.8146, centre.latitude, 1e-6);
        assertEquals(15.9799, centre.longitude, 1e-6);
    }

    private void search(String text) {
        ((SearchView) activity.findViewById(R.id.my_awesome_search_view)).setQuery(text, false);
    }
}
