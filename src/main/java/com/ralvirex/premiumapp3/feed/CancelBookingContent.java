/*
 * Holds the server's answer to a cancellation, a success flag and the booking id, decoded from
 * JSON and passed between components as a Parcelable.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelBookingContent implements Parcelable{

	@SerializedName("Success")
	boolean success;
	
	@SerializedName("BookingId")
	int bookingId;

    protected CancelBookingContent(Parcel in) {
        this.bookingId = in.readInt();
        // The boolean travels as one byte, written as 1 or 0 after the id; any nonzero byte reads
        // back as true.
        this.success = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookingId);
        dest.writeByte((byte) (this.success ? 1 : 0));
    }

    public static final Parcelable.Creator<CancelBookingContent> CREATOR = new Parcelable.Creator<CancelBookingContent>() {
        @Override
        public CancelBookingContent createFromParcel(Parcel source) {
            return new CancelBookingContent(source);
        }

        @Override
        public CancelBookingContent[] newArray(int size) {
            return new CancelBookingContent[size];
        }
    };
}
