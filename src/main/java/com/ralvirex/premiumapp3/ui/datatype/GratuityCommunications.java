/*
 * Holds a gratuity as a number plus a type code saying whether it is a percentage (1) or a fixed
 * amount (0), built from an AppGlobals.GratuitySetting choice or from a raw value, and passed
 * between Android components as a Parcel; the Gson SerializedName annotations map the two fields
 * to the JSON keys Value and Type.
 */
package com.ralvirex.premiumapp3.ui.datatype;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ObjectsCompat;

import com.ralvirex.premiumapp3.AppGlobals;
import com.google.gson.annotations.SerializedName;

public class GratuityCommunications implements Parcelable
{
    @SerializedName("Value")
    private double  mValue;
    
    @SerializedName("Type")
    private int     mType;
    
    /**
     * Type codes stored in mType; the one-argument constructor always uses TYPE_FOR_PERCENTS.
     */
    public static final int TYPE_FOR_PERCENTS = 1;
    public static final int TYPE_FOR_FIXED    = 0;
    
    /**
     * Builds a percentage gratuity from a setting, e.g. GRATUITY_SETTING_15 gives value 15 with
     * type 1.
     */
    public GratuityCommunications(AppGlobals.GratuitySetting gratuity)
    {
        this(gratuity, TYPE_FOR_PERCENTS);
    }
    
    public GratuityCommunications(AppGlobals.GratuitySetting gratuity, int type)
    {
        // The type is stored as given, so the same setting yields a fixed amount of 10, 15 or 20
        // when TYPE_FOR_FIXED is passed.
        mType = type;
        switch (gratuity)
        {
            case GRATUITY_SETTING_NONE:
                mValue = 0;
                break;
            
            case GRATUITY_SETTING_10:
                mValue = 10;
                break;
            
            case GRATUITY_SETTING_15:
                mValue = 15;
                break;
            
            case GRATUITY_SETTING_20:
                mValue = 20;
                break;
            // Any other setting leaves mValue at the Java default of 0, the same result as
            // GRATUITY_SETTING_NONE.
            default:
                break;
        }
    }
    
    public GratuityCommunications(double value, int type)
    {
        mValue = value;
        mType = type;
    }
    
    /**
     * Reads the fields in the order writeToParcel writes them, double first and then int; changing
     * one order without the other garbles the unparcelled values.
     */
    protected GratuityCommunications(Parcel in)
    {
        mValue = in.readDouble();
        mType = in.readInt();
    }
    
    public double getValue()
    {
        return mValue;
    }
    
    public int getType()
    {
        return mType;
    }
    
    public static final Creator<GratuityCommunications> CREATOR = new Creator<GratuityCommunications>()
                                                                {
                                                                    @Override
                                                                    public GratuityCommunications createFromParcel(Parcel in)
                                                                    {
                                                                        return new GratuityCommunications(in);
                                                                    }
                                                                    
                                                                    @Override
                                                                    public GratuityCommunications[] newArray(int size)
                                                                    {
                                                                        return new GratuityCommunications[size];
                                                                    }
                                                                };
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(mValue);
        dest.writeInt(mType);
    }
    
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
        
        GratuityCommunications that = (GratuityCommunications) o;
        
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals in step with the boxed-Double hash below.
        return Double.compare(that.mValue, mValue) == 0 && mType == that.mType;
    }
    
    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares; the double is boxed, so its bit pattern
        // decides its share of the hash.
        return ObjectsCompat.hash(mValue, mType);
    }
}
