/*
 * Carries a batch of app events and the LastEvent value from the events reply; Gson fills it, and
 * it can be sent in a Parcel. The parcel holds a presence byte, the events list when present, then
 * lastEvent, and the constructor reads them back in that order.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAppEventContent implements Parcelable {

    @SerializedName("Events")
    protected List<AppEvent> events;

    /**
     * Protected, yet read directly by GetAppEventsForUser.getLastEvent and getUserEvents because
     * both classes share this package.
     */
    @SerializedName("LastEvent")
    protected long lastEvent;

    protected GetAppEventContent(Parcel in) {
        if (in.readByte() == 0x01) {
            events = new ArrayList<AppEvent>();
            in.readList(events, AppEvent.class.getClassLoader());
        } else {
            events = null;
        }
        // Always read after the list section, whether or not a list was present, matching
        // writeToParcel.
        lastEvent = in.readLong();
    }

    public final static Creator<GetAppEventContent> CREATOR = new Creator<GetAppEventContent>() {
        @Override
        public GetAppEventContent createFromParcel(Parcel in) {
            return new GetAppEventContent(in);
        }

        @Override
        public GetAppEventContent[] newArray(int size) {
            return new GetAppEventContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (events == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(events);
        }
        dest.writeLong(lastEvent);
    }

    public List<AppEvent> getEvents() {
        // Returns the stored list itself, which is null when the reply or parcel had none.
        return events;
    }
}
