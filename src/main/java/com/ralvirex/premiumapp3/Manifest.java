/*
 * Holds the C2D_MESSAGE permission name, prefixed with the application ID.
 */
package com.ralvirex.premiumapp3;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.taxizaradrive.croatia.permission.C2D_MESSAGE";
    }
}
