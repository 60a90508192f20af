/*
 * Holds one booking as Gson reads it and derives what the screens show: a status that falls back
 * to Unknown, upcoming and active tests over that status, ASAP and National tests over the
 * bookingType bitmask, parsed booking and pickup times, and formatted price, pricing method and
 * gratuity strings. The status setters change only the status field in place. Several parts may be
 * null (to address, vehicle details, price, promo flag, 3-D Secure result), and several getters
 * step around them by returning null, an empty string or a zero price. The Parcel constructor and
 * writeToParcel mirror each other field by field, so both must change together.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ui.datatype.GratuityCommunications;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Locale;

/**
 * One booking record as the server returns it (confirm, booking list, booking by id). It is kept
 * in the user profile, where app events update its status, and travels between screens as a
 * Parcelable.
 */
public class BookingContent implements Parcelable {

    /**
     * Status values named through this class (BookingListAdapter); they are the constants of the
     * top-level BookingStatus, so inside this class that enum is written out in full.
     */
    public interface BookingStatus {
        /**
         * Interface fields are implicitly public static final, so
         * BookingContent.BookingStatus.Cancelled is the same enum constant as
         * BookingStatus.Cancelled.
         */
        com.ralvirex.premiumapp3.feed.BookingStatus Cancelled = com.ralvirex.premiumapp3.feed.BookingStatus.Cancelled;
    }

    @SerializedName("BookingId")
    int bookingId;

    /**
     * Read it through getBookingStatus; the field itself can be null.
     */
    @SerializedName("BookingStatus")
    com.ralvirex.premiumapp3.feed.BookingStatus bookingStatus;

    @SerializedName("BookingReferenceShort")
    String bookingReferenceShort;

    // when the booking was made
    @SerializedName("BookingDate")
    String bookingDate;

    /**
     * Kept as the server's string; getPickupDateAsNumber parses it on each call.
     */
    @SerializedName("LocalPickupDate")
    String localPickupDate;

    // GetSearchBestOfferPapp3.BookingType ordinals combined as a bitmask
    @SerializedName("BookingType")
    int bookingType;

    @SerializedName("FromAddress")
    BookingAddress fromAddress;

    // null for an as-directed booking
    @SerializedName("ToAddress")
    BookingAddress toAddress;

    /**
     * Boxed so a missing price stays null; getFormattedPrice formats it as 0.
     */
    @SerializedName("Price")
    Double price;

    @SerializedName("Currency")
    String currency;

    @SerializedName("PricingMethod")
    PricingMethod pricingMethod;

    @SerializedName("Gratuity")
    GratuityCommunications gratuity;

    @SerializedName("PaymentType")
    String paymentType;

    @SerializedName("HasLoyalty")
    boolean hasLoyalty;

    @SerializedName("HasPromo")
    Boolean hasPromo;

    // name of the vehicle specification booked
    @SerializedName("VehicleSpecification")
    String vehicleSpecification;

    // null until a vehicle has been dispatched
    @SerializedName("VehicleDetails")
    VehicleDetails vehicleDetails;

    @SerializedName("VendorId")
    int vendorId;

    @SerializedName("VendorName")
    String vendorName;

    @SerializedName("VendorPhone")
    String vendorPhone;

    @SerializedName("PickupMessage")
    String pickupMessage;

    // set when the card payment needs 3-D Secure authorisation
    @SerializedName("SagePayThreeDAuthResult")
    ThreeDSecureResult threeDSecureResult;

    @SerializedName("PaymentIsSecuredOnline")
    boolean paymentIsSecuredOnline;

    /**
     * Gson leaves the id at 0 when the response has none.
     */
    public int getBookingId() {
        return bookingId;
    }

    /**
     * A status missing from the response, or not among the known values, reads as Unknown.
     */
    public com.ralvirex.premiumapp3.feed.BookingStatus getBookingStatus() {
        return bookingStatus != null ? bookingStatus : com.ralvirex.premiumapp3.feed.BookingStatus.Unknown;
    }

    /**
     * Each setter below replaces only the status; vehicle details, price and the other fields keep
     * what the server sent.
     */
    public void setBookingCancelled() {
        bookingStatus = com.ralvirex.premiumapp3.feed.BookingStatus.Cancelled;
    }

    public void setBookingCompleted() {
        bookingStatus = com.ralvirex.premiumapp3.feed.BookingStatus.Completed;
    }

    public void setBookingDispatched() {
        bookingStatus = com.ralvirex.premiumapp3.feed.BookingStatus.Dispatched;
    }

    public void setBookingVehicleArrived() {
        bookingStatus = com.ralvirex.premiumapp3.feed.BookingStatus.VehicleArrived;
    }

    public void setBookingPassengerOnBoard() {
        bookingStatus = com.ralvirex.premiumapp3.feed.BookingStatus.PassengerOnBoard;
    }

    /**
     * Booked and not yet finished, whether or not a vehicle has been dispatched.
     */
    public boolean isUpcoming() {
        // Goes through getBookingStatus, so a missing status reads as Unknown and counts as not
        // upcoming, as do Cancelled and Completed.
        switch (getBookingStatus()) {
            case BookedNotActive:
            case BookedActive:
            case Confirmed:
            case Dispatched:
            case VehicleArrived:
            case PassengerOnBoard:
                return true;
            default:
                return false;
        }
    }

    /**
     * As isUpcoming, but a booking that is booked and not yet active (a later pre-booking) does
     * not count.
     */
    public boolean isActive() {
        // For example, Confirmed and Dispatched are active, while BookedNotActive is upcoming but
        // not active.
        return isUpcoming() && getBookingStatus() != com.ralvirex.premiumapp3.feed.BookingStatus.BookedNotActive;
    }

    public boolean isAsap() {
        // ASAP has ordinal 1 and Now ordinal 2, so the mask is 3; bookingType 5 (NationalASAP)
        // gives 5 & 3 = 1, which is ASAP, while 0 (PreBook) and 4 (National) give 0.
        return (bookingType & (GetSearchBestOfferPapp3.BookingType.ASAP.ordinal()
                | GetSearchBestOfferPapp3.BookingType.Now.ordinal())) != 0;
    }

    public boolean isNational() {
        // National has ordinal 4, so bookingType 6 (NationalNow) gives 6 & 4 = 4, which is
        // national, and 3 (NowASAP) gives 0.
        return (bookingType & GetSearchBestOfferPapp3.BookingType.National.ordinal()) != 0;
    }

    public boolean isAsDirected() {
        return toAddress == null;
    }

    public String getBookingReferenceShort() {
        return bookingReferenceShort;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public long getBookingDateAsNumber() {
        // Parsed on every call, with no caching, so a value read inside a sort is parsed again for
        // each comparison.
        return getDateAsNumber(bookingDate);
    }

    public String getLocalPickupDate() {
        return localPickupDate;
    }

    public long getPickupDateAsNumber() {
        return getDateAsNumber(localPickupDate);
    }

    /**
     * Milliseconds since the epoch, or 0 when the date is missing or cannot be read.
     */
    private static long getDateAsNumber(String date) {
        // The date string is handed to Utility as it stands; a null parse result becomes 0, so
        // such bookings sort as the earliest.
        Date parsed = Utility.getDateFromString(date, false);
        return parsed != null ? parsed.getTime() : 0;
    }

    public BookingAddress getFromAddress() {
        return fromAddress;
    }

    public BookingAddress getToAddress() {
        return toAddress;
    }

    public LatLng getFromAddressLatLng() {
        // Null when the booking has no from address.
        return fromAddress != null ? fromAddress.getLatLong() : null;
    }

    public LatLng getToAddressLatLng() {
        // Null for an as-directed booking, since isAsDirected tests the same field.
        return toAddress != null ? toAddress.getLatLong() : null;
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormattedPrice() {
        // A null price is formatted as 0 in the booking currency rather than failing.
        return Utility.getFormattedPrice(currency, price != null ? price.floatValue() : 0f);
    }

    public String getFormattedPricingMethod() {
        // Empty when the response carried no pricing method.
        return pricingMethod != null ? PricingMethod.getPricingMethodAsString(pricingMethod) : "";
    }

    public GratuityCommunications getGratuity() {
        return gratuity;
    }

    /**
     * A percentage gratuity reads as e.g. "10%", a fixed one as a price in the booking currency.
     */
    public String getGratuityString() {
        if (gratuity == null) {
            return "";
        }
        if (gratuity.getType() == GratuityCommunications.TYPE_FOR_PERCENTS) {
            // The value is rounded to whole percent, so a value of 10.4 reads "10%".
            return String.format(Locale.getDefault(), "%.0f%%", gratuity.getValue());
        }
        // Any other gratuity type is taken as a fixed amount and cast to float for the price
        // formatter.
        return Utility.getFormattedPrice(currency, (float) gratuity.getValue());
    }

    public String getPaymentType() {
        return paymentType;
    }

    public boolean hasLoyalty() {
        return hasLoyalty;
    }

    /**
     * Null when the server did not say.
     */
    public Boolean getHasPromo() {
        return hasPromo;
    }

    public String getVehicleSpecification() {
        return vehicleSpecification;
    }

    public boolean hasVehicleDetails() {
        return vehicleDetails != null;
    }

    public VehicleDetails getVehicleDetails() {
        return vehicleDetails;
    }

    public String getDriverTelephoneNumber() {
        // Null until a vehicle has been dispatched, since the vehicle details are null until then.
        return vehicleDetails != null ? vehicleDetails.getDriverTelephoneNumber() : null;
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorPhone() {
        return vendorPhone;
    }

    public String getPickupMessage() {
        return pickupMessage;
    }

    public ThreeDSecureResult getThreeDSecureResult() {
        return threeDSecureResult;
    }

    public boolean is3dSecureAuthorised() {
        // Returns the server's PaymentIsSecuredOnline flag as it stands.
        return paymentIsSecuredOnline;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected BookingContent(Parcel in) {
        bookingId = in.readInt();
        // readValue returns null where writeValue wrote null, so the optional enums and objects
        // come back null instead of failing.
        bookingStatus = (com.ralvirex.premiumapp3.feed.BookingStatus) in.readValue(com.ralvirex.premiumapp3.feed.BookingStatus.class.getClassLoader());
        bookingReferenceShort = in.readString();
        bookingDate = in.readString();
        localPickupDate = in.readString();
        bookingType = in.readInt();
        fromAddress = (BookingAddress) in.readValue(BookingAddress.class.getClassLoader());
        toAddress = (BookingAddress) in.readValue(BookingAddress.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readString();
        pricingMethod = (PricingMethod) in.readValue(PricingMethod.class.getClassLoader());
        gratuity = (GratuityCommunications) in.readValue(GratuityCommunications.class.getClassLoader());
        paymentType = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false.
        hasLoyalty = in.readByte() != 0;
        // The boxed Boolean goes through readValue, so a null promo flag stays null after the
        // round trip.
        hasPromo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        vehicleSpecification = in.readString();
        vehicleDetails = (VehicleDetails) in.readValue(VehicleDetails.class.getClassLoader());
        vendorId = in.readInt();
        vendorName = in.readString();
        vendorPhone = in.readString();
        pickupMessage = in.readString();
        threeDSecureResult = (ThreeDSecureResult) in.readValue(ThreeDSecureResult.class.getClassLoader());
        paymentIsSecuredOnline = in.readByte() != 0;
    }

    /**
     * A field added to the class must be written here and read at the same position in the Parcel
     * constructor, or every field after it is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookingId);
        // writeValue is used for every field that may be null; writeInt and writeByte are used
        // only for primitives.
        dest.writeValue(bookingStatus);
        dest.writeString(bookingReferenceShort);
        dest.writeString(bookingDate);
        dest.writeString(localPickupDate);
        dest.writeInt(bookingType);
        dest.writeValue(fromAddress);
        dest.writeValue(toAddress);
        dest.writeValue(price);
        dest.writeString(currency);
        dest.writeValue(pricingMethod);
        dest.writeValue(gratuity);
        dest.writeString(paymentType);
        dest.writeByte((byte) (hasLoyalty ? 1 : 0));
        dest.writeValue(hasPromo);
        dest.writeString(vehicleSpecification);
        dest.writeValue(vehicleDetails);
        dest.writeInt(vendorId);
        dest.writeString(vendorName);
        dest.writeString(vendorPhone);
        dest.writeString(pickupMessage);
        dest.writeValue(threeDSecureResult);
        dest.writeByte((byte) (paymentIsSecuredOnline ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild bookings passed between screens.
     */
    public static final Parcelable.Creator<BookingContent> CREATOR = new Parcelable.Creator<BookingContent>() {
        @Override
        public BookingContent createFromParcel(Parcel in) {
            return new BookingContent(in);
        }

        @Override
        public BookingContent[] newArray(int size) {
            return new BookingContent[size];
        }
    };
}
