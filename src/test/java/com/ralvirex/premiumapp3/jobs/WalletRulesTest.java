/*
 * Checks three refusals in one session: removing cash from the wallet, adding a booking account
 * with a wrong password, and a loyalty top-up to an unknown e-mail. The test registers itself on
 * the app's Otto bus so it can tell when the e-mail look-up has answered. Each refusal message is
 * closed with dismiss before the next step, so a lingering dialog cannot satisfy a later wait.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS;
import com.ralvirex.premiumapp3.ui.fragments.AddAccountFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyListFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyTopUpFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectAddPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;
import com.squareup.otto.Subscribe;

import java.util.concurrent.Callable;

import org.junit.Test;

/** J35, J38, J40 rules: cash can't be removed, a booking account needs its password, a top-up needs a known e-mail. */
public class WalletRulesTest extends AppDriver {
    /**
     * Set by lookedUp when the bus delivers the look-up result, and polled by runUntil.
     */
    private boolean mLookedUp;

    /**
     * Otto calls this only after the test is registered on ApplicationInstance.mBus.
     */
    @Subscribe
    public void lookedUp(EVENT_VALIDATE_EMAIL_ADDRESS event) {
        mLookedUp = true;
    }

    @Test
    public void refusedWalletAndTopUpActions() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        // Must come before the e-mail is typed, or the look-up event would be posted with no test
        // subscriber.
        ApplicationInstance.mBus.register(this);
        menu("Wallet");
        screen(SelectPaymentMethodFragment.class);
        // A long press asks to remove the payment method, and for cash the app refuses.
        row("Pay with cash").performLongClick();
        dismiss("Cash cannot be removed.");

        click(R.id.bttAddPaymentButton);
        screen(SelectAddPaymentFragment.class);
        click(R.id.add_account);
        screen(AddAccountFragment.class);
        type(R.id.txtAccountId, "ACME");
        type(R.id.txtAccountPassword, "wrong");
        click(R.id.bttAddAccount);
        dismiss("The account could not be added. Check the account number and password.");
        // Two Backs return through the add-payment chooser to the wallet list.
        activity.onBackPressed();
        screen(SelectAddPaymentFragment.class);
        activity.onBackPressed();
        screen(SelectPaymentMethodFragment.class);
        waitForText("Pay with cash");
        // The refused account must not appear in the wallet.
        assertFalse(shows("Acme d.o.o."));

        activity.onBackPressed();
        screen(CurrentLocationFragment.class);
        menu("Loyalty");
        screen(LoyaltyListFragment.class);
        click(R.id.btnTopUp);
        screen(LoyaltyTopUpFragment.class);
        type(R.id.currencyEditText, "10");
        type(R.id.userEmailEditText, "nobody@example.com");
        // Confirm is pressed only after the look-up answered, so the refusal comes from the
        // unknown address and not from a pending check.
        runUntil("the e-mail look-up", new Callable<Boolean>() {
            @Override public Boolean call() {
                return mLookedUp;
            }
        });
        click(R.id.btnConfirm);
        waitForText("Please enter a valid e-mail address.");
    }

    /**
     * Waits for the message, taps Close, then waits until the message is gone, so the next step
     * does not see a stale dialog.
     */
    private void dismiss(final String message) throws Exception {
        waitForText(message);
        clickText("Close");
        runUntil("the message to close", new Callable<Boolean>() {
            @Override public Boolean call() {
                return !shows(message);
            }
        });
    }
}
