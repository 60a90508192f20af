// Stand-in for Braintree's drop-in payment screen (a payment gateway that can't be had here): no
// payment method can be entered here, so it finishes at once with Activity.RESULT_CANCELED.
// Must be declared in the app's AndroidManifest.xml.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

public class DropInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
