/*
 * Holds one card's number, type, security code, expiry, holder name, address and ID number as
 * strings, which Gson fills from JSON using the MetaData key names. The same fields move between
 * Android components in two ways: as a Parcel, through CREATOR and writeToParcel, or copied into a
 * Bundle by writeToBundle under those same keys. A Parcel carries no field names, so the Parcel
 * constructor and writeToParcel must handle the fields in exactly the same order.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomCreditCardData implements Parcelable{
    /**
     * Gson reads and writes each annotated field under its MetaData key, so renaming a Java field
     * does not change the JSON it maps to.
     */
    @SerializedName(MetaData.CREDIT_CARD_NUMBER)
    public String creditCardNumber;

    @SerializedName(MetaData.CREDIT_CARD_TYPE)
    public String creditCardTypeName;

    @SerializedName(MetaData.CVC_CODE)
    public String cvcCode;

    @SerializedName(MetaData.EXPIRATION_MONTH)
    public String expirationMonth;

    @SerializedName(MetaData.EXPIRATION_YEAR)
    public String expirationYear;

    @SerializedName(MetaData.FIRST_NAME)
    public String firstName;

    @SerializedName(MetaData.LAST_NAME)
    public String lastName;

    @SerializedName(MetaData.ADDRESS1)
    public String address1;

    @SerializedName(MetaData.ADDRESS2)
    public String address2;

    @SerializedName(MetaData.COUNTRY)
    public String country;

    @SerializedName(MetaData.STATE)
    public String state;

    @SerializedName(MetaData.CITY)
    public String city;

    /**
     * The JSON and Bundle key is "postCode", which is spelled differently from the field name.
     */
    @SerializedName(MetaData.POSTCODE)
    public String postcode;

    @SerializedName(MetaData.ID_NUMBER)
    public String idNumber;

    /**
     * Android looks up the static CREATOR field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<CustomCreditCardData> CREATOR = new Parcelable.Creator<CustomCreditCardData>() {
        public CustomCreditCardData createFromParcel(Parcel in) {
            return new CustomCreditCardData(in);
        }

        public CustomCreditCardData[] newArray(int size) {
            return new CustomCreditCardData[size];
        }
    };

    /**
     * Reads the 14 strings in the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side only shifts every later value into the wrong field. Null strings survive
     * the round trip because readString and writeString both handle null.
     */
    protected CustomCreditCardData(Parcel in) {
        creditCardNumber = in.readString();
        creditCardTypeName = in.readString();
        cvcCode = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        country = in.readString();
        state = in.readString();
        city = in.readString();
        postcode = in.readString();
        idNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract the Parcel constructor reads against, so the
        // two lists must change together.
        dest.writeString(creditCardNumber);
        dest.writeString(creditCardTypeName);
        dest.writeString(cvcCode);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(postcode);
        dest.writeString(idNumber);
    }

    /**
     * Leaves every field null until it is assigned. Gson uses a no-argument constructor when one
     * exists.
     */
    public CustomCreditCardData(){
        //empty
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Supplies the key names used by both the Gson annotations and writeToBundle, so JSON and
     * Bundle share identical keys.
     */
    public static class MetaData extends BaseClass.MetaData{
        public static final String CREDIT_CARD_NUMBER = "creditCardNumber";
        public static final String CREDIT_CARD_TYPE = "creditCardType";
        public static final String CVC_CODE = "CVCCode";
        public static final String EXPIRATION_MONTH = "expirationMonth";
        public static final String EXPIRATION_YEAR = "expirationYear";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String ADDRESS1 = "address1";
        public static final String ADDRESS2 = "address2";
        public static final String COUNTRY = "country";
        public static final String STATE = "state";
        public static final String CITY = "city";
        public static final String POSTCODE = "postCode";
        public static final String DESCRIPTION = "description";
        public static final String IS_DEFAULT = "isDefault";
        public static final String ID_NUMBER = "idNumber";
        public static final String PHONE = "phone";
    }

    /**
     * Copies all 14 fields into the caller's Bundle under the MetaData keys, overwriting any
     * values already stored at those keys. Null fields are stored as null entries. It returns the
     * same Bundle, so calls can be chained.
     */
    public Bundle writeToBundle(Bundle bundle){
        bundle.putString(MetaData.CREDIT_CARD_NUMBER, creditCardNumber);
        bundle.putString(MetaData.CREDIT_CARD_TYPE, creditCardTypeName);
        bundle.putString(MetaData.CVC_CODE, cvcCode);
        bundle.putString(MetaData.EXPIRATION_MONTH, expirationMonth);
        bundle.putString(MetaData.EXPIRATION_YEAR, expirationYear);
        bundle.putString(MetaData.FIRST_NAME, firstName);
        bundle.putString(MetaData.LAST_NAME, lastName);
        bundle.putString(MetaData.ADDRESS1, address1);
        bundle.putString(MetaData.ADDRESS2, address2);
        bundle.putString(MetaData.COUNTRY, country);
        bundle.putString(MetaData.STATE, state);
        bundle.putString(MetaData.CITY, city);
        bundle.putString(MetaData.POSTCODE, postcode);
        bundle.putString(MetaData.ID_NUMBER, idNumber);
        return bundle;
    }
}
