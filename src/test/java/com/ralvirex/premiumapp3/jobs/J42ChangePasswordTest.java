package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.ChangePasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;
import com.ralvirex.premiumapp3.utils.Utility;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J42: from "My profile", Change password takes the current password and the new one twice; the server
 * (SaveProfile) takes the new one, which the app stores for its next sign-in, and the profile shows again.
 */
public class J42ChangePasswordTest extends AppDriver {
    @Test
    public void newPasswordSignsInAtTheServer() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openProfile();
        click(R.id.bttChangePassword);
        screen(ChangePasswordFragment.class);
        type(R.id.txtCurrentPassword, "secret1");
        type(R.id.txtNewPassword, "better22");
        type(R.id.txtConfirmPassword, "better22");
        click(R.id.bttSave);
        screen(UserProfileFragment.class);
        // The app keeps the new password as its MD5 for the next automatic sign-in.
        assertEquals(Utility.getMD5String("better22"),
                Prefs.getInstance(RuntimeEnvironment.getApplication()).getAutoLoginPassword());
        // Signing in at the server directly shows the change took effect: the new password works
        // and the old one is refused.
        assertEquals("SUCCESS", status(serverLogin("ana@example.com", "better22")));
        assertEquals("ERROR", status(serverLogin("ana@example.com", "secret1")));
    }

    /**
     * Reads Info.Status, which is "SUCCESS" or "ERROR" here.
     */
    private static String status(JsonObject result) {
        return result.getAsJsonObject("Info").get("Status").getAsString();
    }
}
