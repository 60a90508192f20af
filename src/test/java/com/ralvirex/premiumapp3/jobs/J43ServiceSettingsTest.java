package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.ServiceSettingsFragment;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;

import org.junit.Test;

/**
 * J43: with journey preferences turned on, "My profile" offers the service settings; the chosen driver rating and
 * vehicle age are kept on the device.
 */
public class J43ServiceSettingsTest extends AppDriver {
    @Test
    public void preferredRatingAndVehicleAgeAreKept() throws Exception {
        // The settings button is offered when journey preferences are turned on.
        serverWith("showJourneyPreferences", "true");
        signedIn("ana@example.com", "secret1");
        launch();
        openProfile();
        click(R.id.bttSettings);
        screen(ServiceSettingsFragment.class);
        click(R.id.ratingText4);
        run(300);
        ((Spinner) activity.findViewById(R.id.spnVehicleAge)).setSelection(2);
        click(R.id.bttSave);
        screen(UserProfileFragment.class);
        Prefs prefs = Prefs.getInstance(activity);
        // ratingText4 stores a preferred rating of 4; the stored vehicle age is the spinner
        // position chosen, 2.
        assertEquals(4, prefs.getPreferredDriverRating());
        assertEquals(2, prefs.getPreferredVehicleAge());
    }
}
