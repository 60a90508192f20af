/*
 * Adds a card through the JudoPay flow: a test receipt is installed before the add button is
 * tapped, then the wallet should show the card, masked to its last four digits, as default.
 */
package com.ralvirex.premiumapp3.jobs;

import com.judopay.Judo;
import com.judopay.model.CardDetails;
import com.judopay.model.Consumer;
import com.judopay.model.Receipt;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;

import java.util.Date;

import org.junit.Test;

/** J36: a card registered with JudoPay (the provider the preferences name) is saved and becomes the default. */
public class J36AddCardTest extends AppDriver {
    @Test
    public void judoPayCardIsSavedToTheWallet() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openAddPayment();
        // Must be set before the click so the add flow receives this receipt; its card details
        // carry the last four digits "4242".
        Judo.setTestReceipt(new Receipt(new Date(), "EUR", new Consumer("consumer-7"),
                new CardDetails("card-token-7", "12/30", "4242", 2), null));
        click(R.id.add_credit_card);
        screen(SelectPaymentMethodFragment.class);
        waitForDefault("**** **** **** 4242");
    }
}
