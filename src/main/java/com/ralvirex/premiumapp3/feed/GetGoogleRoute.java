/*
 * Fetches a driving route between two points, parses the JSON reply into the nested Gson types
 * below, and keeps successful replies in a static cache of at most 50. performDownload first
 * checks the cache under a static lock. When a cached route shares an end point with the request
 * within 30 m and passes within 30 m of the other end, cropRoute trims it and scales its duration
 * instead of downloading. Otherwise the reply is downloaded, tagged with the request's points and
 * flags, and cached. Callers get complete, timeout, error or cancelled through CompleteInterface.
 */
package com.ralvirex.premiumapp3.feed;

import android.annotation.SuppressLint;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.CustomLatLng;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetGoogleRoute extends BaseClass {
	/**
	 * Insertion-ordered set of successful downloads. removeEldestEntry drops the oldest entry once
	 * a 51st is added, so at most 50 remain. In this file it is read and written only inside the
	 * lock below.
	 */
	private static final Set<GetGoogleRoute> routeCache = Collections.newSetFromMap(new LinkedHashMap<GetGoogleRoute, Boolean>() {
		protected boolean removeEldestEntry(Map.Entry<GetGoogleRoute, Boolean> eldest) {
			return size() > 50;
		}
	});

	/**
	 * Serializes every route task's cache lookup and download together, because the set behind
	 * routeCache is not synchronized.
	 */
	private static final Object lock = new Object();
	/**
	 * Decoded path. It is set directly for cropped routes; otherwise getRoute fills it on first
	 * use from the first route's overview polyline.
	 */
	private List<LatLng> overviewRoute;
	private Long durationSeconds;
	private boolean traffic;
	private boolean eta;
	private LatLngBounds bounds;

	public class Waypoint
	{
		@SerializedName("geocoder_status")
		String geocoder_status;
		@SerializedName("place_id")
		String place_id;
		@SerializedName("types")
		List<String> types;
	}
	public class Routes
	{
		@SerializedName("bounds")
		Bounds bounds;
		@SerializedName("legs")
		List<Legs> legs;
		@SerializedName("overview_polyline")
		Polyline overview_polyline;
		public String getOverviewPolyline()
		{
			return overview_polyline.points;
		}
		@SerializedName("summary")
		String summary;
		public Bounds getBounds() { return bounds; }
	}
	public class Legs
	{
		@SerializedName("distance")
		Value distance;
		@SerializedName("end_address")
		String end_address;
		@SerializedName("end_location")
		GoogleLatLng end_location;
		@SerializedName("start_address")
		String start_address;
		@SerializedName("start_location")
		GoogleLatLng start_location;
		@SerializedName("duration")
		Value duration;
		@SerializedName("duration_in_traffic")
		Value duration_in_traffic;
		@SerializedName("steps")
		List<Steps> steps;
	}
	public class Value
	{
		String text;
		long value;
	}
	public class Bounds
	{
		@SerializedName("northeast")
		GoogleLatLng northeast;
		@SerializedName("southwest")
		GoogleLatLng southwest;
		public LatLng getNorthEastLatLng()
		{
			return new LatLng(northeast.lat, northeast.lng);
		}
		public LatLng getSouthWestLatLng()
		{
			return new LatLng(southwest.lat, southwest.lng);
		}
	}
	public class GoogleLatLng
	{
		@SerializedName("lat")
		double lat;
		@SerializedName("lng")
		double lng;
	}
	public class Polyline
	{
		@SerializedName("points")
		String points;
	}
	public class Steps
	{
		@SerializedName("distance")
		Value distance;
		@SerializedName("duration")
		Value duration;
		@SerializedName("end_location")
		GoogleLatLng end_location;
		@SerializedName("polyline")
		Polyline polyline;
		@SerializedName("start_location")
		GoogleLatLng start_location;
		@SerializedName("travel_mode")
		String travel_mode;
	}
	public enum TravelMode
	{

		@SerializedName("DRIVING")
		DRIVING,
	}
	@SerializedName("geocoded_waypoints")
	List<Waypoint> waypoints;
	/**
	 * Only the first element is read, for its overview polyline, bounds and first leg.
	 */
	@SerializedName("routes")
	public List<Routes> payload;
	@SerializedName("status")
	public String status;
	public LatLng origin;
	public LatLng destination;

	/**
	 * Builds an already-successful result for a cropped cached route: status is OK and
	 * overviewRoute is non-null, so isSuccess holds without a payload.
	 */
	private GetGoogleRoute(LatLng origin, LatLng destination, List<LatLng> overviewRoute, LatLngBounds bounds, Long durationSeconds, boolean traffic, boolean eta) {
		this.origin = origin;
		this.destination = destination;
		this.overviewRoute = overviewRoute;
		this.durationSeconds = durationSeconds;
		this.traffic = traffic;
		this.eta = eta;
		this.bounds = bounds;
		this.status = "OK";
	}

	private GetGoogleRoute() {
	}

	public static MessageTypes.InternalMessages getCancelled() {
		return MetaData.CANCELLATION;
	}

	@SuppressLint("StaticFieldLeak")
	public static AsyncTask performDownload (Bundle bundle, final CompleteInterface completeInterface) {
		final LatLng origin = bundle.getParcelable(MetaData.ORIGIN);
		final LatLng destination = bundle.getParcelable(MetaData.DESTINATION);
		final boolean traffic = bundle.getBoolean(MetaData.TRAFFIC);
		final boolean eta = bundle.getBoolean(MetaData.ETA);
		Tasks.DownloadJSON<GetGoogleRoute> task = new Tasks.DownloadJSON<GetGoogleRoute>() {
			protected GetGoogleRoute doInBackground(ResultType... params) {
				// The lock is held across both the lookup and the download. A second request for a
				// nearby route therefore waits, and can then be served from the entry the first
				// request adds.
				synchronized (lock) {
					GetGoogleRoute result = GetGoogleRoute.checkCache(origin, destination, traffic, eta);
					if (result != null) {
						// A cache hit sets the task's HTTP code to 200, since no request is made.
						mHttpErrorCode = 200;
					}
					else {
						result = super.doInBackground(params);
						// Only successful replies are tagged and cached. checkCache matches on
						// these tags, since the parsed JSON holds no request points.
						if (result != null && result.isSuccess()) {
							result.setOrigin(origin);
							result.setDestination(destination);
							result.setTraffic(traffic);
							result.setETA(eta);
							routeCache.add(result);
						}
					}
					return result;
				}
			}

			@Override
			protected void onPostExecute(GetGoogleRoute result, int httpErrorCode) {
				Debug.info("http response = " + httpErrorCode);
				if (result != null && result.isSuccess()) {
					completeInterface.complete(result);
				} else {
					Debug.info("result is null or bad payload returned!!!");
					// Failures hand over a fresh empty instance rather than the result. HTTP 408
					// counts as a timeout; any other code counts as an error.
					if (httpErrorCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
						completeInterface.timeout(new GetGoogleRoute());
					} else {
						completeInterface.error(new GetGoogleRoute());
					}
				}
			}

			@Override
			protected void onCancelled(GetGoogleRoute result) {
				Debug.info();
				super.onCancelled(result);
				completeInterface.cancelled(getCancelled());
			}
		};

		// The URL carries only origin, destination and traffic; eta is kept on the result but does
		// not change the request.
		task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(MetaData.getGoogleRouteURL(origin, destination, traffic), GetGoogleRoute.class, bundle));
		return task;
	}


	/**
	 * Returns the first cached route, in insertion order, that can be trimmed for this request, or
	 * null. Example: an origin 20 m from a cached origin, with a destination within 30 m of that
	 * path, takes the first branch and keeps the path's start. Matching destinations, with the
	 * origin on the path, keep the path's end. If cropRoute fails it returns null, which leads to
	 * a fresh download.
	 */
	private static GetGoogleRoute checkCache(LatLng origin, LatLng destination, boolean traffic, boolean eta) {
		for(GetGoogleRoute route : routeCache) {
			// A route cached without traffic cannot serve a traffic request, but a traffic route
			// can serve a non-traffic one.
			if(!route.hasTraffic() && traffic) {
				continue;
			}
			LatLng dest = route.getDestination();
			LatLng orig = route.getOrigin();
			float[] distance = new float[1];
			float[] distance1 = new float[1];
			Location.distanceBetween(origin.latitude, origin.longitude, orig.latitude, orig.longitude, distance);
			Location.distanceBetween(destination.latitude, destination.longitude, dest.latitude, dest.longitude, distance1);
			List<LatLng> routePath = route.getRoute();

			// isLocationOnPath is geodesic here, with the same 30 m tolerance as the end-point
			// check.
			if (distance[0] < 30f && PolyUtil.isLocationOnPath(destination, routePath, true, 30d)) {
				return cropRoute(origin, destination, route, true, eta);
			} else if (distance1[0] < 30f && PolyUtil.isLocationOnPath(origin, routePath, true, 30d)) {
				return cropRoute(origin, destination, route, false, eta);
			}
		}
		return null;
	}

	private boolean hasTraffic() {
		return traffic;
	}

	public boolean isETA() {
		return eta;
	}

	/**
	 * Trims a cached path to the part between the requested points. With getStart the path is
	 * reversed, so in both cases the part to drop sits at the head of the list. The path point
	 * nearest testLocation marks the cut, and the path is reversed back before it is returned. Any
	 * exception yields null.
	 */
	private static GetGoogleRoute cropRoute(LatLng origin, LatLng destination, GetGoogleRoute route, boolean getStart, boolean eta) {
		LatLng test = null;
		float testDistance = -1;
		try {
			List<LatLng> routePath = new ArrayList<LatLng>(route.getRoute());
			final LatLng testLocation;
			if (getStart) {
				testLocation = destination;
				Collections.reverse(routePath);
			} else {
				testLocation = origin;
			}
			// Keeps the nearest point found so far. test == null forces the first point to be
			// taken, since testDistance starts at -1.
			for (LatLng point : routePath) {
				float[] distance = new float[3];
				Location.distanceBetween(point.latitude, point.longitude, testLocation.latitude, testLocation.longitude, distance);
				if (distance[0] < testDistance || test == null) {
					test = point;
					testDistance = distance[0];
				}
				//if we find a point which is really good then dont bother looking for a better one..for
                //speed and distance
				if (testDistance < 30f && distance[0] > 1000f) break;
			}

			if (test != null) {
				int index = routePath.indexOf(test);
				// A cut at one of the last two points clears the path entirely. A cut at index 0
				// to 2 removes nothing.
				if (index >= routePath.size() - 2) {
					routePath.clear();
				}
				else if (index > 2) {
					float[] before = new float[3];
					float[] after = new float[3];
					float[] originBefore = new float[3];
					float[] originAfter = new float[3];

					LatLng latLngBefore = routePath.get(index - 1);
					LatLng latLngAfter = routePath.get(index + 1);

					Location.distanceBetween(testLocation.latitude, testLocation.longitude, latLngBefore.latitude, latLngBefore.longitude, originBefore);
					Location.distanceBetween(testLocation.latitude, testLocation.longitude, latLngAfter.latitude, latLngAfter.longitude, originAfter);
					Location.distanceBetween(test.latitude, test.longitude, latLngBefore.latitude, latLngBefore.longitude, before);
					Location.distanceBetween(test.latitude, test.longitude, latLngAfter.latitude, latLngAfter.longitude, after);

					// Picks which neighbour of the cut becomes the new head. If testLocation is
					// nearer the point before than test is, the point before is kept. Otherwise,
					// if it is nearer the point after, test itself is the head. In any remaining
					// case the point before is kept.
					if (originBefore[0] < before[0]) {
						routePath.subList(0, index - 1).clear();
					} else if (originAfter[0] < after[0]) {
						routePath.subList(0, index).clear();
					} else {
						routePath.subList(0, index - 1).clear();
					}
				}

				// Duration is scaled by share of length. Example: a 3,000 m cropped path from a
				// 12,000 m cached path gives 0.25, so a cached 1,200 s becomes 300 s.
				double croppedDistance = pathDistance(routePath);
				double totalDistance = pathDistance(route.getRoute());
				double percentOfTotalRoute = croppedDistance/totalDistance;
				long croppedDuration = (long) (route.getDurationInSeconds() * percentOfTotalRoute);

				// Bounds cover the kept path plus both requested points, which may lie up to about
				// 30 m off it.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LatLng latlng : routePath) {
					builder.include(latlng);
				}
				builder.include(origin);
				builder.include(destination);

				if (getStart) {
					Collections.reverse(routePath);
				}

				return new GetGoogleRoute(origin, destination, routePath, builder.build(), croppedDuration, route.hasTraffic(), eta);
			}
			else {
				return route;
			}
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sums geodesic distances in metres between consecutive points; fewer than two points give 0.
	 */
	private static double pathDistance(List<LatLng> route) {
		double dist = 0;
		for(int i=0;i+1<route.size(); i++) {
			float[] distance = new float[1];
			LatLng orig = route.get(i);
			LatLng dest = route.get(i+1);
			Location.distanceBetween(orig.latitude, orig.longitude, dest.latitude, dest.longitude, distance);
			dist += (double)distance[0];
		}
		return dist;
	}

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return GetGoogleRoute.MetaData.ACKNOWLEDGEMENT;
	}

	@Override
	public Object getEventTypeSuccess() {
		return(new EVENT_GET_GOOGLE_ROUTE_RESPONSE(this));
	}

	@Override
	public Object getEventTypeError() {
		return(new EVENT_GET_GOOGLE_ROUTE_ERROR());
	}

	@Override
	public Object getEventTypeTimeout() {
		return new EVENT_GET_GOOGLE_ROUTE_TIMEOUT();
	}

	/**
	 * Decodes the first route's encoded overview polyline once and stores the list. Callers share
	 * the returned list, and cropRoute copies it before changing it.
	 */
	public List<LatLng> getRoute() {
		if(overviewRoute==null)
		{
			overviewRoute = PolyUtil.decode(payload.get(0).getOverviewPolyline());
		}
		return overviewRoute;

	}
	public LatLng getDestination() {
		return destination;
	}
	public void setDestination(LatLng location) {
		destination = location;
	}
	/**
	 * Read once from the first leg of the first route, preferring duration_in_traffic over
	 * duration. No leg gives 0, and no routes give -1.
	 */
	public long getDurationInSeconds() {
		if(durationSeconds==null) {
			if (payload != null && payload.size()>0) {
				Routes route = payload.get(0);
				Legs leg = route!=null && route.legs != null?route.legs.get(0) : null;
				durationSeconds = leg==null?0L:
					(leg.duration_in_traffic==null?leg.duration:leg.duration_in_traffic)
					.value;
			} else {
				durationSeconds = -1L;
			}
		}
		return(durationSeconds);
	}
	/**
	 * Built on first use from the first route's southwest and northeast corners; cropped routes
	 * already carry bounds.
	 */
	public LatLngBounds getBounds() {
		if(this.bounds == null && payload != null && payload.size()>0) {
			Routes route = payload.get(0);
			Bounds bounds = route!=null && route.bounds != null?route.bounds:null;
			this.bounds = new LatLngBounds(bounds.getSouthWestLatLng(), bounds.getNorthEastLatLng());
		}
		return this.bounds;
	}

	/**
	 * Needs status OK plus either a parsed payload or a preset path, which covers both downloaded
	 * and cropped results.
	 */
	public boolean isSuccess() {
		return((payload!=null || overviewRoute!=null) && status.contentEquals("OK"));
	}

	public void setOrigin(LatLng origin) {
		this.origin = origin;
	}

	public void setTraffic(boolean traffic) {
		this.traffic = traffic;
	}

	public void setETA(boolean eta) {
		this.eta = eta;
	}

	public LatLng getOrigin() {
		return(origin);
	}

	public static class MetaData extends BaseClass.MetaData {
		public static final String ORIGIN = "origin";
		public static final String DESTINATION = "destination";
		public static final String TRAFFIC = "traffic";
		public static final String ETA = "eta";

		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_GOOGLE_ROUTE_ACKNOWLEDGEMENT;
		public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_GOOGLE_ROUTE_CANCELLED;

		/**
		 * Builds the request URL. Origin and destination are URL-encoded CustomLatLng strings. A
		 * traffic request adds driving mode with departure now. The settings key is appended only
		 * when it is non-empty.
		 */
		public static String getGoogleRouteURL(LatLng origin, LatLng destination, boolean traffic) {
			Uri.Builder builder = (new Uri.Builder())
					.scheme("https")
					.encodedAuthority("routes.example")
					.appendPath("")
					.appendPath("TaxiProApi.svc")
					.appendPath("Route")
					.appendPath("ExampleClientApp_0000_1")
					.appendPath("00000");
			Uri url = builder.build();
			StringBuilder sb = new StringBuilder();
			sb.append(url.toString()).append("?origin=");
			CustomLatLng originLatLng = new CustomLatLng(origin);
			CustomLatLng destLatLng = new CustomLatLng(destination);
			sb.append(URLEncoder.encode(originLatLng.toString())).append("&destination=").append(URLEncoder.encode(destLatLng.toString()));
			if (traffic) {
				sb.append("&travel_mode=driving");
				sb.append("&departure_time=now");
			}

			String directionAPIKey = Settings.getInstance().getTranslatedSettings().getAndroidDirectionsAPIKey();
			if (directionAPIKey != null && directionAPIKey.length() > 0) {
				sb.append("&key=");
				sb.append(directionAPIKey);
			}
			Debug.info("url = " + URLEncoder.encode(sb.toString()).toString());
			return sb.toString();
		}
	}
}
