package com.ralvirex.premiumapp3.feed;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Service area of a national app (TranslatedSettings.agentCoverage): a polygon region, used for
 * the local-zone test and drawn on the About map, and a radius that caps the operator circles.
 */
public class AgentCoverage {

    @SerializedName("Radius")
    int radius;

    @SerializedName("Region")
    Region region;

    public static class Region {
        // polygon corners in drawing order
        @SerializedName("Coordinates")
        List<CabXOperatorCoverageCentre> coordinates;

        /**
         * Null when the response has no Coordinates; toLatLngList turns that case into an empty
         * list.
         */
        public List<CabXOperatorCoverageCentre> getCoordinates() {
            return coordinates;
        }

        /**
         * An empty list when the region has no coordinates.
         */
        public List<LatLng> toLatLngList() {
            List<LatLng> latLngList = new ArrayList<LatLng>();
            if (coordinates != null) {
                for (CabXOperatorCoverageCentre coordinate : coordinates) {
                    // Only the latitude and longitude are kept, in the server's order, which is
                    // the polygon's drawing order.
                    latLngList.add(new LatLng(coordinate.latitude, coordinate.longitude));
                }
            }
            return latLngList;
        }
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Null when the response has no Region.
     */
    public Region getRegion() {
        return region;
    }
}
