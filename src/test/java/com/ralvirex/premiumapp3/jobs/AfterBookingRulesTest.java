/*
 * Drives the app over bookings made by a second session of the signed-in user through the server's
 * API. The later booking is cancelled from that session first, so the app's own cancellation is
 * refused; the booking for now is then finished without stars.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingCompletedFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules after booking: a cancellation the server refuses (another client has cancelled the booking) is reported with
 * an offer to call the vendor; a rating without stars is not sent.
 */
public class AfterBookingRulesTest extends BookingDriver {
    static {
        System.setProperty("standin.timeScale", "30");
    }

    @Test
    public void refusedCancellationAndRatingWithoutStars() throws Exception {
        String token = otherClient();
        int later = book(token, 45.8146, 15.9799, "Kaptol 31", tomorrow());
        launch();
        screen(CurrentLocationFragment.class);
        openNextBooking();
        // Cancelling here, before the app tries, is what makes the server refuse the app's
        // request.
        post("AppCancelBooking", "token", token, "bookingId", later);
        click(R.id.bttCancelBooking);
        waitForText("Do you want to cancel this booking?");
        click(R.id.confirmButton);
        waitForText("The booking could not be cancelled. Please call us to cancel it.");
        // The dialog's cancel button, not its confirm, is the one that opens the dialer.
        click(R.id.cancelButton);
        assertEquals("tel:+385 1 4600 600", dialled());

        int now = book(token, 45.8150, 15.9819, "Jurišićeva ulica 1", null);
        activity.onBackPressed();
        screen(BookingListFragment.class);
        screen(BookingCompletedFragment.class);
        click(R.id.bttFinishBooking);
        assertEquals("Please choose from one to five stars first.", ShadowToast.getTextOfLatestToast());
        // A second later the completed screen is still shown, so the rating was not sent.
        run(1000);
        screen(BookingCompletedFragment.class);
        assertEquals("SUCCESS", post("RateJourney", "token", token, "bookingId", now, "rating", "FourStar")
                .getAsJsonObject("Info").get("Status").getAsString());
    }
}
