package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditAddressForegroundFragment;

import org.junit.Test;

/**
 * J16 rules: a blank edit keeps the pickup; only the part before a comma is kept; the clear button first empties
 * the field and, on an empty field, closes the screen without a change.
 */
public class J16EditAddressRulesTest extends AppDriver {
    @Test
    public void blankCommaAndClear() throws Exception {
        signedIn("ana@example.com", "secret1");
        launch();
        screen(CurrentLocationFragment.class);
        deviceAt(45.8150, 15.9819);
        waitForText("Kaptol 31");

        // edit() has already emptied the field, so Done here submits a blank line; the pickup must
        // stay the one the map chose.
        edit().onEditorAction(EditorInfo.IME_ACTION_DONE);   // cleared: the pickup stays
        waitForText("Kaptol 31");

        TextView field = edit();
        // Only the part before the comma may survive: the map screen must show "Kaptol 29" without
        // ", Zagreb".
        field.setText("Kaptol 29, Zagreb");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen(CurrentLocationFragment.class);
        waitForText("Kaptol 29");

        edit();
        // edit() already pressed clear once to empty the field, so the click below is a second tap
        // on an empty field.
        run(200);   // a second tap, a moment later
        click(R.id.bttRightEmbeddedIconButton);   // the field is empty already: closes
        screen(CurrentLocationFragment.class);
        // Read after the screen has closed, to prove the close left the pickup unchanged.
        assertEquals("Kaptol 29", ((TextView) activity.findViewById(R.id.txtPickupAddress)).getText().toString());
    }

    /** Opens the pickup for editing and empties it with the clear button. */
    private TextView edit() throws Exception {
        screen(CurrentLocationFragment.class);
        click(R.id.txtPickupAddress);
        screen(EditAddressForegroundFragment.class);
        waitForText("Set pickup");   // the screen has come in
        // The first tap of clear only empties the field; the assert below relies on that.
        click(R.id.bttRightEmbeddedIconButton);
        TextView field = (TextView) activity.findViewById(R.id.txtPickupAddress);
        assertEquals("", field.getText().toString());
        return field;
    }
}
