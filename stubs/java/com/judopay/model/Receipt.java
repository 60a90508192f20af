// Stand-in for the JudoPay SDK's com.judopay.model.Receipt (a payment gateway that can't be had
// here): the outcome of a card registration, handed back in the result Intent under
// Judo.JUDO_RECEIPT. Only a test builds one (see Judo.setTestReceipt).
package com.judopay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Receipt implements Parcelable {

    private final Date mCreatedAt;
    private final String mCurrency;
    private final Consumer mConsumer;
    private final CardDetails mCardDetails;
    private final String mErrorExplanation;

    public Receipt(Date createdAt, String currency, Consumer consumer, CardDetails cardDetails, String errorExplanation) {
        mCreatedAt = createdAt;
        mCurrency = currency;
        mConsumer = consumer;
        mCardDetails = cardDetails;
        mErrorExplanation = errorExplanation;
    }

    protected Receipt(Parcel in) {
        long createdAt = in.readLong();
        mCreatedAt = createdAt == Long.MIN_VALUE ? null : new Date(createdAt);
        mCurrency = in.readString();
        mConsumer = in.readByte() != 0 ? new Consumer(in.readString()) : null;
        mCardDetails = in.readByte() != 0
                ? new CardDetails(in.readString(), in.readString(), in.readString(), in.readInt())
                : null;
        mErrorExplanation = in.readString();
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public Consumer getConsumer() {
        return mConsumer;
    }

    public CardDetails getCardDetails() {
        return mCardDetails;
    }

    public String getErrorExplanation() {
        return mErrorExplanation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mCreatedAt != null ? mCreatedAt.getTime() : Long.MIN_VALUE);
        dest.writeString(mCurrency);
        dest.writeByte((byte) (mConsumer != null ? 1 : 0));
        if (mConsumer != null) {
            dest.writeString(mConsumer.getConsumerToken());
        }
        dest.writeByte((byte) (mCardDetails != null ? 1 : 0));
        if (mCardDetails != null) {
            dest.writeString(mCardDetails.getToken());
            dest.writeString(mCardDetails.getEndDate());
            dest.writeString(mCardDetails.getLastFour());
            dest.writeInt(mCardDetails.getType());
        }
        dest.writeString(mErrorExplanation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
