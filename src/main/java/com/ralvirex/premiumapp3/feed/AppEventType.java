/*
 * Event types that Gson maps from JSON by their exact names; getEventType instead maps a numeric
 * code by declaration position.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

public enum AppEventType {

    @SerializedName("BookingDispatched")
    BookingDispatched,

    @SerializedName("LocationUpdate")
    LocationUpdate,

    @SerializedName("VehicleArrived")
    VehicleArrived,

    @SerializedName("PassengerOnBoard")
    PassengerOnBoard,

    @SerializedName("NoFare")
    NoFare,

    @SerializedName("Stopped")
    Stopped,

    @SerializedName("BookingCompleted")
    BookingCompleted,

    @SerializedName("BookingCancelled")
    BookingCancelled,

    @SerializedName("PaymentAuthorization")
    PaymentAuthorization,

    @SerializedName("PaymentCancellation")
    PaymentCancellation;

    /**
     * The index is the ordinal, so 0 gives BookingDispatched and 9 gives PaymentCancellation. Any
     * value outside 0 to 9 throws ArrayIndexOutOfBoundsException, and reordering the constants
     * changes the mapping.
     */
    public static AppEventType getEventType (int eventType) {

        return values()[eventType];
    }

}
