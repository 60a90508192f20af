/*
 * Tops up the loyalty balance, checks it on the booking screen's loyalty page, then books and
 * accepts the offer to pay from that balance. The payment type is chosen in a dialog that only
 * opens after Book is pressed.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyFragment;

import org.junit.Test;

/** J23: the booking screen's loyalty page shows the balance; a balance that covers the quote pays the journey. */
public class J23LoyaltyPaymentTest extends BookingScreenDriver {
    @Test
    public void balancePaysTheJourney() throws Exception {
        signedIn(EMAIL, PASSWORD);
        // A balance of 20 is more than the €5.57 quote, which is what makes the app offer to pay
        // from it.
        loyaltyTopUp(20);
        bookingTo("Maksimir", "Maksimirska cesta 128");
        waitForText("€5.57 (fixed price)");
        // Loyalty is left on here, so this button leads to the loyalty page rather than to the
        // promotion screen.
        click(R.id.bttPromotions);
        screen(LoyaltyFragment.class);
        waitForText("€20.00");
        click(R.id.btnOK);
        screen(BookingFragment.class);
        waitForText("€5.57 (fixed price)");
        click(R.id.bttPlaceBooking);
        waitForText("Your loyalty balance covers this journey. Pay with it instead of cash?");
        // Accepting the dialog switches the payment from cash to Loyalty, which the last assertion
        // checks.
        click(R.id.confirmButton);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        assertTrue(booking.hasLoyalty());
        assertEquals("Loyalty", booking.getPaymentType());
    }
}
