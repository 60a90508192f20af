/*
 * Runs the server with a forced destination and loyalty off, then checks on the booking screen
 * that Book without a destination is refused and that a promotion code the server does not know is
 * reported.
 */
package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment;

import org.junit.Test;

/** Booking rules: a destination is required where the company forces one; an unknown promotion code is refused. */
public class BookingRulesTest extends BookingScreenDriver {
    @Test
    public void destinationRequiredAndPromotionCodeChecked() throws Exception {
        serverWith("loyaltyEnabled", "false", "forceDestination", "true");
        signedIn(EMAIL, PASSWORD);
        bookingTo(null, null);
        waitForText("Cash");
        click(R.id.bttPlaceBooking);
        waitForText("Enter your destination before booking.");
        // Also waits until the dialog has faded, so the next tap reaches the booking screen.
        confirmDialog();
        click(R.id.bttPromotions);
        screen(PromotionFragment.class);
        type(R.id.txtPromotionCode, "FREERIDE");
        click(R.id.bttSavePromotion);
        destination("Maksimir", "Maksimirska cesta 128");
        waitForText("The promotion code is not valid.");
    }
}
