/*
 * Holds a client token string handed to the constructor; it is not posted to the bus here.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE {

    private String mToken;

    public EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE(String pToken) {
        mToken = pToken;
    }

    public String getToken() {
        return mToken;
    }
}
