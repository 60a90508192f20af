/*
 * One loyalty account movement, mapped from JSON and passed between components as a Parcelable.
 * The date is kept as text, and setDate formats a Calendar into that text.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("unused")
public class LoyaltyEntry implements Parcelable {

    /**
     * Kept as the raw string from JSON or setDate; getDate returns it unparsed.
     */
    @SerializedName("Date")
    private String date;
    @SerializedName("Reason")
    private String reason;
    @SerializedName("Amount")
    private double amount;
    @SerializedName("Balance")
    private double balance;
    @SerializedName("Currency")
    private String currency;

    /**
     * Argument order puts currency before the two amounts, matching the parcel layout rather than
     * the field declaration order.
     */
    public LoyaltyEntry(String date, String reason, String currency, double amount, double balance) {
        this.date = date;
        this.reason = reason;
        this.currency = currency;
        this.amount = amount;
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    /**
     * Formats as year-month-day hour:minute:second.millis in the UK locale; for example, a
     * Calendar at hour 14, minute 7, second 9 and 42 ms ends in "14:07:09.042".
     */
    public void setDate(Calendar date) {
        //noinspection SpellCheckingInspection
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
        this.date = sdf.format(date.getTime());
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    // Parcel Code.
    // =================================================================================================================
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is date, reason, currency, amount, balance, and the Parcel constructor must
        // read them in that same order.
        dest.writeString(date);
        dest.writeString(reason);
        dest.writeString(currency);
        dest.writeDouble(amount);
        dest.writeDouble(balance);
    }

    /**
     * Both createFromParcel overloads ignore the class loader and read the same fields.
     */
    public static Parcelable.Creator<LoyaltyEntry> CREATOR =
            new ClassLoaderCreator<LoyaltyEntry>() {
                @Override
                public LoyaltyEntry createFromParcel(Parcel parcel, ClassLoader classLoader) {
                    return new LoyaltyEntry(parcel);
                }

                @Override
                public LoyaltyEntry createFromParcel(Parcel parcel) {
                    return new LoyaltyEntry(parcel);
                }

                @Override
                public LoyaltyEntry[] newArray(int i) {
                    return new LoyaltyEntry[i];
                }
            };

    private LoyaltyEntry(Parcel in) {
        this.date = in.readString();
        this.reason = in.readString();
        this.currency = in.readString();
        this.amount = in.readDouble();
        this.balance = in.readDouble();
    }
}
