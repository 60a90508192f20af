/*
 * Tracks the device position through the fused location provider alongside a separately held map
 * position, and turns changes of the map position into vehicle-marker queries, route ETA lookups
 * and pickup-address lookups. A single lazily created instance must be initialised, which connects
 * the Google API client and registers the instance on the Otto bus; location updates start once
 * that client connects while ServiceAPI is running. Requests leave through ServiceAPI and their
 * answers return as bus events handled here, which update per-specification marker lists, the
 * nearest vehicle and the pickup address. Marker refreshes are throttled per specification and
 * rescheduled through a main-looper Handler.
 */
package com.ralvirex.premiumapp3.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_PICKUP_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_GET_IN_PROGRESS_BOOKING;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_ADDRESS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_DESTINATION_ADDRESSES;
import com.ralvirex.premiumapp3.events.EVENT_REFRESH_BOOKING_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_REQUEST_VEHICLE_MARKERS_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_REVERSE_GEOCODE_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ETA_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_MARKERS_AVAILABLE;
import com.ralvirex.premiumapp3.feed.AgentCoverage;
import com.ralvirex.premiumapp3.feed.AppAddressContent;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.CabXCoverageElement;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;
import com.ralvirex.premiumapp3.feed.SystemProfile;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.feed.VehicleMarker;
import com.ralvirex.premiumapp3.feed.VehicleMarkerList;
import com.ralvirex.premiumapp3.feed.VehicleSpecificationList;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the fused-provider callback, receiving location results in onLocationResult, and as
 * the GoogleApiClient connection listener, so one object drives the connect, then request updates,
 * then receive results sequence.
 */
@SuppressWarnings ("FieldCanBeLocal")
public class LocationClient extends LocationCallback implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{

    // Passed to LocationRequest as the fastest interval in milliseconds, so results may arrive as
    // often as every 2 seconds when other clients ask for faster updates.
    private static final int GPS_UPDATE_PERIOD = 2000;
    // Passed as the regular request interval in milliseconds, giving roughly one result every 10
    // seconds.
    private static final int MINIMUM_GPS_UPDATE_PERIOD = 10000;
    // Message id for the delayed marker refresh; removeMessages and the Handler callback both
    // match on it, so exactly one pending refresh exists at a time.
    private static final int REQUEST_VEHICLE_MARKERS_UPDATE = 34;
    // Starting search radius in metres for getClosestRecentAddress; a recent address counts only
    // when strictly closer than this.
    private static final int RECENT_RADIUS = 30;
    // Metres the new point must be from the current map location before requestCurrentAddress does
    // anything.
    private static final float MINIMUM_DISTANCE_TRAVELLED_FOR_ADDRESS_LOOKUP = 25;
    private static final int DEFAULT_AGENT_RADIUS = 10000;
    // Seconds after which a marker query for the same specification and location is repeated;
    // compared against whole seconds, so 15999 ms elapsed truncates to 15 and does not re-query.
    private static final int VEHICLE_QUERY_DELAY = 15;
    // Milliseconds a marker list is treated as fresh after its timestamp before a scheduled
    // refresh is due.
    private static final int VEHICLE_UPDATE_REQUEST_DELAY = 30000;

    private final Context context;
    private static LocationClient mLocationClient;

    // Last position reported by the device; read without null checks by getMapLocationLatLng and
    // init, so it is expected to be set from preferences before use.
    private Location mCurrentLocation;
    // Cached pickup address; cleared whenever the map moves automatically or manually and refilled
    // by reverse geocode, recent-address or flight events.
    private Address mPickupAddress;
    private BookingContent mInProgressBooking;

    // Position the map is centred on; null until setMapLocation first runs, and every getter falls
    // back to mCurrentLocation while it is null.
    private Location mapLocation;

    // When false, new device fixes no longer move the map or trigger address lookups; turned off
    // when the user manually picks a non-search address.
    private boolean mSendLocationUpdates = true;
    private boolean centreOnMe = true;

    // Nearest vehicle to the map position, used as the route origin for ETA lookups; reset to null
    // before each new marker query so a stale vehicle is never routed from.
    private LatLng mNearestVehicle;

    // Marker lists keyed by vehicle specification id; each list also carries its route ETA,
    // request state and timestamp.
    private VehicleSpecificationList vehicleSpecificationMarkers = new VehicleSpecificationList();
    // Currently selected specification; 0 means none yet, and produceVehicleMarkersSet does
    // nothing until a positive id is set by handleChangeShownCarType.
    private int vehicleSpecificationId = 0;

    private int selectedVehicle = 0; // Used to remember which vehicle is selected in the map

    private MainThreadBus mBus = ApplicationInstance.mBus;

    // Time of the last marker query per specification, paired with locationMap to throttle repeat
    // queries.
    private Map<Integer, Calendar> timeMap = new HashMap<>();
    // Map position used for the last marker query per specification; a different position forces a
    // new query regardless of time.
    private Map<Integer, LatLng> locationMap = new HashMap<>();

    private GoogleApiClient mGoogleApiClient;

    // Runs on the main looper so delayed refreshes execute on the UI thread regardless of which
    // thread scheduled them.
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            boolean handledEvent = false;
            // Messages arriving before the system is ready are dropped and not rescheduled; a new
            // refresh needs another EVENT_REQUEST_VEHICLE_MARKERS_UPDATE.
            if (Settings.getInstance().isSystemReady())
            {
                if (message.what == REQUEST_VEHICLE_MARKERS_UPDATE)
                {
                    updateVehicleMarkerLocationIfRequired();
                    handledEvent = true;
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage for unknown
            // or dropped messages.
            return handledEvent;
        }

    });

    // Private so instances come only from getInstance; it builds the client but does not connect
    // it, leaving that to init.
    private LocationClient()
    {
        context = ApplicationInstance.getContext();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    // Must run once after construction; connecting here leads to onConnected, which starts
    // location updates.
    private void init()
    {

        mGoogleApiClient.connect();

        // The stored location is dereferenced immediately, so Prefs is expected to return a
        // non-null Location here.
        mCurrentLocation = Prefs.getInstance(context).getLastKnownLocation();
        Debug.info("current location known at : lat/long "
                + mCurrentLocation.getLatitude()
                + " " + mCurrentLocation.getLongitude());

        // registerNow makes Otto call produceInProgressBooking and deliver to subscribers straight
        // away.
        mBus.registerNow(this); // bus needs registering on creation to avoid late producing - of events that cannot be consumed (i.e. the subscriber is not yet created)
    }

    // Methods
    public static LocationClient getInstance()
    {
        // Lazy creation without synchronisation, so the first call is expected to come from one
        // thread, typically the main thread.
        if (mLocationClient == null)
        {
            mLocationClient = new LocationClient();
        }

        return mLocationClient;
    }

    // Entry point that creates the singleton if needed and connects and registers it; calling it
    // twice would connect and register again.
    public static void initialise()
    {
        getInstance().init();
    }

    public Location getRealLocation()
    {
        Debug.info();
        return mCurrentLocation;
    }

    // Builds a fresh LatLng from the device fix each call; throws if no device location is held.
    public LatLng getRealLocationLatLng()
    {
        Location loc = getRealLocation();
        return new LatLng(loc.getLatitude(), loc.getLongitude());
    }

    // Produce Methods
    private void notifyLocationChanged(boolean mapLocationUpdate)
    {
        Debug.info();

        // Every map move first acknowledges the location to the server, then refreshes markers,
        // then broadcasts the new map coordinates with the flag saying whether it came from a
        // selected address.
        ServiceAPI.sendCurrentLocationAcknowledgement();
        new EVENT_SHOW_ETA_UNAVAILABLE();
        updateVehicleMarkerLocationIfRequired();

        mBus.post(new EVENT_LAT_LONG_UPDATE(getMapLocationLatLng(), mapLocationUpdate));
    }

    // Util methods
    private void updateVehicleMarkerLocationIfRequired()
    {

        // Each call either starts a new marker query or, if one is recent enough for this spot,
        // tries a route ETA lookup on the cached list.
        Settings settings = Settings.getInstance();
        LatLng location = getMapLocationLatLng();

        if(settings.isSystemReady())
        {
            // May be null when no list exists yet for this specification; only the ETA branch
            // reads it, and it checks for null.
            VehicleMarkerList vehicleMarkerList = getVehicleMarkerListForSpecification(vehicleSpecificationId);

            int googleRouteEtaRadius = settings.getTranslatedSettings().getGoogleRouteEtaRadius();
            Calendar currentTime = Calendar.getInstance();

            LatLng latLng = locationMap.get(vehicleSpecificationId);
            Calendar calendar = timeMap.get(vehicleSpecificationId);

            //There isn't an instance of the requesting location for this vehicle spec or the last query was longer than (VEHICLE_QUERY_DELAY) seconds ago
            if (!Utility.isSame(location, latLng) || calendar == null || TimeUnit.MILLISECONDS.toSeconds(currentTime.getTimeInMillis() - calendar.getTimeInMillis()) > VEHICLE_QUERY_DELAY)
            {
                // Recording time and location before sending means calls within the next 15
                // seconds for the same spot fall into the ETA branch rather than sending
                // duplicates.
                timeMap.put(vehicleSpecificationId, currentTime);
                locationMap.put(vehicleSpecificationId, location);

                // sendGetVehicleMarkers takes an Address, so one is built holding only the map
                // coordinates.
                Address address = new Address(Locale.getDefault());
                address.setLatitude(location.latitude);
                address.setLongitude(location.longitude);

                mNearestVehicle = null;

                ServiceAPI.sendGetVehicleMarkers(address, vehicleSpecificationId, true, DEFAULT_AGENT_RADIUS, false, Settings.getInstance().getTranslatedSettings().getNumberOfVehiclesOnMap());
            }
            else
            {
                // A negative route ETA marks the list as lacking a real duration; a lookup follows
                // when no ETA radius is configured, no map location is set, or the map is within
                // that radius of the device, e.g. radius 5000 and 3200 m apart triggers it.
                if (vehicleMarkerList != null && vehicleMarkerList.getRouteEta() < 0 && (googleRouteEtaRadius <= 0 || mapLocation == null || (mapLocation.distanceTo(mCurrentLocation) < googleRouteEtaRadius)))
                {
                    doRouteETALookup();
                }
            }
        }
    }

    private void startLocationUpdates()
    {
        Debug.info();

        // Runtime permission checks only apply from Android 6.0; older versions grant at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // check for run-time permission
        {
            // Updates proceed if either fine or coarse permission is held; only when both are
            // denied does it ask PermissionsHandler and return, to be retried through
            // handlePermissionActionRequest.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) // permission to start location updates has been denied
            {
                PermissionsHandler.checkModulePermission(PermissionsHandler.Modules.LocationClient);
                return;
            }
        }

        try // hardware location permission
        {
            LocationRequest locRequest = new LocationRequest();
            locRequest.setInterval(MINIMUM_GPS_UPDATE_PERIOD);
            locRequest.setFastestInterval(GPS_UPDATE_PERIOD);
            locRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Results are delivered to onLocationResult on the calling thread's looper.
            LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locRequest, this, Looper.myLooper());
        }
        catch (SecurityException se)
        {
            Debug.info();
            se.printStackTrace();
            // A SecurityException means permission was revoked between the check and the request,
            // so the same permission flow as the denial case is started.
            PermissionsHandler.checkModulePermission(PermissionsHandler.Modules.LocationClient);
        }

    }

    @Subscribe
    public void handlePermissionActionRequest(EVENT_PERMISSION_ACTION_REQUEST event)
    {
        Debug.info("permission action request received for: " + event.getModuleId());
        // Permission results for other modules share this event, so only the LocationClient module
        // restarts updates.
        if (event.getModuleId() == PermissionsHandler.Modules.LocationClient)
            startLocationUpdates();
    }

    // Connection Status
    @Override
    public void onConnected(Bundle bundle)
    {
        Debug.info();
        // Updates are not started while the service is not running; onLocationResult also stops
        // them in that state.
        if (ServiceAPI.isRunning())
            startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        Debug.info();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        Debug.info("");
    }

    // Stores the answer to a marker query and sets its route ETA depending on whether the map lies
    // near the device and on the configured ETA source, then republishes markers.
    @Subscribe
    public void handleGetVehicleMarkersResponse(EVENT_GET_VEHICLE_MARKERS_RESPONSE event)
    {
        Debug.info();

        Integer ghostEta;

        // Without ETA details the ghost ETA is the negative marker -3, which is used only if the
        // GHOST source is configured.
        if (event.getETADetails() == null)
            ghostEta = -3;
        else
            ghostEta = event.getETADetails().getAverageETAInSeconds();

        if (event.hasVehicles())
        {
            boolean insideLocalZone = false;
            float[] resultDistance = new float[1]; // -1 is used as a sentinel value
            resultDistance[0] = -1;

            // With no device location insideLocalZone stays false, so the list gets route ETA -1.
            if (mCurrentLocation != null)
            {
                if (mapLocation != null)
                {
                    // calculate distance between device location and map location
                    Location.distanceBetween(
                            mCurrentLocation.getLatitude(),
                            mCurrentLocation.getLongitude(),
                            mapLocation.getLatitude(),
                            mapLocation.getLongitude(),
                            resultDistance);
                }

                // check if distance is within threshold (no threshold if radius <= 0)
                int radius = Settings.getInstance().getTranslatedSettings().getGoogleRouteEtaRadius();
                // When mapLocation is null the distance stays at the -1 sentinel, which is below
                // any radius, so the zone counts as local; e.g. radius 5000 and 7200 m apart is
                // outside.
                insideLocalZone = (radius <= 0) || (resultDistance[0] <= radius);
            }

            updateNearestVehicle(event.getVehicleMarkers().getVehicleMarkers());

            if (insideLocalZone)
            {
                // Sources other than GOOGLE and GHOST leave the list's route ETA as it arrived.
                if (Settings.getInstance().getTranslatedSettings().getAndroidEtaSource() == TranslatedSettings.EtaSource.GOOGLE)
                {
                    doRouteETALookup();
                }
                else
                {
                    if (Settings.getInstance().getTranslatedSettings().getAndroidEtaSource() == TranslatedSettings.EtaSource.GHOST)
                    {
                        event.getVehicleMarkers().setRouteEta(ghostEta, getMapLocationLatLng());
                    }
                }
            }
            else
            {
                event.getVehicleMarkers().setRouteEta(-1, getMapLocationLatLng());
            }
        }
        else
        {
            mNearestVehicle = null;
        }

        // Stored under the list's own specification id, which may differ from the current
        // selection if it changed while the query was in flight.
        vehicleSpecificationMarkers.put(event.getVehicleMarkers().getVehicleSpecificationId(), event.getVehicleMarkers());
        postMarkers();
    }

    // Linear scan measuring from the map position; nearestDistance of -1 means none found yet, and
    // ties keep the earlier marker because the comparison is strict. An empty list leaves
    // mNearestVehicle unchanged.
    private void updateNearestVehicle(List<VehicleMarker> markerList)
    {
        if (markerList != null)
        {
            Location mapPosition = getMapLocation();
            float[] distanceToVehicle = new float[1];
            float nearestDistance = -1;

            for (VehicleMarker vehicleMarker : markerList)
            {
                // Reads mapPosition without a null check, so either a map or a device location
                // must be held.
                Location.distanceBetween(mapPosition.getLatitude(), mapPosition.getLongitude(),
                        vehicleMarker.getVehicleLatLng().latitude, vehicleMarker.getVehicleLatLng().longitude, distanceToVehicle);

                if (nearestDistance < 0 || distanceToVehicle[0] < nearestDistance)
                {
                    nearestDistance = distanceToVehicle[0];
                    mNearestVehicle = new LatLng(vehicleMarker.getVehicleLatLng().latitude, vehicleMarker.getVehicleLatLng().longitude);
                }
            }
        }
    }

    // Finds the nearest vehicle from the cached list if needed, then asks ServiceAPI for a route
    // from that vehicle to the map position; the answer arrives in handleGoogleRouteResponse.
    private void doRouteETALookup()
    {
        if (mNearestVehicle == null)
        {
            updateNearestVehicle(getVehicleMarkerListForSpecification(vehicleSpecificationId).getVehicleMarkers());
        }

        // The request is only sent for the GOOGLE ETA source, a known vehicle and a non-empty
        // directions API key.
        if (Settings.getInstance().getTranslatedSettings().getAndroidEtaSource() == TranslatedSettings.EtaSource.GOOGLE
                && mNearestVehicle != null && !Settings.getInstance().getTranslatedSettings().getAndroidDirectionsAPIKey().equals(""))
        {
            ServiceAPI.sendGetGoogleRoute(mNearestVehicle, getMapLocationLatLng(), true, true);
        }

    }

    @Subscribe
    public void handleGoogleRouteResponse(EVENT_GET_GOOGLE_ROUTE_RESPONSE event)
    {
        // Route responses not flagged as ETA are ignored here.
        if (event.isETA())
        {
            LatLng destination = event.getDestination();
            if (destination == null)
            {
                destination = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            }

            // The duration is stored on the list of whichever specification is selected when the
            // response arrives.
            vehicleSpecificationMarkers.get(vehicleSpecificationId).setRouteEta(event.getDuration(), destination);
            postMarkers();
        }
    }

    // Marks the selected list's route ETA as -4 with the device position as destination, or 0,0
    // without one; the list is updated in place without producing a marker event.
    @Subscribe
    public void handleGoogleRouteError(EVENT_GET_GOOGLE_ROUTE_ERROR event)
    {
        LatLng destination;
        if (mCurrentLocation != null)
        {
            destination = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
        else
        {
            destination = new LatLng(0, 0);
        }

        vehicleSpecificationMarkers.get(vehicleSpecificationId).setRouteEta(-4, destination);

    }

    // Same handling as a route error: -4 on the selected list, without producing a marker event.
    @Subscribe
    public void handleGoogleRouteTimeout(EVENT_GET_GOOGLE_ROUTE_TIMEOUT event)
    {
        LatLng destination;
        if (mCurrentLocation != null)
        {
            destination = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
        else
        {
            destination = new LatLng(0, 0);
        }

        vehicleSpecificationMarkers.get(vehicleSpecificationId).setRouteEta(-4, destination);
    }

    @Subscribe
    public void handleChangeShownCarType(EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP event)
    {
        List<TranslatedSettings.VehicleSpecifications> vehicleSpecifications = Settings.getInstance().getVehicleSpecifications();

        // Only the upper bound of the icon index is checked against the configured specifications.
        if (vehicleSpecifications != null && event.getVehicleIconIndex() < vehicleSpecifications.size())
        {
            vehicleSpecificationId = vehicleSpecifications.get(event.getVehicleIconIndex()).getVehicleSpecificationId();
            VehicleMarkerList vehicleMarkers = vehicleSpecificationMarkers.get(vehicleSpecificationId);

            if (vehicleMarkers != null)
            {
                // A cached list gets route ETA -2 and is refreshed or re-routed through the normal
                // throttle; with no cache, produceVehicleMarkersSet creates one and starts a
                // query.
                vehicleMarkers.setRouteEta(-2, getMapLocationLatLng());
                new EVENT_SHOW_ETA_UNAVAILABLE();
                updateVehicleMarkerLocationIfRequired();
            }
            else
            {
                produceVehicleMarkersSet();
            }
        }
    }

    @Subscribe
    public void handleVehicleMarkersUpdateRequest(EVENT_REQUEST_VEHICLE_MARKERS_UPDATE event)
    {

        // Schedules the next marker refresh so it fires when the current list reaches its
        // 30-second age.
        Calendar currentTime = Calendar.getInstance();
        long currentTimeMillis = currentTime.getTimeInMillis();
        long delay = 0;

        VehicleMarkerList list = vehicleSpecificationMarkers.get(vehicleSpecificationId);
        if (list != null)
        {
            // Example: markers stamped 12 s ago give delay 30000 - 12000 = 18000 ms; stamped 40 s
            // ago the result is negative and clamped to 0, firing at once.
            delay = list.getVehicleMarkersTimestamp() - currentTimeMillis + VEHICLE_UPDATE_REQUEST_DELAY;
        }

        if (delay <= 0)
        {
            delay = 0;
        }

        // Removing first keeps at most one pending refresh, so repeated requests reset rather than
        // stack the timer.
        mHandler.removeMessages(REQUEST_VEHICLE_MARKERS_UPDATE); //Remove any previous messages that are there in queue
        mHandler.sendEmptyMessageDelayed(REQUEST_VEHICLE_MARKERS_UPDATE, delay); //Post a new delayed message which triggers after the delay
    }

    private void postMarkers()
    {
        produceVehicleMarkersSet();
    }

    // Publishes the selected specification's markers if a fresh list exists; otherwise ensures a
    // list exists and, unless a request is already running, starts one.
    private void produceVehicleMarkersSet()
    {
        if (vehicleSpecificationId > 0)
        {
            VehicleMarkerList vehicleMarkerList = vehicleSpecificationMarkers.get(vehicleSpecificationId);
            // A fresh list is published as is, with no new query.
            if (vehicleMarkerList != null && !vehicleMarkerList.isListStale())
            {
                new EVENT_VEHICLE_MARKERS_AVAILABLE(vehicleMarkerList);
                return;
            }

            // An empty placeholder list is stored so isRequesting and the route ETA have somewhere
            // to live until the response replaces it.
            if (vehicleMarkerList == null)
            {
                vehicleMarkerList = new VehicleMarkerList();
                vehicleSpecificationMarkers.put(vehicleSpecificationId, vehicleMarkerList);
            }

            //Location requesting set to true and request is made in updateVehicleMarkerLocationIfRequired
            //ETA set to spinner
            if (!vehicleMarkerList.isRequesting())
            {
                vehicleSpecificationMarkers.get(vehicleSpecificationId).setRouteEta(-2, getMapLocationLatLng());
                new EVENT_SHOW_ETA_UNAVAILABLE();
                vehicleMarkerList.setRequestStart();
                updateVehicleMarkerLocationIfRequired();
            }

        }
    }

    // Util Methods
    private VehicleMarkerList getVehicleMarkerListForSpecification(int vehicleSpecificationId)
    {
        VehicleMarkerList vehicleMarkerList;
        vehicleMarkerList = vehicleSpecificationMarkers.get(vehicleSpecificationId);
        return vehicleMarkerList;
    }

    //======================================================================================================================================================================
    // Event Consumers
    //======================================================================================================================================================================
    @Override
    public void onLocationResult(LocationResult locationResult)
    {
        // getLastLocation is the newest fix in the batch; older fixes in the same result are
        // ignored.
        super.onLocationResult(locationResult);
        Location newLocation = locationResult.getLastLocation();

        // Once the service stops, the next result unsubscribes this callback instead of processing
        // it.
        if(!ServiceAPI.isRunning())
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
        else
        {
            if (Settings.getInstance().isSystemReady())
            {
                Debug.info();

                // Identical fixes are ignored, so no event or address lookup repeats for a
                // stationary device.
                if (!Utility.isSame(newLocation, mCurrentLocation))
                {
                    mCurrentLocation = newLocation;
                    new EVENT_NEW_LOCATION(mCurrentLocation);

                    // The map only follows the device while auto updates are on; the device
                    // position itself is still recorded and announced.
                    if (getAutoLocationUpdateStatus()) // don't set map location if automatic location updates are off
                        requestCurrentAddress(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
                }
            }
        }
    }

    // Moves the map to the given point and starts a pickup-address lookup; returns true only when
    // the map location actually changed.
    public boolean requestCurrentAddress(@NonNull LatLng locationToUse)
    {
        if (mapLocation != null)
        {
            float[] resultDistance = new float[1];
            Location.distanceBetween(mapLocation.getLatitude(), mapLocation.getLongitude(), locationToUse.latitude, locationToUse.longitude, resultDistance);
            // Example: a point 18 m from the current map location returns false with no lookup; 30
            // m passes on.
            if (resultDistance[0] < MINIMUM_DISTANCE_TRAVELLED_FOR_ADDRESS_LOOKUP)
                return false; // don't do anything if it hasn't moved
        }

        // setMapLocation also fires notifyLocationChanged, so markers refresh before the address
        // lookup starts.
        if (setMapLocation(locationToUse, false))
        {
            // first check recent addresses within radius of recent address (RECENT_RADIUS)
            Address closestRecentAddress = getClosestRecentAddress(Prefs.getInstance(ApplicationInstance.getContext()).getRecentLocations(), locationToUse);

            if (closestRecentAddress != null)
            {
                // A recent address within 30 m answers without a server round trip; otherwise the
                // reverse geocode result returns through the bus.
                new EVENT_ADDRESS_AVAILABLE(closestRecentAddress, true, LocationAddress.TARGET_ADDRESS_TYPE.PICKUP_ADDRESS, false, true);
            }
            else
            {
                ServiceAPI.sendRequestCurrentAddressByLatLong(locationToUse); // else look up
            }
            return true;
        }
        return false;
    }

    // Returns the cached pickup address, or null while starting a lookup whose result arrives
    // later through address events that call setPickupAddress.
    public Address requestPickupAddress()
    {
        if (mPickupAddress == null)
        {
            LatLng locationToUse = getMapLocationLatLng();
            if (locationToUse != null)
            {
                // first check recent addresses within radius of recent address (RECENT_RADIUS)
                Address closestRecentAddress = getClosestRecentAddress(Prefs.getInstance(ApplicationInstance.getContext()).getRecentLocations(), locationToUse);

                if (closestRecentAddress != null)
                    new EVENT_ADDRESS_AVAILABLE(closestRecentAddress, true, LocationAddress.TARGET_ADDRESS_TYPE.PICKUP_ADDRESS, false, true);
                else
                    ServiceAPI.sendRequestCurrentAddressByLatLong(locationToUse); // else look up
            }
        }
        else
            return mPickupAddress;

        return null;
    }

    // Subscribed Events
    @SuppressWarnings ("unused")
    @Subscribe
    public void onLocationChanged(EVENT_LAT_LONG_UPDATE event)
    {
        Debug.info("lat/lng:" + event.toString());
        // Automatic map moves post EVENT_LAT_LONG_UPDATE from notifyLocationChanged; without an
        // attached address the old pickup no longer matches and is cleared until a new lookup
        // fills it.
        if (getInstance().getAutoLocationUpdateStatus() && !event.hasAddress())
            clearPickupAddress();
    }

    @Subscribe
    public void onMapMoveStatusChange(@SuppressWarnings ("unused") EVENT_MAP_MOVE_MANUAL event)
    {
        Debug.info();
        clearPickupAddress();
    }

    @SuppressWarnings ("unused")
    @Subscribe
    public void onAddressUpdate(EVENT_ADDRESS_AVAILABLE event)
    {
        Debug.info();

        // A manual pick that is neither a search result nor a reverse geocode stops the map
        // following the device and moves it to the picked point with the selected-address flag
        // set.
        if (!event.isSearch() && !event.isReverseGeocode() && event.getManuallyUpdated())
        {
            setAutoLocationUpdateStatus(false);
            setCentreOnMe(false);

            setMapLocation(event.getAddressLatLng(), true);
        }

        if (event.getAddress() != null && event.getTargetAddressType() == LocationAddress.TARGET_ADDRESS_TYPE.PICKUP_ADDRESS && !event.isSearch() && event.getManuallyUpdated())
        {
            // Cancels any pending lat/long lookup so its later answer cannot overwrite the chosen
            // pickup.
            ServiceAPI.sendCancelCurrentAddressByLatLong(); // as the user has selected a recent address we don't need the current address
            setPickupAddress(event.getAddress());
        }
    }

    @SuppressWarnings ("unused")
    @Subscribe
    public void handleReverseGeocode(EVENT_REVERSE_GEOCODE_SUCCESS event)
    {
        if (event.getAddress() != null)
            setPickupAddress(event.getAddress());
    }

    @SuppressWarnings ("unused")
    @Subscribe
    public void handleFlightPickupAvailable(EVENT_FLIGHT_PICKUP_AVAILABLE event)
    {
        ServiceAPI.sendCancelCurrentAddressByLatLong(); // as the user has selected a flight pickup we don't need the current address
        setPickupAddress(event.getFlightDetails());
    }

    // Private Methods
    private void setPickupAddress(FlightDetails flightDetails)
    {
        // The pickup becomes the flight's address, while the published event carries the whole
        // flight details.
        mPickupAddress = flightDetails.getAddress();
        new EVENT_PICKUP_ADDRESS_UPDATED(flightDetails);
    }

    private void setPickupAddress(Address address)
    {
        mPickupAddress = address;
        new EVENT_PICKUP_ADDRESS_UPDATED(mPickupAddress);
    }

    private void clearPickupAddress()
    {
        // Publishes the update with a null address so listeners know no pickup is currently set.
        mPickupAddress = null;
        new EVENT_PICKUP_ADDRESS_UPDATED(mPickupAddress);
    }

    public Address getPickupAddress()
    {
        return mPickupAddress;
    }

    // Sends both an autocomplete and a query lookup, biased to the map position for pickup
    // searches or to the given address otherwise; a null address in the latter case sends nothing.
    public void requestAddressListByName(String theName, boolean searchPickup, Address address)
    {
        // searchPickup - True, current Location is Search Address
        if (searchPickup)
        {
            ServiceAPI.sendAutocompleteLookup(theName, getMapLocationLatLng());
            ServiceAPI.sendGetAddressByQuery(theName, getMapLocationLatLng());
        }
        else
        {
            if (address == null)
                return;

            ServiceAPI.sendAutocompleteLookup(theName, new LatLng(address.getLatitude(), address.getLongitude()));
            ServiceAPI.sendGetAddressByQuery(theName, new LatLng(address.getLatitude(), address.getLongitude()));
        }
    }

    public boolean getAutoLocationUpdateStatus()
    {
        return mSendLocationUpdates;
    }

    public void setAutoLocationUpdateStatus(boolean state)
    {
        mSendLocationUpdates = state;
    }

    public boolean isCentreOnMe()
    {
        return centreOnMe;
    }

    public void setCentreOnMe(boolean state)
    {
        centreOnMe = state;
    }

    // Shutdown
    public void shutdownRequest()
    {
        Debug.info();
        // Reverses init: stops location results, unregisters from the bus and disconnects the API
        // client.
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
        mBus.unregisterNow(this);
        mGoogleApiClient.disconnect();
    }

    public void setInProgressBooking(BookingContent bookingContent)
    {
        mInProgressBooking = bookingContent;
    }

    // Otto calls this when a subscriber for EVENT_GET_IN_PROGRESS_BOOKING registers, handing it
    // the current booking, possibly null.
    @SuppressWarnings ("unused")
    @Produce
    public EVENT_GET_IN_PROGRESS_BOOKING produceInProgressBooking()
    {
        return new EVENT_GET_IN_PROGRESS_BOOKING(mInProgressBooking);
    }

    @SuppressWarnings ("unused")
    @Subscribe
    public void handleRefreshBookingDetails(EVENT_REFRESH_BOOKING_DETAILS_RESPONSE event)
    {
        mInProgressBooking = event.getBooking();
        // Posting here updates subscribers already registered, which the producer alone would not
        // reach.
        mBus.post(new EVENT_GET_IN_PROGRESS_BOOKING(mInProgressBooking));
    }

    // Decides whether a point lies in the served area: the agent coverage polygon for national
    // apps, otherwise the CabX operator circles.
    public boolean isInLocalZone(LatLng latLng)
    {
        AgentCoverage addressAgentCoverage = Settings.getInstance().getTranslatedSettings().getAgentCoverage();
        // A null point, or missing coverage data, makes the method return true.
        if (addressAgentCoverage != null && latLng != null && Settings.getInstance().getTranslatedSettings().isNationalApp())
        {
            // BookedCabsNational
            List<LatLng> pointsList = addressAgentCoverage.getRegion().toLatLngList();
            return Utility.contains(pointsList, latLng);
        }
        else if (latLng != null)
        {
            // CabX
            GetCabXOperatorCoverage cabXOperatorCoverage = SystemProfile.getInstance().getCabXOperatorCoverage();
            if (cabXOperatorCoverage != null && cabXOperatorCoverage.payload != null && cabXOperatorCoverage.payload.content != null && cabXOperatorCoverage.payload.content.size() > 0)
            {
                float[] resultDistance = new float[1];
                for (CabXCoverageElement element : cabXOperatorCoverage.payload.content)
                {
                    Location.distanceBetween(latLng.latitude, latLng.longitude, element.getCentre().latitude, element.getCentre().longitude, resultDistance);
                    // A point is inside when strictly closer than any circle's radius; e.g. 5000 m
                    // from a centre with radius 8000 returns true.
                    if (resultDistance[0] < element.getRadius())
                        return true;
                }
                // Circles exist but none contains the point.
                return false;
            }
            else
                return true;
        }
        else
            return true;

    }

    @Subscribe
    public void handleRecentAddresses(EVENT_RECENT_DESTINATION_ADDRESSES event)
    {
        // Checks the fetched recent addresses against the map position and publishes a match as
        // the pickup.
        Address closestRecentAddress = getClosestRecentAddress(event.getRecentDestinationAddresses(), getMapLocationLatLng());
        if (closestRecentAddress != null)
        {
            new EVENT_ADDRESS_AVAILABLE(closestRecentAddress, false, LocationAddress.TARGET_ADDRESS_TYPE.PICKUP_ADDRESS, false, false);
        }
    }

    // Returns the recent address nearest to locationToUse within RECENT_RADIUS, or null for empty
    // input or no match.
    private Address getClosestRecentAddress(GetRecentDestinationAddresses.GetRecentDestinationAddressesResult recentDestinationAddresses, LatLng locationToUse)
    {
        AppAddressContent closestRecentAddress = null;
        if (locationToUse != null && recentDestinationAddresses != null && recentDestinationAddresses.content != null && recentDestinationAddresses.content.size() > 0)
        {
            float radius = RECENT_RADIUS;
            float[] resultDistance = new float[1];
            for (AppAddressContent recentAddress : recentDestinationAddresses.content)
            {
                Location.distanceBetween(locationToUse.latitude, locationToUse.longitude, recentAddress.getAddress().getLatitude(), recentAddress.getAddress().getLongitude(), resultDistance);
                if (resultDistance[0] < radius)
                {
                    // Shrinking the radius to each hit keeps the nearest; e.g. hits at 22 m then 9
                    // m leave the 9 m address, while 22 m then 27 m keeps 22 m.
                    radius = resultDistance[0];
                    closestRecentAddress = recentAddress;
                }
            }
        }

        Address address = null;

        if (closestRecentAddress != null)
        {
            address = closestRecentAddress.getAddress();
            // The returned address is given the queried coordinates, so it sits on the map
            // position rather than its stored point.
            address.setLatitude(locationToUse.latitude);
            address.setLongitude(locationToUse.longitude);
        }

        return address;
    }


    //Setter method for map location
    private boolean setMapLocation(LatLng coord, boolean destinationSelected)
    {
        // Built as a Location so distanceTo and distanceBetween calls elsewhere can use it like
        // the device fix.
        Location newLoc = new Location("map");
        newLoc.setLatitude(coord.latitude);
        newLoc.setLongitude(coord.longitude);

        //If the new location is not the same as previous one then update mapLocation
        if (mapLocation == null || !Utility.isSame(mapLocation, newLoc))
        {
            //Set map location
            mapLocation = newLoc;

            // notify - observers / subscribers
            notifyLocationChanged(destinationSelected);
            return true;
        }
        return false;
    }

    //Getter method for map location
    public Location getMapLocation()
    {
        if (mapLocation == null)
        {
            return mCurrentLocation;
        }
        return mapLocation;
    }

    //Getter method for map location
    public LatLng getMapLocationLatLng()
    {
        if (mapLocation == null)
        {
            return new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
        else
        {
            return new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
        }
    }

    // A remembered map selection, kept separately from vehicleSpecificationId and not read
    // anywhere else here.
    public int getSelectedVehicle()
    {
        return selectedVehicle;
    }

    public void setSelectedVehicle(int selectedVehicle)
    {
        this.selectedVehicle = selectedVehicle;
    }

}
