package com.ralvirex.premiumapp3.jobs;

import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;

import org.junit.Test;

/** J37: a PayPal account authorised through Braintree (with the server's client token) is added to the wallet. */
public class J37AddPayPalTest extends AppDriver {
    @Test
    public void payPalAccountIsAdded() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openAddPayment();
        // Set before the click, so the Braintree PayPal flow returns this nonce and e-mail.
        PayPal.setTestNonce(new PaymentMethodNonce("fake-paypal-nonce", "ana.paypal@example.com"));
        click(R.id.add_paypal);
        screen(SelectPaymentMethodFragment.class);
        // The wallet label is "PayPal " followed by the account's e-mail.
        waitForDefault("PayPal ana.paypal@example.com");
    }
}
