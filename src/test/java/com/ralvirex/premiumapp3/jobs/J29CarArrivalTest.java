/*
 * Makes a booking for now from another client, opens "My bookings", and keeps that list open while
 * the car reaches the pickup. Once the status is VehicleArrived, the list's cancel button has to
 * be gone without the screen being reopened.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * J29: "My bookings" stays open while the car arrives; from then on cancelling is no longer offered there.
 */
public class J29CarArrivalTest extends BookingDriver {
    static {
        // A larger time scale than the other tracking tests, set in a static block so it is in
        // place before the test runs.
        System.setProperty("standin.timeScale", "10");
    }

    @Test
    public void stopsOfferingCancelWhenTheCarArrives() throws Exception {
        book(otherClient(), 45.8150, 15.9819, "Jurišićeva ulica 1", null);
        launch();
        screen(CurrentLocationFragment.class);
        menu("My bookings");
        // The list is opened before the car arrives, so the check shows that the open list updates
        // rather than being drawn fresh.
        screen(BookingListFragment.class);
        runUntil("the car at the pickup", new Callable<Boolean>() {
            @Override public Boolean call() {
                BookingContent booking = UserProfile.getInstance().getLatestActiveBooking();
                // The wait is on the latest active booking's status, not on the view, so the
                // arrival is known before the button is checked.
                return booking != null && booking.getBookingStatus() == BookingStatus.VehicleArrived;
            }
        });
        // Gives the open list half a second to redraw after the status change before its cancel
        // button is checked.
        run(500);
        assertEquals(View.GONE, activity.findViewById(R.id.bttBookingListCancelBooking).getVisibility());
    }
}
