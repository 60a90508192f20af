package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * J41: "My profile" shows the signed-in user's details; after an edit, Save asks for the password again and sends
 * the profile to the server (SaveProfile), which keeps it; the app stores it and returns to the map.
 */
public class J41EditProfileTest extends AppDriver {
    @Test
    public void editedProfileIsSavedOnTheServer() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        openProfile();
        // Waits until the form shows the stored telephone number before it is edited.
        waitForText("911234567");
        type(R.id.txtFirstName, "Anica");
        // Typed with a leading 0, the number is stored as +385987654321: the 0 is replaced by the
        // +385 prefix.
        type(R.id.txtTelephoneNumber, "0987654321");
        click(R.id.bttSave);
        waitForText("Enter your password to save the changes");
        confirmMessage("secret1");
        screen(CurrentLocationFragment.class);
        assertEquals("Anica", UserProfile.getInstance().getFirstName());
        assertEquals("+385987654321", UserProfile.getInstance().getTelephoneNumber());
        // A fresh sign-in reads the profile back from the server rather than from the app's copy.
        JsonObject saved = serverLogin("ana@example.com", "secret1").getAsJsonObject("Content").getAsJsonObject("MyProfile");
        assertEquals("Anica", saved.get("FirstName").getAsString());
        assertEquals("+385987654321", saved.get("Telephone").getAsString());
    }
}
