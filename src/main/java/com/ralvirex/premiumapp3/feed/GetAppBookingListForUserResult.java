/*
 * Holds the list of bookings decoded from the booking-list reply and lets it travel in a Parcel. A
 * presence byte comes before the list, so a null list survives the round trip.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAppBookingListForUserResult extends BaseResult implements Parcelable {
    public static class MetaData extends BaseClass.MetaData {
    }

    /**
     * Gson fills this from the Content member; it may be null or empty.
     */
    @SerializedName("Content")
    public List<BookingContent> content;

    protected GetAppBookingListForUserResult(Parcel in) {
        // Reads in the order writeToParcel writes: a flag byte, then the list only when the flag
        // is 0x01. An empty list is written with flag 0x01 and comes back empty, not null.
        if (in.readByte() == 0x01) {
            content = new ArrayList<BookingContent>();
            in.readList(content, BookingContent.class.getClassLoader());
        } else {
            content = null;
        }
    }

    public static final Creator<GetAppBookingListForUserResult> CREATOR = new Creator<GetAppBookingListForUserResult>() {
        @Override
        public GetAppBookingListForUserResult createFromParcel(Parcel in) {
            return new GetAppBookingListForUserResult(in);
        }

        @Override
        public GetAppBookingListForUserResult[] newArray(int size) {
            return new GetAppBookingListForUserResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (content == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // Only this list is written; fields inherited from BaseResult are not carried.
            dest.writeList(content);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
