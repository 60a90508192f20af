/*
 * Fills the three pages of the registration pager by setting their fields and pressing each page's
 * own button. It reads the SMS code from the outbox that the server's messages go to. A receipt
 * for Judo is set before confirming, so the card step yields that card. The test then checks the
 * signed-in user and the stored sign-in, and polls the server for the saved card.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.RegisterFragment;
import com.judopay.Judo;
import com.judopay.model.CardDetails;
import com.judopay.model.Consumer;
import com.judopay.model.Receipt;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J8: a new user fills in the three registration pages, types the code the server sent by SMS and adds a card when
 * asked; the account is made, the card saved and the app opens the main map signed in.
 */
public class J08RegistrationTest extends AppDriver {
    @Test
    public void registerWithCodeAndCard() throws Exception {
        // Taken before launch so that it collects every message sent during the run.
        ByteArrayOutputStream outbox = outbox();
        launch();
        screen(LandingPageFragment.class);
        click(R.id.bttRegister);
        RegisterFragment register = screen(RegisterFragment.class);
        View details = page(register, R.id.pager, 0);
        ((TextView) details.findViewById(R.id.txtFirstName)).setText("Marko");
        ((TextView) details.findViewById(R.id.txtLastName)).setText("Kovač");
        ((TextView) details.findViewById(R.id.txtEmailAddress)).setText("marko@example.com");
        ((TextView) details.findViewById(R.id.txtPassword)).setText("secret1");
        details.findViewById(R.id.bttNext).performClick();
        // The pager moves on only after the first page is accepted, so the test waits for item 1
        // before using the phone page.
        runUntil("the phone page", () -> register.mPager.getCurrentItem() == 1);
        View phone = page(register, R.id.pager, 1);
        ((TextView) phone.findViewById(R.id.txtTelephoneNumber)).setText("981234567");
        phone.findViewById(R.id.bttNext).performClick();
        // The typed 981234567 is addressed as +385981234567, and the code is read from that SMS
        // line.
        runUntil("the SMS", () -> outbox.toString().contains("SMS to +385981234567"));
        Matcher code = Pattern.compile("SMS to \\+385981234567: Your confirmation code is (\\d+)").matcher(outbox.toString());
        // If the pattern does not match, group(1) below throws, which fails the test.
        code.find();
        View confirm = page(register, R.id.pager, 2);
        ((TextView) confirm.findViewById(R.id.txtConfirmationCode)).setText(code.group(1));
        // Set before confirming, since the card prompt comes after the confirmation. The card's
        // last four digits, 4242, are what the payment methods are later checked for.
        Judo.setTestReceipt(new Receipt(new Date(), "EUR", new Consumer("consumer-1"),
                new CardDetails("card-token-1", "12/30", "4242", 2), null));
        confirm.findViewById(R.id.bttConfirm).performClick();
        waitForText("Add a card");
        click(R.id.confirmButton);
        screen(CurrentLocationFragment.class);
        assertEquals("marko@example.com", UserProfile.getInstance().getUserName());
        assertEquals("marko@example.com", Prefs.getInstance(RuntimeEnvironment.getApplication()).getAutoLoginUserName());
        // The card may reach the server after the main map shows, so GetPaymentMethods is polled.
        runUntil("the card saved on the server", () -> call("GetPaymentMethods", "token", UserProfile.getInstance().getToken())
                .toString().contains("ending 4242"));
    }
}
