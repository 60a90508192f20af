package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.R;

import org.junit.Test;

/**
 * A pickup outside the home city (a national booking): cash is not taken, so with no card there is no payment method
 * and Book is refused; promotion codes are not offered.
 */
public class NationalBookingRulesTest extends BookingScreenDriver {
    @Test
    public void noPaymentMethodAndNoPromotions() throws Exception {
        // The server says this app is national and loyalty is off.
        serverWith("nationalApp", "true", "loyaltyEnabled", "false");
        signedIn(EMAIL, PASSWORD);
        mainMap(45.718, 16.0688);   // south of the city's area, by the airport
        click(R.id.bttPickupButton);
        waitForText("Choose a payment method");
        // There is no card and cash is not taken, so Book has no payment method to use.
        click(R.id.bttPlaceBooking);
        waitForText("Booking details");
        confirmDialog();
        click(R.id.bttPromotions);
        waitForText("Promotions are not available for bookings in other cities.");
    }
}
