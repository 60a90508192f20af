package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditAddressForegroundFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;

import org.junit.Test;

/**
 * J16: a tap on the pickup text opens it for editing with the house number selected; Done (or the Set pickup button)
 * makes the edited line the pickup, and the map can be moved again afterwards.
 */
public class J16EditPickupTest extends AppDriver {
    @Test
    public void editedLineBecomesThePickup() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        deviceAt(45.8150, 15.9819);
        waitForText("Kaptol 31");

        click(R.id.txtPickupAddress);
        screen(EditAddressForegroundFragment.class);
        waitForText("Set pickup");   // the screen has come in
        TextView edit = (TextView) activity.findViewById(R.id.txtPickupAddress);
        // The selection must cover exactly the house number when the screen opens, so typing
        // replaces only "31".
        assertEquals("31", edit.getText().subSequence(edit.getSelectionStart(), edit.getSelectionEnd()).toString());
        edit.setText("Kaptol 29");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen(CurrentLocationFragment.class);
        waitForText("Kaptol 29");
        assertEquals("Kaptol 29", LocationClient.getInstance().getPickupAddress().getAddressLine(0));

        click(R.id.txtPickupAddress);
        screen(EditAddressForegroundFragment.class);
        waitForText("Set pickup");
        // Second path: the Set pickup button must apply the edit just as the Done key does.
        type(R.id.txtPickupAddress, "Kaptol 27");
        click(R.id.bttPickupButton);
        screen(CurrentLocationFragment.class);
        waitForText("Kaptol 27");
        // After an edit the map must still take drags: the new centre must give a new
        // reverse-geocoded pickup.
        drag(150, 400, 426, 431);
        waitForText("Tkalčićeva ulica 20");
    }
}
