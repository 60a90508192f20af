/*
 * Models one payment method from the payment methods response: Gson maps it from JSON, and it
 * travels between Android components as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them: card data, description, two flag bytes, then the
 * payment method. The accessors delegate to PaymentMethod and CreditCardData, so they need those
 * fields to be set. toString picks a display label by payment type.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ObjectsCompat;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class GetPaymentMethodsContent implements Parcelable {
    /**
     * Define constants for this class.
     */
    public class MetaData extends BaseClass.MetaData {
        // Results.
        public static final String CREDIT_CARD_DATA = "CreditCardData";
        public static final String DESCRIPTION = "Description";
        public static final String IS_DEFAULT = "IsDefault";
        public static final String IS_IN_USE = "IsInUse";
        public static final String PAYMENT_METHOD_ID = "PaymentMethodId";
    }

    // Data model.
    @SerializedName("CreditCardData")
    public CreditCardData creditCardData;

    @SerializedName("Description")
    public String description;

    @SerializedName("IsDefault")
    public boolean isDefault;

    @SerializedName("IsInUse")
    public boolean isInUse;

    @SerializedName("PaymentMethodId")
    public PaymentMethod paymentMethod;

    @Override
    public boolean equals(Object o) {
        // Equality covers all five fields, matching hashCode, so two entries with the same id but
        // different descriptions are not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetPaymentMethodsContent that = (GetPaymentMethodsContent) o;
        return
                isDefault == that.isDefault &&
                        isInUse == that.isInUse &&
                        ObjectsCompat.equals(creditCardData, that.creditCardData) &&
                        ObjectsCompat.equals(description, that.description) &&
                        ObjectsCompat.equals(paymentMethod, that.paymentMethod);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(creditCardData, description, isDefault, isInUse, paymentMethod);
    }

    public void saveAsCurrentPaymentMethod() {
        //try to save it to prefs
        Prefs.getInstance(ApplicationInstance.getContext()).setLastPaymentMethod(this);
    }

    @Override
    public String toString() {
        String string;

        // paymentMethod must be non-null here. The dummy from getDummyPaymentMethod has type
        // INVALID and falls to the default branch, so its null description becomes an empty
        // string.
        switch (paymentMethod.getPaymentType()) {
            case CASH:
                string = GetPaymentMethods.payWithCash;
                break;
            case CREDIT_CARD:
                // For credit cards the label comes from Utility, given 16 and the stored last
                // four; creditCardData must be non-null.
                string = Utility.getCreditCardLastFour(16, creditCardData.creditCardLastFour);
                break;
            default:
                string = description != null ? description : "";
                break;
        }

        return string;
    }

    public int getPaymentMethodId() {
        return paymentMethod.id;
    }

    public int getPaymentMethodType() {
        return paymentMethod.type;
    }

    public PaymentMethod.PaymentType getPaymentType() {
        return paymentMethod.getPaymentType();
    }

    public CreditCardData.CardTypes getCreditCardDataCardType() {
        return creditCardData.getCreditCardDataCardType();
    }

    /**
     * The read order must mirror writeToParcel exactly, or fields are filled from the wrong bytes.
     */
    protected GetPaymentMethodsContent(Parcel in) {
        creditCardData = (CreditCardData) in.readValue(CreditCardData.class.getClassLoader());
        description = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        isDefault = in.readByte() != 0;
        isInUse = in.readByte() != 0;
        paymentMethod = (PaymentMethod) in.readValue(PaymentMethod.class.getClassLoader());
    }

    /**
     * A no-argument constructor is needed by getDummyPaymentMethod, and Gson also uses one when
     * present.
     */
    protected GetPaymentMethodsContent() {
    }

    public static final Creator<GetPaymentMethodsContent> CREATOR = new Creator<GetPaymentMethodsContent>() {
        @Override
        public GetPaymentMethodsContent createFromParcel(Parcel in) {
            return new GetPaymentMethodsContent(in);
        }

        @Override
        public GetPaymentMethodsContent[] newArray(int size) {
            return new GetPaymentMethodsContent[size];
        }
    };

    @SuppressWarnings("WeakerAccess")
    public static GetPaymentMethodsContent getDummyPaymentMethod() {
        GetPaymentMethodsContent dummy = new GetPaymentMethodsContent();
        // The dummy has id 0 and the INVALID ordinal as its type, which getPaymentMethodIcon maps
        // to the generic credit card icon.
        dummy.paymentMethod = new PaymentMethod(0, PaymentMethod.PaymentType.INVALID.ordinal());
        return dummy;
    }

    public boolean isCardPaymentType() {
        // This is decided by whether card data is present, not by the PaymentType.
        return creditCardData != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type so readValue with the class loader can rebuild it,
        // and a null value reads back as null.
        dest.writeValue(creditCardData);
        dest.writeString(description);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isInUse ? 1 : 0));
        dest.writeValue(paymentMethod);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are contained in the parcel.
        return 0;
    }
}
