// Stand-in for Google Play services' com.google.android.gms.common.api.Api (Play services are not
// on this device): names an API a GoogleApiClient is built with, e.g. LocationServices.API.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
