/*
 * Tries a password reset with no address entered, then a wrong password for a registered account.
 * It checks that the user stays on the login screen, is not signed in, and has no saved auto-login
 * credentials.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J5, J7: a wrong password does not sign in and stores nothing; a forgotten password needs the e-mail address first. */
public class LoginRulesTest extends AppDriver {
    @Test
    public void wrongPasswordAndNoEmail() throws Exception {
        // The account exists with secret1, so the secret2 typed later is a wrong password for a
        // known address, not an unknown user.
        registerUser("ana@example.com", "secret1");
        launch();
        screen(LandingPageFragment.class);
        click(R.id.bttLogin);
        screen(LoginFragment.class);
        // Tapped while the e-mail field is still empty.
        click(R.id.txtForgottenPassword);
        waitForText("Enter your e-mail address first");
        type(R.id.txtEmailAddress, "ana@example.com");
        type(R.id.txtPassword, "secret2");
        click(R.id.bttSignInButton);
        waitForText("The e-mail address or password is incorrect.");
        // After the error the app must still be on the login screen.
        screen(LoginFragment.class);
        assertFalse(UserProfile.isLoggedIn());
        assertFalse(Prefs.getInstance(RuntimeEnvironment.getApplication()).hasAutoLoginCredentials());
    }
}
