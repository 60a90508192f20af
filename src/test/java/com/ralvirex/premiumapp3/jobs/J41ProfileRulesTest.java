package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.Utility;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J41 rules: an empty field or a wrong password at the prompt stops the save with a message; an e-mail address
 * another user has (the server's WARNING) keeps the old one while the rest is saved, and the app says why.
 */
public class J41ProfileRulesTest extends AppDriver {
    @Test
    public void refusedFieldsAndTakenEmail() throws Exception {
        // Another user registers this address first, so changing to it later gets the server's
        // WARNING.
        call("Register", "fullName", "Ivo Kovač", "email", "ivo@example.com", "clearPassword", "secret2",
                "password", Utility.getMD5String("secret2"), "phoneNo", "+385921112233", "token", "");
        signedIn("ana@example.com", "secret1");
        launch();
        openProfile();
        // An empty first name is refused before the password is asked for.
        type(R.id.txtFirstName, "");
        click(R.id.bttSave);
        waitForText("Enter your first name.");
        confirmMessage(null);

        type(R.id.txtFirstName, "Anica");
        type(R.id.txtEmailAddress, "ivo@example.com");
        save("wrong1");
        waitForText("The password is not correct.");
        confirmMessage(null);
        // The wrong password saved nothing, not even the new first name.
        assertEquals("Ana", UserProfile.getInstance().getFirstName());

        save("secret1");
        screen(CurrentLocationFragment.class);
        // With the WARNING the rest is still saved: the e-mail stays the old one while the first
        // name changes.
        assertEquals("This e-mail address is already registered.", ShadowToast.getTextOfLatestToast());
        assertEquals("ana@example.com", UserProfile.getInstance().getUserName());
        assertEquals("Anica", UserProfile.getInstance().getFirstName());
    }

    private void save(String password) throws Exception {
        click(R.id.bttSave);
        waitForText("Enter your password to save the changes");
        confirmMessage(password);
    }
}
