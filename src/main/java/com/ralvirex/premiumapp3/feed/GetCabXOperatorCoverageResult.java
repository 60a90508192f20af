/*
 * Holds the list of coverage elements returned inside the coverage response. It writes that list
 * to and from a Parcel with a one-byte presence flag ahead of the list, so a null list and an
 * empty list stay distinct after the round trip.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetCabXOperatorCoverageResult extends BaseResult implements Parcelable {

    @SerializedName("Content")
    public List<CabXCoverageElement> content;

    public static final Parcelable.Creator<GetCabXOperatorCoverageResult> CREATOR = new Parcelable.Creator<GetCabXOperatorCoverageResult>() {
        @Override
        public GetCabXOperatorCoverageResult createFromParcel(Parcel in) {
            return new GetCabXOperatorCoverageResult(in);
        }

        @Override
        public GetCabXOperatorCoverageResult[] newArray(int size) {
            return new GetCabXOperatorCoverageResult[size];
        }
    };

    protected GetCabXOperatorCoverageResult(Parcel in) {
        // Flag 0x01 means a list follows. Any other byte leaves content null, matching the 0x00
        // written for a null list.
        if (in.readByte() == 0x01) {
            content = new ArrayList<CabXCoverageElement>();
            // readList appends into the new empty list, using the element class's loader.
            in.readList(content, CabXCoverageElement.class.getClassLoader());
        } else {
            content = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (content == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(content);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
