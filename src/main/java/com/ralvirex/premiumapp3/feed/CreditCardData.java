/*
 * Holds stored card details: last four digits, a type index and an expiry. They are read from JSON
 * under the names in MetaData and passed between components as a Parcelable. Two instances are
 * equal when all three fields match, and hashCode uses the same fields. getCreditCardDataCardType
 * turns the stored type index into a CardTypes constant.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;

public class CreditCardData implements Parcelable{

    @SerializedName(MetaData.CREDIT_CARD_LAST_FOUR)
    public String creditCardLastFour;

    @SerializedName(MetaData.CREDIT_CARD_TYPE)
    public int creditCardType;

    @SerializedName(MetaData.EXPIRY_DATE)
    public String expiryDate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CreditCardData that = (CreditCardData) o;
        return creditCardType == that.creditCardType &&
               ObjectsCompat.equals(creditCardLastFour, that.creditCardLastFour) &&
               ObjectsCompat.equals(expiryDate, that.expiryDate);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(creditCardLastFour, creditCardType, expiryDate);
    }

    /**
     * Reads last four, type and expiry in the order writeToParcel writes them.
     */
    protected CreditCardData(Parcel in) {
        creditCardLastFour = in.readString();
        creditCardType = in.readInt();
        expiryDate = in.readString();
    }

    public enum CardTypes{
        NONE,
        MASTERCARD,
        VISA,
        AMEX(4),
        DISCOVER,
        MAESTRO,
        DINERS_CLUB
        ;

        /**
         * Defaults to 3 unless a constant passes its own length; only AMEX does, with 4.
         */
        private int cv2Length = 3;

        CardTypes(int cv2Length) {
            this.cv2Length = cv2Length;
        }

        CardTypes() {

        }

        public int getCv2Length() {
            return cv2Length;
        }
    }

    /**
     * Uses creditCardType as an ordinal: 2 gives VISA with a CV2 length of 3, and 3 gives AMEX
     * with 4. An index outside 0 to 6, such as 7 or -1, makes values()[...] throw
     * ArrayIndexOutOfBoundsException.
     */
    public CardTypes getCreditCardDataCardType(){
        CardTypes cardType = CardTypes.NONE;
        try{
            cardType = CardTypes.values()[creditCardType];
        }catch (Exception e){
            // unknown card type index falls back to NONE
        }
        return cardType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creditCardLastFour);
        dest.writeInt(creditCardType);
        dest.writeString(expiryDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreditCardData> CREATOR = new Parcelable.Creator<CreditCardData>() {
        @Override
        public CreditCardData createFromParcel(Parcel source) {
            return new CreditCardData(source);
        }

        @Override
        public CreditCardData[] newArray(int size) {
            return new CreditCardData[size];
        }
    };

    public class MetaData extends BaseClass.MetaData{
        public static final String CREDIT_CARD_LAST_FOUR = "CreditCardLastFour";
        public static final String CREDIT_CARD_TYPE = "CreditCardType";
        public static final String EXPIRY_DATE = "ExpiryDate";

    }
}
