package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.R;

import org.junit.Test;

/** No car of the type at all (accessible taxis): the quote is refused, and the booking offers only a call. */
public class NoCarAvailableTest extends BookingScreenDriver {
    @Test
    public void noAccessibleTaxiSoCallUs() throws Exception {
        signedIn(EMAIL, PASSWORD);
        mainMap();
        chooseVehicle(4);   // Accessible: none in the fleet
        click(R.id.bttPickupButton);
        destination("Maksimir", "Maksimirska cesta 128");
        // The quote is refused as soon as the destination is set, and the same message comes again
        // on Book.
        waitForText("There are no cars available near the pickup");
        confirmDialog();
        click(R.id.bttPlaceBooking);
        waitForText("There are no cars available near the pickup");
        confirmDialog();
        // The app offers the call only after both refusals.
        waitForText("No car matching your requirements is available at the moment. Please try again shortly.");
        click(R.id.bttYesCall);
        assertEquals("tel:+38514600600", dialled());
    }
}
