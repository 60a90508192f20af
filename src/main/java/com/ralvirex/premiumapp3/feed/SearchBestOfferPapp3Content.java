/*
 * Holds one offer returned by the best-offer search. Gson fills it from JSON keys named by the
 * SerializedName annotations, and it can be passed between Android components as a Parcelable.
 * Most values are kept as the strings the server sends. The pricing method string is mapped to a
 * two-value enum on demand. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so both must change together whenever a field is added, removed or
 * reordered.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchBestOfferPapp3Content implements Parcelable
{
    // Payment methods
    private static final String FIXED_PAYMENT_METHOD = "fixed";

    /**
     * There are only two outcomes; any value other than "fixed" counts as ESTIMATED.
     */
    public enum PricingMethod
    {
        FIXED,
        ESTIMATED,
    }

    @SerializedName("AgentFleetId")
    public String agentFleetId;

    @SerializedName("AllowCabXBookings")
    public String allowCabXBookings;

    @SerializedName("BookingId")
    public String bookingId;

    @SerializedName("BookingReference")
    public String bookingReference;

    @SerializedName("CabExchangeVendorId")
    public String cabExchangeVendorId;

    @SerializedName("Currency")
    public String currency;

    @SerializedName("EtaInSeconds")
    public String etaInSeconds;

    @SerializedName("EtaSeconds")
    public String etaSeconds;

    @SerializedName("FailureCode")
    public String failureCode;

    @SerializedName("FailureReason")
    public String failureReason;

    /**
     * The field and its JSON key are both spelled "Gratuitity". Gson matches the key exactly, so
     * changing the annotation would stop this value from being read.
     */
    @SerializedName("Gratuitity")
    public String gratuitity;

    @SerializedName("IsAvailable")
    public boolean isAvailable;

    @SerializedName("IsChanged")
    public String isChanged;

    @SerializedName("JobNumber")
    public String jobNumber;

    @SerializedName("Luggage")
    public int luggage;

    @SerializedName("OfferId")
    public int offerId;

    @SerializedName("PaymentIsSecuredOnline")
    public boolean paymentIsSecuredOnline;

    @SerializedName("PickupMessage")
    public String pickupMessage;

    /**
     * Read as a JSON number into a double; if the key is absent it stays 0.0.
     */
    @SerializedName("PreAuthPrice")
    public double preAuthPrice;

    @SerializedName("PreviousPrice")
    public String previousPrice;

    @SerializedName("Price")
    public double price;

    @SerializedName("PricingMethod")
    public String pricingMethod;

    /**
     * Examples: "fixed", "FIXED" or "Fixed" return FIXED, while null, "" or "metered" return
     * ESTIMATED. A null value is therefore never passed to equalsIgnoreCase.
     */
    public PricingMethod getPricingMethod()
    {
        if ((pricingMethod != null) && (pricingMethod.equalsIgnoreCase(FIXED_PAYMENT_METHOD)))
        {
            return PricingMethod.FIXED;
        }
        else
        {
            return PricingMethod.ESTIMATED;
        }
    }

    @SerializedName("Promotions")
    public String promotions;

    @SerializedName("SagePayThreeDAuthResult")
    public String sagePayThreeDAuthResult;

    @SerializedName("SearchId")
    public String searchId;

    @SerializedName("Surcharge")
    public String surcharge;

    @SerializedName("VehicleCategory")
    public String vehicleCategory;

    @SerializedName("VehicleType")
    public String vehicleType;

    @SerializedName("VendorName")
    public String vendorName;

    @SerializedName("VendorPhone")
    public String vendorPhone;

    /**
     * Builds a readable dump of the field values by string concatenation for logging. Null fields
     * print as "null".
     */
    @Override
    public String toString()
    {
        String data = "";
        data += "agentFleetId = " + agentFleetId + "\n";
        data += "allowCabXBookings = " + allowCabXBookings + "\n";
        data += "bookingId = " + bookingId + "\n";
        data += "bookingReference = " + bookingReference + "\n";
        data += "cabExchangeVendorId = " + cabExchangeVendorId + "\n";
        data += "currency = " + currency + "\n";
        data += "etaInSeconds = " + etaInSeconds + "\n";
        data += "etaSeconds = " + etaSeconds + "\n";
        data += "failureCode = " + failureCode + "\n";
        data += "failureReason = " + failureReason + "\n";
        data += "isAvailable = " + isAvailable + "\n";
        data += "isChanged = " + isChanged + "\n";
        data += "jobNumber = " + jobNumber;
        data += "offerId = " + offerId;
        data += "paymentIsSecuredOnline = " + paymentIsSecuredOnline + "\n";
        data += "pickupMessage = " + pickupMessage + "\n";
        data += "preAuthPrice = " + preAuthPrice + "\n";
        data += "previousPrice = " + previousPrice + "\n";
        data += "price = " + price + "\n";
        data += "pricingMethod = " + pricingMethod;
        data += "promotions = " + promotions + "\n";
        data += "sagePayThreeDAuthResult = " + sagePayThreeDAuthResult;
        data += "searchId = " + searchId + "\n";
        data += "surcharge = " + surcharge + "\n";
        data += "vehicleCategory = " + vehicleCategory + "\n";
        data += "vehicleType = " + vehicleType + "\n";
        data += "vendorName = " + vendorName;
        data += "vendorPhone = " + vendorPhone;

        return data;
    }

    /*******************************************************************************************************************
     * Parcelable implementation.
     ****************************************************************************************************************/
    protected SearchBestOfferPapp3Content(Parcel in)
    {
        // Reads values in the same sequence writeToParcel writes them. A mismatch would shift
        // every later field and corrupt the object, or throw while it is read.
        agentFleetId = in.readString();
        allowCabXBookings = in.readString();
        bookingId = in.readString();
        bookingReference = in.readString();
        cabExchangeVendorId = in.readString();
        currency = in.readString();
        etaInSeconds = in.readString();
        etaSeconds = in.readString();
        failureCode = in.readString();
        failureReason = in.readString();
        gratuitity = in.readString();
        // A boolean comes back from a byte: any non-zero value is true.
        isAvailable = in.readByte() != 0;
        isChanged = in.readString();
        jobNumber = in.readString();
        luggage = in.readInt();
        offerId = in.readInt();
        paymentIsSecuredOnline = in.readByte() != 0;
        pickupMessage = in.readString();
        preAuthPrice = in.readDouble();
        previousPrice = in.readString();
        price = in.readDouble();
        pricingMethod = in.readString();
        promotions = in.readString();
        sagePayThreeDAuthResult = in.readString();
        searchId = in.readString();
        surcharge = in.readString();
        vehicleCategory = in.readString();
        vehicleType = in.readString();
        vendorName = in.readString();
        vendorPhone = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Field order here defines the wire layout that the Parcel constructor expects. Strings may be
     * null, because writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(agentFleetId);
        dest.writeString(allowCabXBookings);
        dest.writeString(bookingId);
        dest.writeString(bookingReference);
        dest.writeString(cabExchangeVendorId);
        dest.writeString(currency);
        dest.writeString(etaInSeconds);
        dest.writeString(etaSeconds);
        dest.writeString(failureCode);
        dest.writeString(failureReason);
        dest.writeString(gratuitity);
        // The boolean is stored as a single byte, 1 for true and 0 for false, and is read back as
        // a non-zero test.
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeString(isChanged);
        dest.writeString(jobNumber);
        dest.writeInt(luggage);
        dest.writeInt(offerId);
        dest.writeByte((byte) (paymentIsSecuredOnline ? 1 : 0));
        dest.writeString(pickupMessage);
        dest.writeDouble(preAuthPrice);
        dest.writeString(previousPrice);
        dest.writeDouble(price);
        dest.writeString(pricingMethod);
        dest.writeString(promotions);
        dest.writeString(sagePayThreeDAuthResult);
        dest.writeString(searchId);
        dest.writeString(surcharge);
        dest.writeString(vehicleCategory);
        dest.writeString(vehicleType);
        dest.writeString(vendorName);
        dest.writeString(vendorPhone);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. newArray supplies typed
     * arrays of the requested size.
     */
    public static final Creator<SearchBestOfferPapp3Content> CREATOR = new Creator<SearchBestOfferPapp3Content>()
    {
        @Override
        public SearchBestOfferPapp3Content createFromParcel(Parcel in)
        {
            return new SearchBestOfferPapp3Content(in);
        }

        @Override
        public SearchBestOfferPapp3Content[] newArray(int size)
        {
            return new SearchBestOfferPapp3Content[size];
        }
    };
    /*******************************************************************************************************************/
}
