package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;

import org.junit.Test;

/**
 * J25: the only executive car is taken just before the user books one for now: the no-cars screen gives the waiting
 * time, and the user books it for as soon as possible instead.
 */
public class J25NoCarsPreBookTest extends BookingScreenDriver {
    static {
        // Set in a static block, so it is in place before any test code or app start.
        System.setProperty("standin.timeScale", "20");   // the other user's car is sent within a second
    }

    @Test
    public void carTakenThenBookedForAsSoonAsPossible() throws Exception {
        signedIn(EMAIL, PASSWORD);
        mainMap();
        chooseVehicle(2);   // Executive: one car
        click(R.id.bttPickupButton);
        destination("Maksimir", "Maksimirska cesta 128");
        waitForText("€8.91 (fixed price)");
        // The single Executive car is taken after the quote and before Book, so the quote succeeds
        // but the booking finds no car.
        otherUserTakes(3);
        click(R.id.bttPlaceBooking);
        waitForText("There are no cars available near the pickup");
        confirmDialog();
        waitForText("No cars available");
        // Yes on the no-cars screen books the same car for as soon as possible instead.
        click(R.id.bttYes);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        // The booking must keep the chosen Executive class, not fall back to another vehicle.
        assertEquals("Executive", booking.getVehicleSpecification());
    }
}
