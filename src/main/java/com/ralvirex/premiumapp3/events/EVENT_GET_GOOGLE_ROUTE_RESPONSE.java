/*
 * Holds a route result for the map: path points, origin, destination, bounds to show, duration and
 * an ETA flag. One constructor copies these from a route response. The other covers the two-point
 * case, leaving the route null, the duration -1 and the flag false.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class EVENT_GET_GOOGLE_ROUTE_RESPONSE {
	private List<LatLng> route;
	private final LatLngBounds bounds;
	private final LatLng origin;
	private final LatLng destination;
    private final boolean eta;

	private final long mDuration;
	
	public EVENT_GET_GOOGLE_ROUTE_RESPONSE(GetGoogleRoute getGoogleRoute) {
		route = getGoogleRoute.getRoute();
		origin = getGoogleRoute.getOrigin();
		destination = getGoogleRoute.getDestination();
		mDuration = getGoogleRoute.getDurationInSeconds();
		bounds = getGoogleRoute.getBounds();
        eta = getGoogleRoute.isETA();
	}

	/**
	 * Bounds include just the two points, e.g. (51,0) and (52,1) give southwest (51,0) and
	 * northeast (52,1).
	 */
	public EVENT_GET_GOOGLE_ROUTE_RESPONSE(LatLng pOrigin, LatLng pDestination) {
		this.origin = pOrigin;
		this.destination = pDestination;
		this.mDuration = -1;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(pOrigin);
        boundsBuilder.include(pDestination);
        this.bounds = boundsBuilder.build();
        eta = false;
    }

	public List<LatLng> getRoute() {
		return route;
	}

	public LatLng getVisibleBoundsNorthEast() {
		return bounds.northeast;
	}
	
	public LatLng getVisibleBoundsSouthWest() {
		return bounds.southwest;
	}

	/**
	 * The two-point constructor never assigns the route, so this is false for it; for a response
	 * it depends on what getRoute returned.
	 */
	public boolean hasRoute() {
		return route != null;
	}

	public LatLng getOrigin() {
		return this.origin;
	}

	public LatLng getDestination() {
		return this.destination;
	}

	/**
	 * Seconds taken from the route response, or -1 from the two-point constructor.
	 */
	public long getDuration() {
		return this.mDuration;
	}

    public boolean isETA() {
        return eta;
    }
}
