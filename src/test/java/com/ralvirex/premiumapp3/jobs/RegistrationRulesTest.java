/*
 * Walks the registration pager, whose pages are 0 for details, 1 for phone and 2 for the code, and
 * reads the SMS confirmation code from the captured outbox. Each wrong input is checked before the
 * correct one is entered, so every refusal is tested on its own.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.RegisterFragment;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * J8: a malformed e-mail address stops the first page, a wrong confirmation code is refused, and an e-mail address
 * already taken makes the server refuse the account: the app says so and goes back to the first page.
 */
public class RegistrationRulesTest extends AppDriver {
    @Test
    public void badEmailWrongCodeTakenEmail() throws Exception {
        // Registers this address first, so that the otherwise valid registration below is refused
        // by the server.
        registerUser("ana@example.com", "secret1");
        // Captures the app's outgoing SMS text, which is where the confirmation code is read from.
        ByteArrayOutputStream outbox = outbox();
        launch();
        screen(LandingPageFragment.class);
        click(R.id.bttRegister);
        RegisterFragment register = screen(RegisterFragment.class);
        View details = page(register, R.id.pager, 0);
        ((TextView) details.findViewById(R.id.txtFirstName)).setText("Ana");
        ((TextView) details.findViewById(R.id.txtLastName)).setText("Babić");
        ((TextView) details.findViewById(R.id.txtEmailAddress)).setText("ana@example");
        ((TextView) details.findViewById(R.id.txtPassword)).setText("secret2");
        // "ana@example" fails the app's e-mail check, so Next must not leave page 0.
        details.findViewById(R.id.bttNext).performClick();
        waitForText("Enter a valid e-mail address.");
        assertEquals(0, register.mPager.getCurrentItem());
        ((TextView) details.findViewById(R.id.txtEmailAddress)).setText("ana@example.com");
        details.findViewById(R.id.bttNext).performClick();
        // The page change is awaited, not assumed, before page 1's views are used.
        runUntil("the phone page", () -> register.mPager.getCurrentItem() == 1);
        View phone = page(register, R.id.pager, 1);
        ((TextView) phone.findViewById(R.id.txtTelephoneNumber)).setText("981234568");
        phone.findViewById(R.id.bttNext).performClick();
        // The number is typed without its country prefix, and the SMS shows it as +385981234568.
        runUntil("the SMS", () -> outbox.toString().contains("SMS to +385981234568"));
        Matcher code = Pattern.compile("Your confirmation code is (\\d+)").matcher(outbox.toString());
        code.find();
        View confirm = page(register, R.id.pager, 2);
        ((TextView) confirm.findViewById(R.id.txtConfirmationCode)).setText(code.group(1) + "1");
        confirm.findViewById(R.id.bttConfirm).performClick();
        waitForText("The confirmation code does not match.");
        ((TextView) confirm.findViewById(R.id.txtConfirmationCode)).setText(code.group(1));
        // The correct code now passes the SMS check, and it is the server that refuses the taken
        // address.
        confirm.findViewById(R.id.bttConfirm).performClick();
        waitForText("This e-mail address is already registered.");
        assertEquals(0, register.mPager.getCurrentItem());
        assertFalse(UserProfile.isLoggedIn());
    }
}
