package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** J7: on the sign-in screen the user asks for a forgotten password; the app says so and the server e-mails the user. */
public class J07ForgottenPasswordTest extends AppDriver {
    @Test
    public void forgottenPasswordIsEmailed() throws Exception {
        registerUser("ana@example.com", "secret1");
        // The outbox is taken before launch so it catches the e-mail the server sends.
        ByteArrayOutputStream outbox = outbox();
        launch();
        screen(LandingPageFragment.class);
        click(R.id.bttLogin);
        screen(LoginFragment.class);
        // The address must be typed first, because the forgotten-password request takes it from
        // this field.
        type(R.id.txtEmailAddress, "ana@example.com");
        click(R.id.txtForgottenPassword);
        waitForText("we will send the password");
        runUntil("the e-mail", () -> outbox.toString().contains("E-mail to ana@example.com: To choose a new password"));
    }
}
