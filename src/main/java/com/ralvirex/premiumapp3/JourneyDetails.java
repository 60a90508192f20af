/*
 * Carries the parameters of one journey (addresses, pickup time, booking type, payment, loyalty
 * and ETA figures) between components. getParameters writes the fields into a Bundle. The Bundle
 * constructor builds an instance from a Bundle that holds android Address objects and a
 * millisecond pickup time. writeToParcel and the Parcel constructor, reached through CREATOR,
 * flatten and restore every field. The Bundle constructor does not read flight or the selected
 * cities, and clientApplication travels only in the Parcel form.
 */
package com.ralvirex.premiumapp3;

import android.location.Address;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.utils.PickupAddress;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.Calendar;

public class JourneyDetails implements Parcelable {

    public String              clientApplication;
    public PickupAddress       pickupAddress;
    public PickupAddress       destinationAddress;
    public String              luggage;
    public int                 vehicleSpecification;
    public String              localPickupDate;
    public String              pickUpDate;
    /**
     * Stores BookingType.ordinal(), not the enum, so reordering BookingType changes what saved or
     * parcelled values mean.
     */
    public int                 bookingType;
    public PaymentMethod       paymentType;
    public String              pickupSelectedCity;
    public String              destinationSelectedCity;
    public String loyaltyCardNumber;
    public String              flight;
    public String              driverNote;

    /**
     * Kept under the key "averageETA" in a Bundle, not "etaDetails".
     */
    public ETADetails etaDetails;

    //info to reconstitute eta and route info
    public int publishedETA;
    public int routeETA;

    public boolean useLoyalty;

    /**
     * Writes most fields under their own names. clientApplication is left out, the pickup time
     * goes in as the formatted String, and etaDetails uses the key "averageETA".
     */
    public Bundle getParameters() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("pickupAddress", pickupAddress);
        bundle.putParcelable("destinationAddress", destinationAddress);
        bundle.putString("flight", flight);
        bundle.putString("driverNote", driverNote);
        bundle.putString("localPickupDate", localPickupDate);
        bundle.putString("luggage", luggage);
        bundle.putInt("vehicleSpecification", vehicleSpecification);
        bundle.putInt("bookingType", bookingType);
        bundle.putParcelable("paymentType", paymentType);
        bundle.putString("pickUpDate", pickUpDate);
        bundle.putString("pickupSelectedCity", pickupSelectedCity);
        bundle.putString("destinationSelectedCity", destinationSelectedCity);
        bundle.putString("loyaltyCardNumber", loyaltyCardNumber);
        bundle.putParcelable("averageETA", etaDetails);
        bundle.putInt("publishedETA", publishedETA);
        bundle.putInt("routeETA", routeETA);
        bundle.putBoolean("useLoyalty", useLoyalty);

        return bundle;
    }

    /**
     * Expects "pickUpDate" as a long in milliseconds, both addresses as android Address objects
     * and "bookingType", when present, as a serialized BookingType. Missing int keys give 0,
     * missing booleans give false and missing objects give null, as Bundle defaults.
     */
    public JourneyDetails(Bundle bundle) {
        Address pickupAddress = bundle.getParcelable("pickupAddress");
        String pickupAddressEdited = bundle.getString("pickupAddressEdited", "");
        // A pickup time makes the booking PreBook regardless of any bookingType entry; for
        // example, a bundle with pickUpDate set and bookingType ASAP still yields PreBook.
        if(bundle.containsKey("pickUpDate")) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(bundle.getLong("pickUpDate"));
            this.pickUpDate = Utility.getFormattedDateFromDateObjectWithTimezone(cal.getTime());
            bookingType = GetSearchBestOfferPapp3.BookingType.PreBook.ordinal();
        } else {
            this.pickUpDate = Utility.getCurrentFormattedDate();

            // Without a pickup time, a missing key and a key mapped to null both fall back to
            // ASAP; any other value must be a BookingType or the cast throws ClassCastException.
            if(!bundle.containsKey("bookingType")
                    || bundle.get("bookingType") == null) {
                this.bookingType = GetSearchBestOfferPapp3.BookingType.ASAP.ordinal();
            } else {
                this.bookingType = ((GetSearchBestOfferPapp3.BookingType)bundle.getSerializable("bookingType")).ordinal();
            }
        }
        this.localPickupDate =  pickUpDate;
        this.driverNote = bundle.getString("driverNote");
        // A PickupAddress is always built, even when the bundle had no pickup Address, with an
        // empty edited text by default.
        this.pickupAddress = new PickupAddress(pickupAddress, pickupAddressEdited);
        // Luggage is always reset to "0", whatever the bundle holds.
        this.luggage = "0";
        this.vehicleSpecification = bundle.getInt("vehicleSpecification");
        this.paymentType = bundle.getParcelable("paymentType");
        this.loyaltyCardNumber = bundle.getString("loyaltyCardNumber");
        this.useLoyalty = bundle.getBoolean("useLoyalty");

        //init destination address
        Address destinationAddress = bundle.getParcelable("destinationAddress");
        Debug.debug(String.format("Has Address: {%s}", bundle.containsKey("destinationAddress")));
        Debug.debug(String.format("2Pickup Address: \"%s\"", pickupAddress == null ? "null" : pickupAddress.getAddressLine(0)));
        Debug.debug(String.format("2Destination Address: \"%s\"", destinationAddress == null ? "null" : destinationAddress.getAddressLine(0)));
        // Unlike the pickup, the destination stays null when the bundle has no Address.
        if (destinationAddress != null) {
            this.destinationAddress = new PickupAddress(destinationAddress);
        }

        this.etaDetails = bundle.getParcelable("averageETA");
        this.publishedETA = bundle.getInt("publishedETA");
        this.routeETA = bundle.getInt("routeETA");
    }
        @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel; Parcelable
     * requires its name and type.
     */
    public static final Parcelable.Creator<JourneyDetails> CREATOR
            = new Parcelable.Creator<JourneyDetails>() {
        public JourneyDetails createFromParcel(Parcel in) {
            return new JourneyDetails(in);
        }

        public JourneyDetails[] newArray(int size) {
            return new JourneyDetails[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, from the two addresses first
     * through the loyalty flag last. Adding a field means adding it at the same position in both
     * methods; otherwise every later read gets the wrong value.
     */
    protected JourneyDetails(Parcel parcel) {
        pickupAddress         = (PickupAddress) parcel.readValue(PickupAddress.class.getClassLoader());
        destinationAddress    = (PickupAddress) parcel.readValue(PickupAddress.class.getClassLoader());
        flight                = parcel.readString();
        driverNote            = parcel.readString();
        localPickupDate       = parcel.readString();
        luggage               = parcel.readString();
        vehicleSpecification  = parcel.readInt();
        clientApplication     = parcel.readString();
        bookingType           = parcel.readInt();
        paymentType           = (PaymentMethod) parcel.readValue(PaymentMethod.class.getClassLoader());
        pickUpDate            = parcel.readString();
        pickupSelectedCity    = parcel.readString();
        destinationSelectedCity = parcel.readString();
        loyaltyCardNumber     = parcel.readString();
        etaDetails            = (ETADetails) parcel.readValue(ETADetails.class.getClassLoader());
        publishedETA          = parcel.readInt();
        routeETA              = parcel.readInt();
        // The boolean travels as an int, 1 for true and 0 for false; any non-zero value reads back
        // as true.
        useLoyalty            = parcel.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each object with its type, null included, so the matching readValue
        // calls can restore it using the class loaders they pass.
        parcel.writeValue(pickupAddress);
        parcel.writeValue(destinationAddress);
        parcel.writeString(flight);
        parcel.writeString(driverNote);
        parcel.writeString(localPickupDate);
        parcel.writeString(luggage);
        parcel.writeInt(vehicleSpecification);
        parcel.writeString(clientApplication);
        parcel.writeInt(bookingType);
        parcel.writeValue(paymentType);
        parcel.writeString(pickUpDate);
        parcel.writeString(pickupSelectedCity);
        parcel.writeString(destinationSelectedCity);
        parcel.writeString(loyaltyCardNumber);
        parcel.writeValue(etaDetails);
        parcel.writeInt(publishedETA);
        parcel.writeInt(routeETA);
        parcel.writeInt(useLoyalty ? 1 : 0);
    }

}
