/*
 * Turns loyalty off on the server, enters a promotion code before booking, and checks that both
 * the quote and the stored booking show the reduced price with the promotion flag set.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment;

import org.junit.Test;

/** J22: with loyalty off, a promotion code entered on the promotion screen lowers the quote and the booking. */
public class J22PromotionCodeTest extends BookingScreenDriver {
    @Test
    public void codeGivesTenPercentOff() throws Exception {
        // With loyalty off, bttPromotions opens PromotionFragment; with it on, as in the loyalty
        // test, the same button opens LoyaltyFragment instead.
        serverWith("loyaltyEnabled", "false");
        signedIn(EMAIL, PASSWORD);
        bookingTo("Maksimir", "Maksimirska cesta 128");
        waitForText("€5.57 (fixed price)");
        click(R.id.bttPromotions);
        screen(PromotionFragment.class);
        type(R.id.txtPromotionCode, "ZAGREB10");
        click(R.id.bttSavePromotion);
        screen(BookingFragment.class);
        // Ten percent off €5.57 is 0.557, which leaves 5.013, shown as €5.01 and stored as 5.01.
        waitForText("€5.01 (fixed price)");
        click(R.id.bttPlaceBooking);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        assertEquals(5.01, booking.getPrice(), 0.001);
        assertTrue(booking.getHasPromo());
    }
}
