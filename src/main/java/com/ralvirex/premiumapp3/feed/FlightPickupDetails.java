/*
 * Flattens a flight into plain strings: airline code and name, airport codes and names, local
 * dates, terminals, direction and number. Gson maps these from the same JSON keys, and the object
 * can go through a Parcel. One constructor copies these values out of a FlightDetails, dropping
 * its gates, UTC dates, ids, status and airport coordinates.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlightPickupDetails implements Parcelable {

    @SerializedName("AirlineCode")
    public String AirlineCode;
    @SerializedName("AirlineName")
    public String AirlineName;
    @SerializedName("ArrivalAirportCode")
    public String ArrivalAirportCode;
    @SerializedName("ArrivalAirportName")
    public String ArrivalAirportName;
    @SerializedName("ArrivalDateLocal")
    public String ArrivalDateLocal;
    @SerializedName("ArrivalTerminal")
    public String ArrivalTerminal;
    @SerializedName("DepartureAirportCode")
    public String DepartureAirportCode;
    @SerializedName("DepartureAirportName")
    public String DepartureAirportName;
    @SerializedName("DepartureDateLocal")
    public String DepartureDateLocal;
    @SerializedName("DepartureTerminal")
    public String DepartureTerminal;
    @SerializedName("FlightDirection")
    public String FlightDirection;
    @SerializedName("FlightNumber")
    public String FlightNumber;

    /**
     * Reads follow writeToParcel's order, not the order the fields are declared in. Because every
     * value is a string, nothing detects a shift, so the two lists must be kept in step.
     */
    public FlightPickupDetails(Parcel in) {
        FlightNumber = in.readString();
        FlightDirection = in.readString();
        DepartureDateLocal = in.readString();
        ArrivalDateLocal = in.readString();
        DepartureAirportCode = in.readString();
        DepartureAirportName = in.readString();
        ArrivalAirportCode  = in.readString();
        ArrivalAirportName = in.readString();
        DepartureTerminal = in.readString();
        ArrivalTerminal = in.readString();
        AirlineCode = in.readString();
        AirlineName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(FlightNumber);
        out.writeString(FlightDirection);
        out.writeString(DepartureDateLocal);
        out.writeString(ArrivalDateLocal);
        out.writeString(DepartureAirportCode);
        out.writeString(DepartureAirportName);
        out.writeString(ArrivalAirportCode);
        out.writeString(ArrivalAirportName);
        out.writeString(DepartureTerminal);
        out.writeString(ArrivalTerminal);
        out.writeString(AirlineCode);
        out.writeString(AirlineName);
    }

    public static Creator<FlightPickupDetails> CREATOR =
            new ClassLoaderCreator<FlightPickupDetails>() {

                @Override
                public FlightPickupDetails createFromParcel(Parcel source,
                                                      ClassLoader loader) {
                    // Only strings are read, so the loader is not used.
                    return createFromParcel(source);
                }

                @Override
                public FlightPickupDetails createFromParcel(Parcel source) {
                    return new FlightPickupDetails(source);
                }

                @Override
                public FlightPickupDetails[] newArray(int size) {

                    return new FlightPickupDetails[size];
                }

            };

    /**
     * Leaves every field null; Gson can build instances through it.
     */
    public FlightPickupDetails() {

    }

    /**
     * flight.departureAirport, flight.arrivalAirport and flight.flightAirline must all be
     * non-null, because their fields are read directly.
     */
    public FlightPickupDetails(FlightDetails flight) {
        this.FlightNumber = flight.flightNumber;
        this.FlightDirection = flight.flightDirection;
        this.DepartureDateLocal = flight.departureDateLocal;
        this.ArrivalDateLocal  = flight.arrivalDateLocal;
        this.DepartureAirportCode = flight.departureAirportCode;
        this.DepartureAirportName = flight.departureAirport . name;
        this.ArrivalAirportCode  = flight.arrivalAirportCode;
        this.ArrivalAirportName = flight.arrivalAirport . name;
        this.DepartureTerminal = flight.departureTerminal;
        this.ArrivalTerminal = flight.arrivalTerminal;
        this.AirlineCode = flight.flightAirline . code;
        this.AirlineName = flight.flightAirline . name;
    }

}
