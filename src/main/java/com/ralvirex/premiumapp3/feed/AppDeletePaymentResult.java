/*
 * Gson result whose Content maps to a PaymentMethod, made Parcelable so it can travel through
 * Android Parcels. Only content is written and read back, so fields inherited from BaseResult do
 * not survive a round trip through a parcel.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppDeletePaymentResult extends BaseResult implements Parcelable
{

    @SerializedName("Content")
    public PaymentMethod content;

    protected AppDeletePaymentResult(Parcel source) {
        // readValue uses PaymentMethod's class loader to rebuild whatever writeValue stored,
        // including null.
        content = (PaymentMethod)source.readValue (PaymentMethod.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppDeletePaymentResult> CREATOR
            = new Parcelable.Creator<AppDeletePaymentResult>() {
        @Override
        public AppDeletePaymentResult createFromParcel(Parcel source) {
            return new AppDeletePaymentResult(source);
        }

        @Override
        public AppDeletePaymentResult[] newArray(int size) {
            return new AppDeletePaymentResult[size];
        }
    };

    @Override
    public void writeToParcel (Parcel dest, int flags) {

        dest.writeValue(content);

    }

    @Override
    public int describeContents () {
        return 0;
    }
}
