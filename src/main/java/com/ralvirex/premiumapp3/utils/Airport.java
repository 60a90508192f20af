/*
 * Mutable holder pairing an airport string with a code string. The constructor takes the airport
 * first and the code second, and each setter replaces one value.
 */
package com.ralvirex.premiumapp3.utils;

public class Airport {

    private String mAirport;
    private String mCode;

    public Airport(String mAirport, String mCode) {
        this.mAirport = mAirport;
        this.mCode = mCode;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getAirport() {
        return mAirport;
    }

    public void setAirport(String mAirport) {
        this.mAirport = mAirport;
    }

}
