// Stand-in for Braintree's com.braintreepayments.api.PayPal (a payment gateway that can't be had
// here): no PayPal account can be authorized here, so authorizeAccount answers the fragment's
// BraintreeCancelListeners with REQUEST_CODE, unless a test's own call to setTestNonce has set a
// nonce for the next authorization, which then goes to its PaymentMethodNonceCreatedListeners.
// Answers arrive on the main thread.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {

    public static final int REQUEST_CODE = 13591;

    private static PaymentMethodNonce sTestNonce;

    /** For tests only: the nonce the next authorizeAccount answers with (taken once). */
    public static synchronized void setTestNonce(PaymentMethodNonce nonce) {
        sTestNonce = nonce;
    }

    private static synchronized PaymentMethodNonce takeTestNonce() {
        PaymentMethodNonce nonce = sTestNonce;
        sTestNonce = null;
        return nonce;
    }

    public static void authorizeAccount(final BraintreeFragment fragment) {
        final PaymentMethodNonce nonce = takeTestNonce();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener removed by an earlier one is not called.
                for (BraintreeListener listener : fragment.getListeners()) {
                    if (!fragment.getListeners().contains(listener)) {
                        continue;
                    }
                    if (nonce != null && listener instanceof PaymentMethodNonceCreatedListener) {
                        ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
                    } else if (nonce == null && listener instanceof BraintreeCancelListener) {
                        ((BraintreeCancelListener) listener).onCancel(REQUEST_CODE);
                    }
                }
            }
        });
    }
}
