/*
 * Holds an airline's code and name as read from JSON and can be sent through a Parcel. It also
 * supplies the row layout and text used when it appears as an autocomplete result.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;
import com.google.gson.annotations.SerializedName;

public class FlightAirline implements BoundData, Parcelable {
    @SerializedName("Code")
    public String code;
    @SerializedName("Name")
    public String name;

    /**
     * Differs from FlightDetails, which returns 1, so the two kinds of rows can be told apart.
     */
    private static final int VIEW_TYPE = 2;

    public FlightAirline(){
        
    }
    
    /**
     * Fields are read in the same order writeToParcel writes them; changing one side alone swaps
     * code and name.
     */
    public FlightAirline(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }
    
    public static Creator<FlightAirline> CREATOR =
            new ClassLoaderCreator<FlightAirline>() {

                @Override
                public FlightAirline createFromParcel(Parcel source,
                                                       ClassLoader loader) {
                    // The class loader is not needed because only strings are read.
                    return createFromParcel(source);
                }

                @Override
                public FlightAirline createFromParcel(Parcel source) {
                    return new FlightAirline(source);
                }

                @Override
                public FlightAirline[] newArray(int size) {

                    return new FlightAirline[size];
                }

            };

    /**
     * toString yields the code while filterText yields the name, so the text offered for filtering
     * is the airline name but the string form of a chosen item is its code.
     */
    @Override
    public String toString() {
        return code;
    }

    @Override
    public String filterText() {
        return name;
    }

    @Override
    public int getViewResource() {
        return R.layout.flight_pickup_airline_auto_complete_result;
    }

    @Override
    public void writeData(View view) {
        // The view must come from the layout given by getViewResource, which has to contain
        // txtAirlineName.
        TextView txtAirlineName = (TextView) view.findViewById(R.id.txtAirlineName);

        txtAirlineName.setText(name);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
