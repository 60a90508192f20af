// Stand-in for the JudoPay SDK's card details model (a payment gateway that can't be had here):
// the registered card as carried in a Receipt. endDate is the expiry as entered, "MM/YY".
package com.judopay.model;

public class CardDetails {

    private final String mToken;
    private final String mEndDate;
    private final String mLastFour;
    private final int mType;

    public CardDetails(String token, String endDate, String lastFour, int type) {
        mToken = token;
        mEndDate = endDate;
        mLastFour = lastFour;
        mType = type;
    }

    public String getToken() {
        return mToken;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getLastFour() {
        return mLastFour;
    }

    public int getType() {
        return mType;
    }
}
