/*
 * Cancels a booking from its details screen, confirms the dialog, and expects the booking list
 * with a cancellation notice and a "Past" section. Finally it waits for the profile's copy of the
 * booking to read Cancelled.
 */
package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/** J32: cancelling tomorrow's booking from its details (AppCancelBooking): confirmed, told, and listed as past. */
public class J32CancelBookingTest extends BookingDriver {
    @Test
    public void cancelsTheBooking() throws Exception {
        final int id = book(otherClient(), 45.8146, 15.9799, "Kaptol 31", tomorrow());
        launch();
        screen(CurrentLocationFragment.class);
        openNextBooking();
        click(R.id.bttCancelBooking);
        waitForText("Do you want to cancel this booking?");
        click(R.id.confirmButton);
        // Confirming leaves the details screen; the booking list is expected next.
        screen(BookingListFragment.class);
        waitForText("Your booking has been cancelled.");
        waitForText("Past");
        runUntil("the booking cancelled", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Polls the profile because the status may update after the list is shown.
                return UserProfile.getInstance().findBookingById(id).getBookingStatus() == BookingStatus.Cancelled;
            }
        });
    }
}
