package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;

/**
 * J12: while the user has a booking, the app asks the server for booking events every 30 s and tells the user of
 * them: here the booking, made on the website, is cancelled there.
 */
public class J12BookingEventPollingTest extends AppDriver {
    @Test
    public void pollingShowsACancellation() throws Exception {
        registerUser("ana@example.com", "secret1");
        // A second session makes and cancels the booking, so the app can learn of it only by
        // polling.
        String web = signInElsewhere("ana@example.com", "secret1");
        int booking = bookElsewhere(web);
        launch();
        signIn("ana@example.com", "secret1");
        screen(CurrentLocationFragment.class);
        run(6000);   // past the app's first look at the booking events after signing in
        call("AppCancelBooking", "token", web, "bookingId", booking);
        // The message can take up to one 30 s poll interval to appear.
        waitForText("Your booking has been cancelled.");
    }
}
