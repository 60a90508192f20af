// Stand-in for Braintree's com.braintreepayments.api.dropin.DropInResult (a payment gateway that
// can't be had here): what the drop-in screen returns under EXTRA_DROP_IN_RESULT, the nonce of the
// payment method entered. The stand-in DropInActivity answers cancelled, so none is made there.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Holds only the nonce; Braintree's DropInResult also carries the payment method type and device
 * data.
 */
public class DropInResult implements Parcelable {

    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private final PaymentMethodNonce mPaymentMethodNonce;

    public DropInResult(PaymentMethodNonce paymentMethodNonce) {
        mPaymentMethodNonce = paymentMethodNonce;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return mPaymentMethodNonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPaymentMethodNonce == null ? null : mPaymentMethodNonce.getNonce());
        dest.writeString(mPaymentMethodNonce == null ? null : mPaymentMethodNonce.getDescription());
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            String nonce = in.readString();
            String description = in.readString();
            return new DropInResult(nonce == null ? null : new PaymentMethodNonce(nonce, description));
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
