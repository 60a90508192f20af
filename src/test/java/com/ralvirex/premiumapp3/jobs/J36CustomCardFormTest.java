package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CustomAddCreditCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;

import org.junit.Test;

/**
 * J36 with the Custom provider: the app's own card form checks the number on the device, then the card is saved with
 * the booking server and becomes the default.
 */
public class J36CustomCardFormTest extends AppDriver {
    @Test
    public void customFormSavesTheCard() throws Exception {
        // The app's own form is used when the server preferences name the Custom provider.
        serverWith("creditCardProvider", "Custom");
        signedIn("ana@example.com", "secret1");
        launch();
        openAddPayment();
        click(R.id.add_credit_card);
        screen(CustomAddCreditCardFragment.class);
        // This differs from the accepted number only in the last digit, and the on-device check
        // refuses it.
        type(R.id.add_cc_card_number, "4111 1111 1111 1112");
        type(R.id.add_cc_expiry_month_year, "12/30");
        type(R.id.add_cc_cvv, "123");
        type(R.id.add_cc_name, "Ana Horvat");
        click(R.id.add_cc_add_card_btn);
        // Gives the form time to run its check before the error is read.
        run(500);
        // The refusal shows as the number field's error.
        assertEquals(activity.getString(R.string.custom_credit_card_invalid_number),
                String.valueOf(((EditText) activity.findViewById(R.id.add_cc_card_number)).getError()));
        type(R.id.add_cc_card_number, "4111 1111 1111 1111");
        click(R.id.add_cc_add_card_btn);
        screen(SelectPaymentMethodFragment.class);
        waitForDefault("**** **** **** 1111");
    }
}
