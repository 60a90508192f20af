package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.ChangePasswordFragment;
import com.ralvirex.premiumapp3.utils.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J42 rules: a wrong current password, an empty new password, a confirmation that differs or a new password that
 * the server refuses each get a message, and the password stays as it was, in the app and at the server.
 */
public class J42WrongPasswordTest extends AppDriver {
    @Test
    public void refusedChangesKeepThePassword() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openProfile();
        click(R.id.bttChangePassword);
        screen(ChangePasswordFragment.class);
        String[][] cases = {
            {"wrong1", "better22", "better22", "The password is not correct."},
            {"secret1", "", "", "Enter a new password."},
            {"secret1", "better22", "better23", "The passwords do not match."},
            {"secret1", "abc", "abc", "The password is too short"}};
        for (String[] c : cases) {
            type(R.id.txtCurrentPassword, c[0]);
            type(R.id.txtNewPassword, c[1]);
            type(R.id.txtConfirmPassword, c[2]);
            click(R.id.bttSave);
            waitForText(c[3]);
            confirmMessage(null);
        }
        screen(ChangePasswordFragment.class);
        assertEquals(Utility.getMD5String("secret1"),
                Prefs.getInstance(RuntimeEnvironment.getApplication()).getAutoLoginPassword());
        assertEquals("SUCCESS", serverLogin("ana@example.com", "secret1").getAsJsonObject("Info").get("Status").getAsString());
    }
}
