// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (Play services
// are not on this device): the status codes GoogleApiAvailability answers with.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
