/*
 * Gathers one booking journey's details from a request Bundle and carries them between components
 * as a Parcelable, or back out as a Bundle. The Bundle constructor derives dates, booking type and
 * addresses from loosely keyed inputs. writeToParcel and the Parcel constructor must keep the same
 * field order, and getParameters rebuilds a Bundle from the current fields.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.utils.PickupAddress;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.Calendar;

public class JourneyDetails implements Parcelable {

    public String pickUpDate;
    public String driverNote;
    public String flight;
    public PickupAddress destinationAddress;
    public PickupAddress pickupAddress;
    public String localPickupDate;
    public String luggage;
    public int vehicleSpecification;
    public int bookingType;
    public String clientApplication;
    public PaymentMethod paymentType;
    public String pickupSelectedCity;
    public String destinationSelectedCity;
    public String loyaltyCardNumber;
    public int routeETA;
    public ETADetails etaDetails;
    public int publishedETA;

    public static final Parcelable.Creator<JourneyDetails> CREATOR = new Creator<JourneyDetails>() {
        @Override
        public JourneyDetails createFromParcel(Parcel in) {
            return new JourneyDetails(in);
        }

        @Override
        public JourneyDetails[] newArray(int size) {
            return new JourneyDetails[size];
        }
    };

    /**
     * Missing Bundle keys fall back to Bundle defaults: null for strings and parcelables, 0 for
     * ints, and "" for the edited pickup text.
     */
    public JourneyDetails(Bundle params) {

        Address pickupAddressRaw = params.getParcelable("pickupAddress");
        final String pickupEditedAddress = params.getString("pickupAddressEdited", "");

        // Set time fields.
        if (params.containsKey("pickUpDate")) {
            Calendar bookingCal = Calendar.getInstance();
            bookingCal.setTimeInMillis(params.getLong("pickUpDate"));
            pickUpDate = Utility.getFormattedDateFromDateObjectWithTimezone(bookingCal.getTime());
            bookingType = GetSearchBestOfferPapp3.BookingType.PreBook.ordinal();
        } else
            pickUpDate = Utility.getCurrentFormattedDate();

        // An explicit booking type overrides the one set above. Without one, a timed pickup stays
        // PreBook and an untimed pickup becomes ASAP. For example, pickUpDate present with no
        // bookingType gives the PreBook ordinal, while both present gives the given type's
        // ordinal. The ordinal is what gets stored, so reordering the enum changes the values
        // sent.
        GetSearchBestOfferPapp3.BookingType type = (GetSearchBestOfferPapp3.BookingType) params.get("bookingType");

        if (type == null) {
            if (!params.containsKey("pickUpDate"))
                bookingType = GetSearchBestOfferPapp3.BookingType.ASAP.ordinal();
        } else {
            bookingType = type.ordinal();
        }

        // Here the local date is the same string as pickUpDate.
        localPickupDate = pickUpDate;

        driverNote = params.getString("driverNote");

        // Create a pickupAddress.
        pickupAddress = new PickupAddress(pickupAddressRaw, pickupEditedAddress);

        // Luggage is always "0" when built from a Bundle.
        luggage = String.valueOf(0);
        vehicleSpecification = params.getInt("vehicleSpecification");

        paymentType = params.getParcelable("paymentType");
        loyaltyCardNumber = params.getString("loyaltyCardNumber");

        Address destinationAddressRaw = params.getParcelable("destinationAddress");
        Debug.debug(String.format("Has Address: {%s}", params.containsKey("destinationAddress")));
        Debug.debug(String.format("2Pickup Address: \"%s\"", pickupAddressRaw == null ? "null" : pickupAddressRaw.getAddressLine(0)));
        Debug.debug(String.format("2Destination Address: \"%s\"", destinationAddressRaw == null ? "null" : destinationAddressRaw.getAddressLine(0)));
        // Destination stays null when the Bundle has none, whereas the pickup is always built,
        // even from a null raw address.
        if (destinationAddressRaw != null)
            destinationAddress = new PickupAddress(destinationAddressRaw);

        etaDetails = params.getParcelable("averageETA");
        publishedETA = params.getInt("publishedETA");
        routeETA = params.getInt("routeETA");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to either must be
     * mirrored in the other, or later fields are misread.
     */
    protected JourneyDetails(Parcel in) {
        pickupAddress = (PickupAddress) in.readValue(PickupAddress.class.getClassLoader());
        destinationAddress = (PickupAddress) in.readValue(PickupAddress.class.getClassLoader());
        flight = in.readString();
        driverNote = in.readString();
        localPickupDate = in.readString();
        luggage = in.readString();
        vehicleSpecification = in.readInt();
        clientApplication = in.readString();
        bookingType = in.readInt();
        paymentType = (PaymentMethod) in.readValue(PaymentMethod.class.getClassLoader());
        pickUpDate = in.readString();
        pickupSelectedCity = in.readString();
        destinationSelectedCity = in.readString();
        loyaltyCardNumber = in.readString();
        etaDetails = (ETADetails) in.readValue(ETADetails.class.getClassLoader());
        publishedETA = in.readInt();
        routeETA = in.readInt();
    }

    /**
     * Uses the field names as keys, except etaDetails, which is stored as "averageETA";
     * clientApplication is left out, and pickUpDate goes in as the formatted string.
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
        return bundle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type along with it, so null addresses, payment or ETA
        // come back as null through readValue.
        dest.writeValue(pickupAddress);
        dest.writeValue(destinationAddress);
        dest.writeString(flight);
        dest.writeString(driverNote);
        dest.writeString(localPickupDate);
        dest.writeString(luggage);
        dest.writeInt(vehicleSpecification);
        dest.writeString(clientApplication);
        dest.writeInt(bookingType);
        dest.writeValue(paymentType);
        dest.writeString(pickUpDate);
        dest.writeString(pickupSelectedCity);
        dest.writeString(destinationSelectedCity);
        dest.writeString(loyaltyCardNumber);
        dest.writeValue(etaDetails);
        dest.writeInt(publishedETA);
        dest.writeInt(routeETA);
    }
}
