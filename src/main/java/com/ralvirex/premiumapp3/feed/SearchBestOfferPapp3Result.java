/*
 * Wraps a single best-offer search result around a SearchBestOfferPapp3Content so it can be parsed
 * from JSON and passed between components as a Parcelable. Only content is parcelled; fields
 * inherited from BaseResult are not written here.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchBestOfferPapp3Result extends BaseResult implements Parcelable
{
    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * These are Bundle keys for passing an offer's price and id.
         */
        public final static String PRICE    = "price";
        public final static String OFFER_ID = "offerId";
    }

    @SerializedName("Content")
    public SearchBestOfferPapp3Content  content;

    /*******************************************************************************************************************
     * Parcelable implementation.
     ****************************************************************************************************************/
    protected SearchBestOfferPapp3Result(Parcel in)
    {
        // The content class's loader is passed so readValue can locate its Parcelable CREATOR. A
        // null written by writeValue comes back as null.
        content = (SearchBestOfferPapp3Content) in.readValue(SearchBestOfferPapp3Content.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue records a type tag and then the Parcelable's data. It pairs with readValue in
        // the Parcel constructor.
        dest.writeValue(content);
    }

    public static final Creator<SearchBestOfferPapp3Result> CREATOR = new Creator<SearchBestOfferPapp3Result>()
    {
        @Override
        public SearchBestOfferPapp3Result createFromParcel(Parcel in)
        {
            return new SearchBestOfferPapp3Result(in);
        }

        @Override
        public SearchBestOfferPapp3Result[] newArray(int size)
        {
            return new SearchBestOfferPapp3Result[size];
        }
    };
    /*******************************************************************************************************************/
}
