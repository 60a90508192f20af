/*
 * Writes a note on the notes screen before booking to Maksimir, then checks that the note reaches
 * the driver's messages. The note is saved first, the booking placed after it, and the booking id
 * read from booked() ties the message to this journey.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.DriverNotesFragment;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** J21: a note written on the notes screen goes with the booking to the driver. */
public class J21DriverNoteTest extends BookingScreenDriver {
    @Test
    public void noteReachesTheDriver() throws Exception {
        signedIn(EMAIL, PASSWORD);
        // Taken before the booking starts, so anything written to it during the flow can be
        // searched afterwards.
        ByteArrayOutputStream outbox = outbox();
        bookingTo("Maksimir", "Maksimirska cesta 128");
        click(R.id.bttNotesButton);
        screen(DriverNotesFragment.class);
        type(R.id.txtDriverNote, "Please ring at gate 2");
        click(R.id.bttSaveNote);
        screen(BookingFragment.class);
        waitForText("€5.57 (fixed price)");
        click(R.id.bttPlaceBooking);
        screen(BookingConfirmationFragment.class);
        BookingContent booking = booked("Maksimirska cesta 128");
        // The message names the booking id, so an id of 57 must give "Note for the driver of
        // journey 57: Please ring at gate 2".
        assertTrue(outbox.toString().contains("Note for the driver of journey " + booking.getBookingId() + ": Please ring at gate 2"));
    }
}
