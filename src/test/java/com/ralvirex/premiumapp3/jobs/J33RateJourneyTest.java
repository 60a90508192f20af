/*
 * Rates a completed journey and checks that the server recorded the rating. The booking is made
 * after launch, so the running app picks it up, and the completion screen appears from the booking
 * list. Once the app's download pool is idle, a second rating is sent straight to the server, and
 * its refusal proves that the first rating arrived.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingCompletedFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;

/** J33: when the journey is completed the app asks for a rating; four stars and a comment go to RateJourney. */
public class J33RateJourneyTest extends BookingDriver {
    static {
        // Set in a static initialiser, so it takes effect before the test runs.
        System.setProperty("standin.timeScale", "30");
    }

    @Test
    public void ratesTheCompletedJourney() throws Exception {
        String token = otherClient();
        launch();
        screen(CurrentLocationFragment.class);
        // Booked only after the app is running and showing the map, unlike J30 and J32, which book
        // before launch.
        int id = book(token, 45.8150, 15.9819, "Jurišićeva ulica 1", null);
        menu("My bookings");
        screen(BookingListFragment.class);
        screen(BookingCompletedFragment.class);
        click(R.id.ratingText4);
        type(R.id.txtPassengerComments, "A friendly driver");
        run(500);
        click(R.id.bttFinishBooking);
        screen(BookingListFragment.class);
        runUntil("the rating sent", new Callable<Boolean>() {
            @Override public Boolean call() {
                // The pool counts as idle only when no task is running and none is queued, so the
                // rating request has been both taken and finished.
                ThreadPoolExecutor pool = ThreadPoolManager.getInternetDownloadThreadPoolExecutor();
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        // Reads the first message's Details from Info.Messages of the direct RateJourney reply.
        JsonObject again = post("RateJourney", "token", token, "bookingId", id, "rating", "FiveStar")
                .getAsJsonObject("Info").getAsJsonArray("Messages").get(0).getAsJsonObject();
        // This refusal shows the app's four-star rating reached the server first.
        assertEquals("This journey has already been rated", again.get("Details").getAsString());
    }
}
