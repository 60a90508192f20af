package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyTopUpFragment;

import java.util.Locale;

import org.junit.Test;

/**
 * J40: where the device writes a decimal comma, the top-up amount is still shown with a point, as it is read back
 * and sent.
 */
public class J40TopUpAmountTest extends AppDriver {
    @Test
    public void amountUnderADecimalCommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // hr-HR writes decimals with a comma, so a locale-dependent format would show 25,00 here.
        Locale.setDefault(new Locale("hr", "HR"));
        try {
            signedIn("ana@example.com", "secret1");
            launch();
            menu("Loyalty");
            click(R.id.btnTopUp);
            screen(LoyaltyTopUpFragment.class);
            type(R.id.currencyEditText, "25");
            click(R.id.btnConfirm);
            assertEquals("25.00", ((TextView) activity.findViewById(R.id.currencyEditText)).getText().toString());
        } finally {
            // The default locale is JVM-wide, so it is restored for the tests that run after.
            Locale.setDefault(before);
        }
    }
}
