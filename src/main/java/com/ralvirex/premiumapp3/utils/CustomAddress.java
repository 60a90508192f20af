package com.ralvirex.premiumapp3.utils;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class CustomAddress extends Address implements Parcelable{

    /**
     * Both createFromParcel variants ignore the class loader and read the Address format that
     * writeToParcel writes.
     */
    public static Parcelable.Creator<CustomAddress> CREATOR = new
            Parcelable.ClassLoaderCreator<CustomAddress>() {

                @Override
                public CustomAddress createFromParcel (Parcel source) {
                    return new CustomAddress(source);
                }

                @Override
                public CustomAddress createFromParcel (Parcel source, ClassLoader loader) {
                    return new CustomAddress(source);
                }

                @Override
                public CustomAddress[] newArray(int size) {
                    return new CustomAddress[size];
                }
            };

    public CustomAddress(Address address) {
        super(Locale.getDefault());
        initialise(address);
    }

    public CustomAddress(Parcel parcel) {
        super(Locale.getDefault());
        // Reads a whole Address and copies only four values from it; locality, extras and the
        // sender's locale are dropped.
        Address address = Address.CREATOR.createFromParcel(parcel);
        initialise(address);
    }

    /**
     * Starts empty, with the device's default locale.
     */
    public CustomAddress() {
        super(Locale.getDefault());
    }

    private void initialise(Address address) {
        this.setAddressLine(0, address.getAddressLine(0));
        this.setAddressLine(1, address.getAddressLine(1));
        this.setLatitude(address.getLatitude());
        this.setLongitude(address.getLongitude());
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    interface LatLongUpdateInterface {
        void updateLatLong(LatLng latlng);
    }
}
