package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AddAccountFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;

import org.junit.Test;

/**
 * J38: a booking account, validated by the server with its password, is saved to the wallet as the default. The save
 * goes out with the password as the field holds it once the account is validated; a save that the server refuses is
 * reported, and the form stays.
 */
public class J38AddAccountTest extends AppDriver {
    @Test
    public void validAccountIsAdded() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openAddPayment();
        click(R.id.add_account);
        screen(AddAccountFragment.class);
        type(R.id.txtAccountId, "HOTELESP");
        type(R.id.txtAccountPassword, "esplanade");
        click(R.id.bttAddAccount);
        type(R.id.txtAccountPassword, "esplanada");
        waitForText("The account could not be added.");
        confirmMessage(null);
        screen(AddAccountFragment.class);
        type(R.id.txtAccountPassword, "esplanade");
        click(R.id.bttAddAccount);
        screen(SelectPaymentMethodFragment.class);
        waitForDefault("Hotel Esplanade guests");
    }
}
