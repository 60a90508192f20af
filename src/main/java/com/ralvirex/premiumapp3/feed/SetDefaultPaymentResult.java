/*
 * Holds the content part of a set-default-payment reply, read by Gson from the Content field and
 * carried across Parcels as a single value.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SetDefaultPaymentResult extends BaseResult implements Parcelable
{
    /**
     * Null when the reply has no Content; SetDefaultPaymentMethod.isSuccess treats that as
     * failure.
     */
    @SerializedName("Content")
    public PaymentMethod content;

    /**
     * Must read exactly what writeToParcel writes: one value, rebuilt with PaymentMethod's class
     * loader.
     */
    protected SetDefaultPaymentResult(Parcel in) {
        content = (PaymentMethod) in.readValue(PaymentMethod.class.getClassLoader());
    }

    public static final Creator<SetDefaultPaymentResult> CREATOR = new Creator<SetDefaultPaymentResult>() {
        @Override
        public SetDefaultPaymentResult createFromParcel(Parcel in) {
            return new SetDefaultPaymentResult(in);
        }

        @Override
        public SetDefaultPaymentResult[] newArray(int size) {
            return new SetDefaultPaymentResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(content);
    }
}
