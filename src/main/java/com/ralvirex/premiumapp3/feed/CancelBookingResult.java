/*
 * Wraps the Content part of a cancellation reply and can be parcelled, with writeValue and
 * readValue handling a null content. updateBookingListCache hands the booking id to UserProfile's
 * cancelAndUpdateBookingListCache.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelBookingResult extends BaseResult implements Parcelable {

    @SerializedName("Content")
    public CancelBookingContent content;

    protected CancelBookingResult(Parcel in) {
        this.content = (CancelBookingContent) in.readValue(CancelBookingContent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBookingId(){
        // Returns -1 when there is no content instead of throwing, so updateBookingListCache
        // passes -1 on in that case.
        return content != null?content.bookingId:-1;
    }

    public CancelBookingContent getBookingCancellationContent(){
        return content != null? content:content;
    }

    public static final Parcelable.Creator<CancelBookingResult> CREATOR = new Parcelable.Creator<CancelBookingResult>() {
        @Override
        public CancelBookingResult createFromParcel(Parcel source) {
            return new CancelBookingResult(source);
        }

        @Override
        public CancelBookingResult[] newArray(int size) {
            return new CancelBookingResult[size];
        }
    };

    public void updateBookingListCache() {
        UserProfile.getInstance().cancelAndUpdateBookingListCache(getBookingId());
    }
}
