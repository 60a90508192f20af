/*
 * Holds one coverage area read from JSON: a centre point with a radius, plus id, name, rating,
 * reference and time. It can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the fields in one fixed order, and the nested centre goes
 * through writeValue and readValue.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CabXCoverageElement implements Parcelable{

	@SerializedName("Centre")
	CabXOperatorCoverageCentre centre;
	
	@SerializedName("Radius")
    int radius;
	
	@SerializedName("Id")
    int id;
    
    @SerializedName("Name")
    String name;
    
    @SerializedName("Rating")
    int rating;
    
    @SerializedName("Reference")
    String reference;
    
    @SerializedName("Time")
    String time;

    /**
     * Reads fields in exactly the order writeToParcel writes them (centre, id, name, radius,
     * rating, reference, time); changing one side without the other mixes up the values.
     */
    protected CabXCoverageElement(Parcel in) {
        // readValue needs the centre's class loader to rebuild it; a null centre written by
        // writeValue comes back as null.
        this.centre = (CabXOperatorCoverageCentre) in.readValue(CabXOperatorCoverageCentre.class.getClassLoader());
        this.id = in.readInt();
        this.name = in.readString();
        this.radius = in.readInt();
        this.rating = in.readInt();
        this.reference = in.readString();
        this.time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.centre);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.radius);
        dest.writeInt(this.rating);
        dest.writeString(this.reference);
        dest.writeString(this.time);
    }

    public static final Parcelable.Creator<CabXCoverageElement> CREATOR = new Parcelable.Creator<CabXCoverageElement>() {
        @Override
        public CabXCoverageElement createFromParcel(Parcel source) {
            return new CabXCoverageElement(source);
        }

        @Override
        public CabXCoverageElement[] newArray(int size) {
            return new CabXCoverageElement[size];
        }
    };

	public CabXOperatorCoverageCentre getCentre() {
		return centre;
	}
	
	public int getRadius()
    {
        return radius;
    }

    public int getId()
    {
        return id;
    }
}
