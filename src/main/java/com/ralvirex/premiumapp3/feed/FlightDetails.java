/*
 * Models one flight as returned by the server, including its airline and both airports, and serves
 * both as an autocomplete row and as a Parcelable. Nested FlightAirline and FlightAirport objects
 * are written with writeParcelable and read back with readParcelable at the same position.
 * getDepartureTime and getArrivalTime cut the HH:mm part out of the date strings for the row, and
 * getAddress turns the arrival airport into a CustomAddress. Several methods dereference
 * flightAirline or arrivalAirport, so those must be set before the methods are called.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.utils.CustomAddress;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlightDetails implements BoundData, Parcelable {

    @SerializedName("Airline")
    public FlightAirline flightAirline;
    @SerializedName("ArrivalAirport")
    public FlightAirport arrivalAirport;
    @SerializedName("ArrivalAirportCode")
    public String arrivalAirportCode;
    @SerializedName("ArrivalDate")
    public String arrivalDate;
    @SerializedName("ArrivalDateLocal")
    public String arrivalDateLocal;
    @SerializedName("ArrivalDateUtc")
    public String arrivalDateUtc;
    @SerializedName("ArrivalGate")
    public String arrivalGate;
    @SerializedName("ArrivalTerminal")
    public String arrivalTerminal;
    @SerializedName("DepartureAirport")
    public FlightAirport departureAirport;
    @SerializedName("DepartureAirportCode")
    public String departureAirportCode;
    @SerializedName("DepartureDate")
    public String departureDate;
    @SerializedName("DepartureDateLocal")
    public String departureDateLocal;
    @SerializedName("DepartureDateUtc")
    public String departureDateUtc;
    @SerializedName("DepartureGate")
    public String departureGate;
    @SerializedName("DepartureTerminal")
    public String departureTerminal;
    @SerializedName("FlightDirection")
    public String flightDirection;
    @SerializedName("FlightId")
    public String flightId;
    @SerializedName("FlightNumber")
    public String flightNumber;
    @SerializedName("ReferenceCode")
    public String referenceCode;
    @SerializedName("Status")
    public String status;

    /**
     * Distinct from the value 2 that FlightAirline returns.
     */
    private static final int VIEW_TYPE = 1;

    public FlightDetails(Parcel in) {
        // Each nested object is read with its own class's loader so the platform can rebuild it.
        // The order of reads mirrors writeToParcel and must change along with it.
        flightAirline = in.readParcelable(FlightAirline.class.getClassLoader());
        arrivalAirport = in.readParcelable(FlightAirport.class.getClassLoader());
        arrivalAirportCode  = in.readString();
        arrivalDate = in.readString();
        arrivalDateLocal = in.readString();
        arrivalDateUtc = in.readString();
        arrivalGate = in.readString();
        arrivalTerminal = in.readString();
        departureAirport = in.readParcelable(FlightAirport.class.getClassLoader());
        departureAirportCode = in.readString();
        departureDate = in.readString();
        departureDateLocal = in.readString();
        departureDateUtc = in.readString();
        departureGate = in.readString();
        departureTerminal = in.readString();
        flightDirection = in.readString();
        flightId = in.readString();
        flightNumber = in.readString();
        referenceCode = in.readString();
        status = in.readString();
    }

    public FlightDetails(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable records a null object as null, so an absent airline or airport comes
        // back as null instead of failing.
        out.writeParcelable(flightAirline, flags);
        out.writeParcelable(arrivalAirport, flags);
        out.writeString(arrivalAirportCode);
        out.writeString(arrivalDate);
        out.writeString(arrivalDateLocal);
        out.writeString(arrivalDateUtc);
        out.writeString(arrivalGate);
        out.writeString(arrivalTerminal);
        out.writeParcelable(departureAirport, flags);
        out.writeString(departureAirportCode);
        out.writeString(departureDate);
        out.writeString(departureDateLocal);
        out.writeString(departureDateUtc);
        out.writeString(departureGate);
        out.writeString(departureTerminal);
        out.writeString(flightDirection);
        out.writeString(flightId);
        out.writeString(flightNumber);
        out.writeString(referenceCode);
        out.writeString(status);
    }

    /**
     * Expects four digits, a dash, two digits, a dash, two digits, a space and then a time, and
     * group 1 captures the HH:mm after the space. A value whose time part reads " 14:05:00" gives
     * "14:05"; a value with a 'T' between date and time does not match.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2} (\\d{2}:\\d{2}).*");

    public String getDepartureTime() {
        // departureDate must not be null, because Pattern.matcher throws on a null input.
        Matcher m = TIME_PATTERN.matcher(departureDate);

        if (m.find()) {
            return m.group(1);
        }

        // When nothing matches, the result is an empty string and the time field is left blank.
        return "";
    }

    public String getArrivalTime() {
        // Same rule as getDepartureTime, applied to arrivalDate.
        Matcher m = TIME_PATTERN.matcher(arrivalDate);

        if (m.find()) {
            return m.group(1);
        }

        return "";
    }

    @Override
    public int getViewResource() {
        return R.layout.flight_pickup_autocomplete_result;
    }

    @Override
    public void writeData(View view) {
        TextView txtFlightNumber = (TextView) view.findViewById(R.id.txtFlightNumber);
        TextView txtDepartureAirport = (TextView) view.findViewById(R.id.txtDepartureAirport);
        TextView txtDepartureTime = (TextView) view.findViewById(R.id.txtDepartureTime);
        TextView txtArrivalAirport = (TextView) view.findViewById(R.id.txtArrivalAirport);
        TextView txtArrivalTime = (TextView) view.findViewById(R.id.txtArrivalTime);

        // Airline code and flight number are joined with no separator, so code "XY" and number
        // "123" give "XY123". flightAirline must be non-null here.
        txtFlightNumber.setText(String.format("%s%s", flightAirline.code, flightNumber));
        txtDepartureAirport.setText(departureAirportCode);
        txtDepartureTime.setText(getDepartureTime());
        txtArrivalAirport.setText(arrivalAirportCode);
        txtArrivalTime.setText(getArrivalTime());
    }

    @Override
    public String toString() {
        return String.format("%s%s", flightAirline.code, flightNumber);
    }

    @Override
    public String filterText() {
        // Filtering therefore matches the joined code-and-number text, the same text the row
        // shows.
        return toString();
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    public static Creator<FlightDetails> CREATOR =
            new ClassLoaderCreator<FlightDetails>() {

                @Override
                public FlightDetails createFromParcel(Parcel source,
                                                      ClassLoader loader) {
                    return createFromParcel(source);
                }

                @Override
                public FlightDetails createFromParcel(Parcel source) {
                    return new FlightDetails(source);
                }

                @Override
                public FlightDetails[] newArray(int size) {

                    return new FlightDetails[size];
                }

            };

    public CustomAddress getAddress() {

        CustomAddress address = new CustomAddress();
        
        // The terminal is appended only when present. Name "Central" with terminal "2" gives
        // "Central Terminal 2", and an empty or null terminal gives just "Central".
        address.setAddressLine(0, arrivalAirport.name + (Utility.StringIsNullOrEmpty(arrivalTerminal) ? "" : " Terminal " + arrivalTerminal));

        // String concatenation turns a null city or country into the text "null" on this line.
        address.setAddressLine(1, arrivalAirport.cityName + ", " + arrivalAirport.countryName);

        // The coordinates come from the arrival airport, so the address points at the airport
        // itself.
        address.setLatitude(arrivalAirport.latitude);
        address.setLongitude(arrivalAirport.longitude);

        return address;
    }
}
