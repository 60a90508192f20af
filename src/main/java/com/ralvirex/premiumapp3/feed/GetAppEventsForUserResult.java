/*
 * Wraps the Content member of the app-events reply in a GetAppEventContent and lets it travel in a
 * Parcel as a single value.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GetAppEventsForUserResult extends BaseResult implements Parcelable {

    @SerializedName("Content")
    public GetAppEventContent appEventsForUser;

    protected GetAppEventsForUserResult(Parcel in) {
        // Reads the single value writeToParcel writes. readValue returns null when null was
        // written, and inherited BaseResult fields are not carried.
        appEventsForUser = (GetAppEventContent) in.readValue(GetAppEventContent.class.getClassLoader());
    }

    public static final Creator<GetAppEventsForUserResult> CREATOR = new Creator<GetAppEventsForUserResult>() {
        @Override
        public GetAppEventsForUserResult createFromParcel(Parcel in) {
            return new GetAppEventsForUserResult(in);
        }

        @Override
        public GetAppEventsForUserResult[] newArray(int size) {
            return new GetAppEventsForUserResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(appEventsForUser);
    }
}
