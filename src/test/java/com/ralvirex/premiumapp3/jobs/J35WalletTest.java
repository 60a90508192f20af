/*
 * Exercises the wallet list: an account is saved on the server from a second session before
 * launch, so it is listed alongside cash. A tap moves the default marker from cash to the account,
 * and a long press with confirmation removes the account and returns the marker to cash. The
 * marker of each row is read through the ticked helper.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

/** J35: the wallet lists the user's payment methods; a tap makes one the default, a long press removes it. */
public class J35WalletTest extends AppDriver {
    @Test
    public void listSetDefaultAndDelete() throws Exception {
        signedIn("ana@example.com", "secret1");
        String token = signInElsewhere("ana@example.com", "secret1");
        // Saved with the second session's token before launch, so the wallet loads it on first
        // display.
        call("SaveNonPurseBookingAccount", "token", token,
                "cabExchangeIdentifer", "ACME", "password", "acme2024", "accountName", "Acme d.o.o.");
        launch();
        menu("Wallet");
        screen(SelectPaymentMethodFragment.class);
        // Cash is the default before any choice is made.
        assertTrue(ticked("Pay with cash"));

        clickText("Acme d.o.o.");
        waitForDefault("Acme d.o.o.");
        assertFalse(ticked("Pay with cash"));

        row("Acme d.o.o.").performLongClick();
        waitForText("Do you want to remove this payment method?");
        clickText("Remove");
        runUntil("the account to be gone", new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                // Both must hold at once: the row has gone and cash is ticked again.
                return !shows("Acme d.o.o.") && ticked("Pay with cash");
            }
        });
    }

    /**
     * The default marker lives inside each payment row; isShown is true only if it and all its
     * parents are visible.
     */
    private boolean ticked(String method) throws Exception {
        return row(method).findViewById(R.id.paymentMethodDefaultTextView).isShown();
    }
}
