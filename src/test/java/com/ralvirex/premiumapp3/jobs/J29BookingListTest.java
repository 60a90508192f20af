/*
 * Books from another client for tomorrow and for now, then checks that the toolbar bubble counts
 * only the booking now in progress. In "My bookings" the active booking sits at the top with its
 * Track button, and tomorrow's booking is listed too.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J29: with a car on its way and a booking for tomorrow, the toolbar bubble counts one active booking, and "My bookings"
 * shows the active one on top, with Track, and tomorrow's in the list.
 */
public class J29BookingListTest extends BookingDriver {
    static {
        // Set in a static block so the time scale is in place when the class loads, before the
        // test method runs.
        System.setProperty("standin.timeScale", "2");
    }

    @Test
    public void listsTheBookingsAndCountsTheActiveOne() throws Exception {
        String token = otherClient();
        // A booking for tomorrow is listed but is not active, so it must not raise the bubble
        // count.
        book(token, 45.8146, 15.9799, "Kaptol 31", tomorrow());
        // A null date makes this booking for now; it is the one that gets dispatched and counted.
        book(token, 45.8150, 15.9819, "Jurišićeva ulica 1", null);
        launch();
        screen(CurrentLocationFragment.class);
        // Both the bubble and the dispatch are awaited, so the count is read only once the active
        // booking is known.
        runUntil("the car dispatched and the bubble", new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.mTxtNotificationBubble.getVisibility() == View.VISIBLE
                        && UserProfile.getInstance().getLatestTrackingBooking() != null;
            }
        });
        assertEquals("1", activity.mTxtNotificationBubble.getText().toString());
        menu("My bookings");
        screen(BookingListFragment.class);
        waitForText("Kaptol 31");
        waitForText("Jurišićeva ulica 1");
        // The top item holds the active booking; Trg kralja Tomislava 12 is not among the
        // arguments passed here, so it comes from the booking as stored.
        assertEquals("Jurišićeva ulica 1", ((TextView) activity.findViewById(R.id.job_a_text)).getText().toString());
        assertEquals("Trg kralja Tomislava 12", ((TextView) activity.findViewById(R.id.job_b_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bttBookingListTrack).getVisibility());
    }
}
