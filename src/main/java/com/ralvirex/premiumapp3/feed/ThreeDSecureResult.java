/*
 * Carries the three values of a 3-D Secure step, the PaReq, the ACS URL and the post page, as a
 * Gson-mapped Parcelable value with field-by-field equality.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;

public class ThreeDSecureResult implements Parcelable
{
    @SerializedName("PaReq")
    private String paReq;

    @SerializedName("AcsUrl")
    private String acsUrl;

    /**
     * Gson matches this field to the reply key exactly as spelled in the annotation.
     */
    @SerializedName("ThreeDSecurePostPge")
    private String threeDSecurePostPage;

    /**
     * Gives an instance with all three fields null, to be filled by Gson or the setters.
     */
    public ThreeDSecureResult()
    {

    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing either order
     * swaps the fields when an instance is read back.
     */
    public ThreeDSecureResult(Parcel in)
    {
        paReq = in.readString();
        acsUrl = in.readString();
        threeDSecurePostPage = in.readString();
    }

    public String getPaReq() {
        return paReq;
    }

    public void setPaReq(String paReq) {
        this.paReq = paReq;
    }

    public String getAcsUrl() {
        return acsUrl;
    }

    public void setAcsUrl(String acsUrl) {
        this.acsUrl = acsUrl;
    }

    public String getThreeDSecurePostPage() {
        return threeDSecurePostPage;
    }

    public void setThreeDSecurePostPage(String threeDSecurePostPage) {
        this.threeDSecurePostPage = threeDSecurePostPage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(paReq);
        dest.writeString(acsUrl);
        dest.writeString(threeDSecurePostPage);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<ThreeDSecureResult> CREATOR = new ClassLoaderCreator<ThreeDSecureResult>()
    {
        // The class loader is ignored, since the fields are plain strings and need none.
        @Override
        public ThreeDSecureResult createFromParcel(Parcel in, ClassLoader loader)
        {
            return createFromParcel(in);
        }

        @Override
        public ThreeDSecureResult createFromParcel(Parcel in)
        {
            return new ThreeDSecureResult(in);
        }

        @Override
        public ThreeDSecureResult[] newArray(int size)
        {
            return new ThreeDSecureResult[size];
        }
    };

    /**
     * Two results are equal when the class is the same and all three fields match, nulls included.
     * hashCode mixes the same three fields, so equal results hash alike.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ThreeDSecureResult that = (ThreeDSecureResult) o;

        if (!ObjectsCompat.equals(paReq, that.paReq))
        {
            return false;
        }

        if (!ObjectsCompat.equals(acsUrl, that.acsUrl))
        {
            return false;
        }

        return ObjectsCompat.equals(threeDSecurePostPage, that.threeDSecurePostPage);
    }

    @Override
    public int hashCode()
    {
        return ObjectsCompat.hash(paReq, acsUrl, threeDSecurePostPage);
    }
}
