/*
 * Declares one storage command plus two public, mutable fields for map-marker calls.
 */
package com.ralvirex.premiumapp3;

public class PrefsAPICallTimers {

    public enum API_STORAGE_CMD {
        GET_MAP_MARKERS,
    }

    public int mapMarkersNumberOfSamples;
    public String GET_MAP_MARKERS;
}
