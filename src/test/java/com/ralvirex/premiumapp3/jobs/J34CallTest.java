package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/** J34: "Call us" in the side menu dials the taxi office; the call button of a dispatched booking dials its driver. */
public class J34CallTest extends BookingDriver {
    static {
        System.setProperty("standin.timeScale", "2");
    }

    @Test
    public void dialsTheOfficeAndTheDriver() throws Exception {
        booked();
        launch();
        screen(CurrentLocationFragment.class);
        click(R.id.btnCallUs);
        // Compared as exact strings, so the office number must be dialled without spaces while the
        // driver's keeps them.
        assertEquals("tel:+38514600600", dialled());
        // The driver's call button is checked only once the booking is being tracked.
        runUntil("the car dispatched", new Callable<Boolean>() {
            @Override public Boolean call() {
                return UserProfile.getInstance().getLatestTrackingBooking() != null;
            }
        });
        openNextBooking();
        click(R.id.bttCall);
        assertEquals("tel:+385 91 101 0101", dialled());
    }
}
