/*
 * Shows one booking's vehicle on a map and keeps it current. It polls the server for the car's
 * position every five seconds and draws a marker at the pickup point, or at the destination once
 * the passenger is on board, showing the ETA or a person icon. It also draws the route line and
 * moves the camera according to the tracking mode. onCreate reads the booking from the arguments
 * and asks for car details, and the map-ready callback starts the polling loop. Car details, car
 * location and vehicle details events all go through updateCarLocation, which redraws markers,
 * moves the camera and asks for a route whose response sets the polyline, ETA and framing bounds.
 * Markers are drawn only after the base marker image has loaded.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.FrameLayoutTouchWrapper;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.VehicleDetails;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

/**
 * The base map view is wrapped in a touch wrapper so drags reach onTouch. Bus subscriptions
 * deliver server responses, and mHandler drives the repeating car location request.
 */
public class TrackingMapViewChildFragment extends MapViewBaseFragment implements View.OnTouchListener, Handler.Callback {

    /**
     * Delay in milliseconds before the handler posts the next car location request.
     */
    private static final int PROCESS_VEHICLE_TRACKING_REFRESH_INTERVAL = 5000;
    /**
     * Metres, as Location.distanceBetween reports. A new car position within 1 m of the stored one
     * changes nothing.
     */
    private static final int MIN_DISTANCE_FOR_VEHICLE_MOVE = 1;
    /**
     * Metres. When the car is closer than this to the target point, no route is requested and
     * Directions mode centres on the car instead.
     */
    private static final int MIN_DISTANCE_FOR_ROUTE = 50;

    /**
     * Argument key whose value is a serializable TrackingMode, read in onCreate.
     */
    public static final String TRACKING_MODE = "TRACKING_MODE";
    public static final String EXTRA_SHOULD_GET_GOOGLE_ROUTE = "EXTRA_SHOULD_GET_GOOGLE_ROUTE";

    /**
     * The what code that mHandler intercepts to send a car location request.
     */
    private static final int PROCESS_VEHICLE_TRACKING = 543;
    public static final int ZERO_DISTANCE = 0;

    /**
     * Icon-font glyph drawn on the marker when no ETA is shown.
     */
    @BindString(R.string.icon_person) String mIconPerson;

    /**
     * None leaves the camera alone, Location follows the user's position, Directions frames the
     * car and the target point, and Taxi follows the car.
     */
    public enum TrackingMode {None, Location, Directions, Taxi}

    @BindDimen(R.dimen.tracking_screen_map_centre_marker_width)
    int mMapCentreMarkerWidth;
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_height)
    int mMapCentreMarkerHeight;
    @BindString(R.string.tracking_screen_eta_units)
    String mMapCentreMarkerEtaUnits;
    @BindString(R.string.textBoxFGColour)
    String mTextBoxFG;

    @BindDimen(R.dimen.tracking_eta_text_size)
    int ETA_TEXT_SIZE;
    @BindDimen (R.dimen.tracking_icon_text_size)
    int ICON_TEXT_SIZE;
    @BindDimen (R.dimen.tracking_screen_route_line_width)
    int mRouteLineWidth;
    /**
     * Bound to the same dimension as mMapCentreMarkerHeight and used as pixel padding for
     * bounds-based camera updates.
     */
    @BindDimen (R.dimen.tracking_screen_map_centre_marker_height)
    int MARKER_PADDING;
    @BindDimen(R.dimen.tracking_map_view_icon_padding)
    int ICON_PADDING;
    @BindColor(R.color.tracking_screen_car_route_colour)
    int mRouteColour;
    /**
     * Dot colour for the pickup marker, shown while the passenger is not yet on board; the B
     * colour below marks the destination.
     */
    @BindColor(R.color.booking_list_job_connector_a_colour)
    int CONNECTOR_A_COLOUR;
    @BindColor(R.color.booking_list_job_connector_b_colour)
    int CONNECTOR_B_COLOUR;
    /**
     * Holds the latest vehicle details from any of the three details events and draws the vehicle
     * marker.
     */
    private VehicleDetailsUtility mVehicleDetailsUtility = new VehicleDetailsUtility();
    /**
     * Corners of the area to frame in Directions mode, set from a route response or from the car
     * and target bounds. setVisibleBounds needs both.
     */
    private LatLng mNorthEast = null;
    private LatLng mSouthWest = null;

    /**
     * The single pickup or destination marker; it is null while there is no target point.
     */
    private Marker mMarker;
    private LatLng mDestinationLatLng, mOriginAddressLatLng;
    private BookingStatus mBookingStatus;
    private LatLng mCarLocationLatLng;
    /**
     * A value of -1 means no booking, and the handler then stops re-posting its poll.
     */
    private int mTrackingBookingId = -1;

    /**
     * The route line currently on the map. It is removed before any replacement, so at most one is
     * shown.
     */
    private Polyline mPolylinePrevious = null;

    /**
     * Downloaded base image for the marker, null until the load succeeds. drawBitmap draws on a
     * copy of it.
     */
    private Bitmap mBitmap = null;
    private TrackingMode mTrackingMode = TrackingMode.None;
    private Unbinder mUnbinder;

    /**
     * Overrides dispatchMessage so the poll code is handled inline; any other message takes the
     * normal dispatch path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what != PROCESS_VEHICLE_TRACKING) {
                super.dispatchMessage(msg);
            } else {
                Debug.info("received internal request to send get vehicle markers");
                if (mTrackingBookingId != -1) {
                    Location location = LocationClient.getInstance().getRealLocation();
                    ServiceAPI.sendGetCarLocation(mTrackingBookingId, location.getLongitude(), location.getLatitude(), (int) location.getAccuracy());
                    // Clearing pending polls before re-posting keeps at most one delayed request
                    // queued. For example, a timeout sends an immediate message, and this run
                    // replaces the delayed one already waiting.
                    removeMessages(PROCESS_VEHICLE_TRACKING);
                    sendMessageDelayed(obtainMessage(PROCESS_VEHICLE_TRACKING), PROCESS_VEHICLE_TRACKING_REFRESH_INTERVAL);
                }
            }
        }
    };

    /**
     * While true, the next camera move jumps rather than animates.
     */
    boolean mInitialRun = true;
    private boolean mShouldGetGoogleRoute = false;
    /**
     * "??" means no ETA is known, and drawBitmap then shows the person glyph instead of minutes.
     */
    private String mVehicleETA = "??";
    private int mMapFrameTopPadding = -1, mMapFrameBottomPadding = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        // Set before super.onCreate so the flag is in place when the base class's onCreate runs.
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Route requests go to the server only when both the argument and the global setting allow
        // it. Otherwise updateCarLocation posts a straight-line route event locally.
        mShouldGetGoogleRoute = arguments.getBoolean(TrackingMapViewChildFragment.EXTRA_SHOULD_GET_GOOGLE_ROUTE, false)
                && Settings.getInstance().getTranslatedSettings().shouldGetGoogleRoute();
        mTrackingMode = (TrackingMapViewChildFragment.TrackingMode) arguments.getSerializable(TrackingMapViewChildFragment.TRACKING_MODE);
        // Requires a TRACKING_RECORD parcelable in the arguments, and it supplies the booking id,
        // status and both end points.
        BookingContent trackingBooking = (BookingContent) arguments.getParcelable("TRACKING_RECORD");
        mTrackingBookingId = trackingBooking.getBookingId();
        mBookingStatus = trackingBooking.getBookingStatus();
        mOriginAddressLatLng = trackingBooking.getFromAddressLatLng();
        mDestinationLatLng = trackingBooking.getToAddressLatLng();
        // The details response may arrive before the map is ready. It is handled in
        // handleGetCarDetails.
        ServiceAPI.sendGetCarDetails(mTrackingBookingId);

        getMapAsync(new OnMapReadyCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(GoogleMap map) {
                mMap = map;
                // Starts the polling loop only once a map exists, with the first request sent
                // immediately.
                mHandler.sendMessage(Message.obtain(mHandler, PROCESS_VEHICLE_TRACKING));
                // Starts the marker image download, and its success callback redraws the markers.
                getBitmap();
                UiSettings uiSettings = mMap.getUiSettings();
                // completely disable map gestures here
                uiSettings.setAllGesturesEnabled(false);
                // re-enable specific gestures
                uiSettings.setZoomGesturesEnabled(true);
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings.setMapToolbarEnabled(false);
                uiSettings.setIndoorLevelPickerEnabled(false);
                uiSettings.setMyLocationButtonEnabled(false);

                // Applies the initial mode and target now that mMap is set, because earlier calls
                // only store the fields.
                setDestinationLatLngAndStatus(mDestinationLatLng, mBookingStatus, mTrackingMode);
            }
        });
    }

    /**
     * Builds the marker icon on a mutable ARGB_8888 copy of mBitmap. It draws either the ETA
     * minutes above a unit word or the person glyph, then a filled dot in backgroundColor. Minutes
     * show only when an ETA is known and the parent is not BookingDetailsFragment.
     */
    private Bitmap drawBitmap(int backgroundColor) {
        Paint paint = new Paint();
        paint.setColor(Settings.getInstance().getTextBoxFGColour());
        paint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/material_design_icons.ttf"));
        Rect iconSize = new Rect();

        boolean hasTime = mVehicleETA != null && !mVehicleETA.equals("??") && !(getParentFragment() instanceof BookingDetailsFragment);

        paint.setTextSize(hasTime ? ETA_TEXT_SIZE : ICON_TEXT_SIZE);
        paint.setFakeBoldText(true);

        String string = (hasTime ? mVehicleETA : mIconPerson);

        paint.getTextBounds(string, 0, string.length(), iconSize);
        // A Canvas needs a mutable bitmap, and drawing on a copy keeps mBitmap plain so each
        // redraw starts from the bare image.
        Bitmap bitmapCopy = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmapCopy);

        // positionX holds the vertical centre (half the height) and positionY the horizontal
        // centre (half the width), and the code below uses them that way.
        int positionX = canvas.getHeight() / 2;
        int positionY = canvas.getWidth() / 2;
        int paddingText = getResources().getDimensionPixelSize(R.dimen.tracking_icon_text_padding);

        if (hasTime) {
            //calculate the positions of the text from the font
            int positionInfo = positionY - (iconSize.width() + ICON_PADDING / 2) / 2; //halved for horizontal centring
            // The baseline sits above the vertical centre by a quarter of the text height plus
            // paddingText, leaving room for the unit line below.
            canvas.drawText(string, positionInfo, positionX - iconSize.height() / 4 - paddingText, paint);

            // An ETA of exactly "1" picks the singular unit string. The parse relies on the ETA
            // being digits, which handleGoogleMapTracking produces from a minute count.
            String etaUnits = getResources().getString(Integer.parseInt(string) == 1 ? R.string.tracking_screen_eta_unit : R.string.tracking_screen_eta_units);
            Rect mTextBounds = new Rect();
            paint.getTextBounds(etaUnits, 0, etaUnits.length(), mTextBounds);
            int secondLinePositionX = positionY - (mTextBounds.width() + ICON_PADDING / 2) / 2;
            // The unit word is centred the same way, with its baseline one text height below the
            // centre minus paddingText.
            canvas.drawText(etaUnits,
                    secondLinePositionX,
                    mTextBounds.height() + positionX - paddingText,
                    paint);
        } else {
            //oval centred - calculate position of text from font
            int positionInfo = positionY - (iconSize.width() + ICON_PADDING * 2) / 2;
            canvas.drawText(string, positionInfo, iconSize.height() / 2 + positionX - paddingText, paint);
        }

        paint.setFakeBoldText(false);
        paint.setColor(backgroundColor);
        int sizeCircle = getResources().getDimensionPixelSize(R.dimen.tracking_dot_size);
        // The dot is horizontally centred, and its centre sits one radius above the vertical
        // centre, lowered by paddingText.
        canvas.drawCircle(positionY, positionX - sizeCircle + paddingText, sizeCircle, paint);

        return bitmapCopy;
    }


    /**
     * Places the pickup marker in colour A before boarding, or the destination marker in colour B
     * once PassengerOnBoard. It creates, updates or removes the single mMarker, and only while the
     * map exists and the fragment is resumed, attached and not being removed.
     */
    private void addMapMarkerABBitmap() {
        Debug.info();
        if (mMap != null && isResumed() && !isDetached() && !isRemoving()) {
            boolean isABPickup = (mBookingStatus == BookingStatus.PassengerOnBoard);
            LatLng latLng = isABPickup ? mDestinationLatLng : mOriginAddressLatLng;
            int backgroundColor = isABPickup ? CONNECTOR_B_COLOUR : CONNECTOR_A_COLOUR;
            // drawBitmap needs mBitmap; redrawMarkers calls this only after checking it is loaded.
            Bitmap canvasBM = drawBitmap(backgroundColor);

            if (mMarker == null) {
                if (latLng != null) {
                    mMarker = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(canvasBM)));
                }
            } else {
                if (latLng == null) {
                    // we have no destination lat lng so remove the marker
                    mMarker.remove();
                    mMarker = null;
                } else {
                    // we do have a destination lat lng so create and update the marker
                    mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(canvasBM));
                    mMarker.setPosition(latLng);
                }
            }
        }
    }

    /**
     * Loads the configured marker image asynchronously, scaled to the marker dimensions on the
     * emphasis background colour and centred. It does nothing when the fragment has no context.
     */
    private void getBitmap() {
        if (getContext() != null) {
            Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getMapCentreMarker(), mMapCentreMarkerWidth, mMapCentreMarkerHeight, Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE,
                    new Utility.ImageLoadInterface() {
                        @Override
                        public void onSuccess(Bitmap bmp) {
                            mBitmap = bmp;
                            redrawMarkers();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.info();
        View view = super.onCreateView(inflater, container, savedInstanceState);

        FrameLayoutTouchWrapper frameLayoutTouchWrapper = new FrameLayoutTouchWrapper(inflater.getContext());
        frameLayoutTouchWrapper.setOnTouchListener(this);
        frameLayoutTouchWrapper.setEnableZoom(true);

        frameLayoutTouchWrapper.addView(view);

        // Binds the resource fields against the inner map view, and onDestroyView releases the
        // binding.
        mUnbinder = ButterKnife.bind(this, view);
        return frameLayoutTouchWrapper;
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        Debug.info();
        super.onDestroy();
        // Stops the polling loop; otherwise the handler would keep sending location requests after
        // the fragment is gone.
        mHandler.removeMessages(PROCESS_VEHICLE_TRACKING);
    }

    /**
     * Stops any tracking mode when the user drags the map
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The touch event.
     * @return always true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // ACTION_MASK strips the pointer index bits, so moves during multi-touch also count as
        // drags.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            if (mTrackingMode != TrackingMode.None) {
                // Any drag drops to None, so later location or car updates stop moving the camera
                // until setTrackingMode picks a mode again.
                mTrackingMode = TrackingMode.None;
                new EVENT_TRACKING_MAP_MOVE();
            }
        }
        return true;
    }


    /**
     * When the base image is missing, this requests it instead of drawing, and the load's success
     * calls back in here. The vehicle marker is redrawn on every call.
     */
    private void redrawMarkers() {
        if (mBitmap != null) {
            addMapMarkerABBitmap();
        } else {
            getBitmap();
        }

        if (mVehicleDetailsUtility != null) {
            mVehicleDetailsUtility.redrawTrackingMarker(mMap);
            // distance
            if (Settings.getInstance().getTranslatedSettings().isShowJourneyPreferences()) {
                // The marker distance is reset to 0.0 only when the journey preferences setting is
                // on.
                mVehicleDetailsUtility.setMarkerDistance(0.0F);
            }
        }
    }

    /**
     * Handling map tracking is car location
     *
     * @param event the CarDetails
     */
    @Subscribe
    public void handleGetCarDetails(EVENT_GET_CAR_DETAILS_RESPONSE event) {
        Debug.info();
        mVehicleDetailsUtility.set(event);
        updateCarLocation(event.getVehicleLatLng());
    }

    /**
     * Handling map tracking is car location
     *
     * @param event the car location
     */
    @Subscribe
    public void handleGetCarLocation(EVENT_GET_CAR_LOCATION event) {
        Debug.info();
        mVehicleDetailsUtility.set(event);
        updateCarLocation(event.getCarLocation().getVehicleLatLng());
    }

    /**
     * A position flagged by Utility.isNullIsland falls back to the last known car location. With
     * neither, nothing happens.
     */
    private void updateCarLocation(LatLng carLocation) {
        if (Utility.isNullIsland(carLocation)) {
            carLocation = mCarLocationLatLng;
        }

        if (carLocation == null) {
            // no car location known yet
            return;
        }

        // double check if the vehicle hasn't moved
        float vehicleMovement[] = new float[1];
        // vehicleMovement stays 0 when there is no previous position; that case is accepted by the
        // null check below.
        if (mCarLocationLatLng != null) {
            Location.distanceBetween(carLocation.latitude, carLocation.longitude, mCarLocationLatLng.latitude, mCarLocationLatLng.longitude, vehicleMovement);
        }

        // if the vehicle has never moved or has moved more than the minimum distance
        if (mCarLocationLatLng == null || vehicleMovement[0] > MIN_DISTANCE_FOR_VEHICLE_MOVE) {

            // Stored before redrawMarkers and the route request, because both read
            // mCarLocationLatLng.
            mCarLocationLatLng = carLocation;
            redrawMarkers();
            if (mTrackingMode == TrackingMode.Taxi) {
                setZoomLevel(0);
                moveMapToLocation(carLocation);
            }

            LatLng destinationOrOriginLatLng;
            float distanceFromDestinationOrOrigin[] = new float[1];
            // get the difference between the current vehicle location and the map centre marker
            destinationOrOriginLatLng = (mBookingStatus == BookingStatus.PassengerOnBoard) ? mDestinationLatLng : mOriginAddressLatLng;
            if (destinationOrOriginLatLng != null) {
                Location.distanceBetween(destinationOrOriginLatLng.latitude, destinationOrOriginLatLng.longitude, mCarLocationLatLng.latitude, mCarLocationLatLng.longitude, distanceFromDestinationOrOrigin);
            }

            // With no target point, the distance stays 0, so this near-target branch is taken.
            if (distanceFromDestinationOrOrigin[0] < MIN_DISTANCE_FOR_ROUTE) {
                if (mTrackingMode == TrackingMode.Directions) {
                    setZoomLevel(0);
                    moveMapToLocation(carLocation);
                }
            } else {
                // In Directions mode, the camera centres on the car until a route line exists.
                if (mPolylinePrevious == null && mTrackingMode == TrackingMode.Directions) {
                    setZoomLevel(0);
                    moveMapToLocation(carLocation);
                }
                // need to draw the route as we are far enough away
                if (destinationOrOriginLatLng != null) {
                    if (mShouldGetGoogleRoute) {
                        ServiceAPI.sendGetGoogleRoute(mCarLocationLatLng, destinationOrOriginLatLng, false, false);
                    } else {
                        // Without a server route, this posts after one second a route response
                        // built from just the two points. handleGoogleMapTracking treats it like
                        // any other response.
                        ApplicationInstance.mBus.postDelayed(new EVENT_GET_GOOGLE_ROUTE_RESPONSE(mCarLocationLatLng, destinationOrOriginLatLng), 1000L);
                    }
                } else {
                    if (mPolylinePrevious != null) {
                        mPolylinePrevious.remove();
                        mPolylinePrevious = null;
                    }
                }
            }
        }
    }

    /**
     * Handling map tracking is car location
     *
     * @param event the Car location request has timed out. Try again.
     */
    @Subscribe
    public void handleGetCarLocationTimeout(EVENT_GET_CAR_LOCATION_TIMEOUT event) {
        Debug.info();
        // request the car location again
        mHandler.sendMessage(Message.obtain(mHandler, PROCESS_VEHICLE_TRACKING));
    }

    /**
     * Handle location tracking when get new user location event
     *
     * @param event the new user location
     */
    @Subscribe
    public void onNewLocation(EVENT_NEW_LOCATION event) {
        // The user's position moves the camera only in Location mode.
        if (mTrackingMode == TrackingMode.Location) {
            LatLng passengerLatLng = event.getLatLng();
            if (passengerLatLng != null) {
                setZoomLevel(0);
                moveMapToLocation(passengerLatLng);
            }
        }
    }

    @Subscribe
    public void handleGetVehicleDetails(VehicleDetails event) {
        // Vehicle details take the same path as the two car events: store them, then update the
        // car position.
        mVehicleDetailsUtility.set(event);
        updateCarLocation(event.getVehicleLatLng());
    }

    /**
     * Uses the zoom level kept by the base class. The first move, a move from an unpositioned
     * camera, or a move at maximum zoom jumps with moveCamera, and later moves animate over 300
     * ms.
     */
    private void moveMapToLocation(LatLng latLng) {
        Debug.info();

        if (mMap != null && latLng != null) {
            // move the camera to the latLng - but with a smooth pan to the new position
            Debug.info("moving camera...lat/lng = " + latLng.toString());
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent());
            LatLng current = mMap.getCameraPosition().target;
            if (mInitialRun || mMap.getCameraPosition().zoom == mMap.getMaxZoomLevel() || Utility.isNullIsland(current)) {
                // this is the first time we have been in this method or having read the current camera position we can see that the zoom is too far in.
                // we need to get back to a small zoom level to start the animation
                // this is important so that the animation works otherwise we may jump around.
                if (mMap.getCameraPosition().zoom == mMap.getMaxZoomLevel()) {
                    setZoomLevel(1);
                    update = CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent());
                }
                // no more initial run - we will now animate to the location rather than jump to it
                mInitialRun = false;
                // we need to move to the correct position first. then we can do a smooth animation on the next few iterations.
                mMap.moveCamera(update);
            } else {
                mMap.animateCamera(update, 300, null);
            }
        } else {
            Debug.info("Not moving camera...");
        }
    }

    /**
     * With a car position but no target for the current status, this centres on the car. Otherwise
     * it frames whichever of the car and target are known, and leaves the camera alone if neither
     * is. Exceptions are logged rather than thrown.
     */
    private void zoomToMarkers() {
        try {
            if (mBookingStatus == BookingStatus.PassengerOnBoard && mDestinationLatLng == null && mCarLocationLatLng != null) {
                // passenger on board but we have no destination point and car is available
                setZoomLevel(0);
                moveMapToLocation(mCarLocationLatLng);
                return;
            } else if (mBookingStatus != BookingStatus.PassengerOnBoard && mOriginAddressLatLng == null && mCarLocationLatLng != null) {
                // passenger not on board but we have no origin point and the car is available
                setZoomLevel(0);
                moveMapToLocation(mCarLocationLatLng);
                return;
            } else {
                // we are probably good to go for both or nothing of car position and target
                LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
                boolean locationsSet = false;
                if (mCarLocationLatLng != null) {
                    latLngBoundsBuilder.include(mCarLocationLatLng);
                    locationsSet = true;
                }
                if (mBookingStatus == BookingStatus.PassengerOnBoard) {
                    if (mDestinationLatLng != null) {
                        latLngBoundsBuilder.include(mDestinationLatLng);
                        locationsSet = true;
                    }
                } else if (mOriginAddressLatLng != null) {
                    latLngBoundsBuilder.include(mOriginAddressLatLng);
                    locationsSet = true;
                }

                if (locationsSet) {
                    // A bounds update with padding throws IllegalStateException if the map view
                    // has not been laid out yet, which the catch below logs.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), MARKER_PADDING);
                    // The camera jumps if it has never been positioned, and animates otherwise.
                    if (Utility.isNullIsland(mMap.getCameraPosition().target)) {
                        // move the camera now
                        mMap.moveCamera(cu);
                    } else {
                        // animate the camera - we are zooming in or out and not doing the initial zoom.
                        mMap.animateCamera(cu);
                    }
                } else {
                    Debug.info("Not moving camera...");
                }
            }
        } catch (Exception ignore) {
            Debug.error(ignore.getLocalizedMessage());
        }
    }

    /**
     * Applies the stored frame padding, then animates to the mNorthEast/mSouthWest bounds and
     * records the camera zoom in the base class. Exceptions are logged.
     */
    private void setVisibleBounds() {
        try {
            if (mMap != null) {
                updateMapPadding();
                LatLngBounds.Builder s = new LatLngBounds.Builder();
                s.include(mNorthEast).include(mSouthWest);
                LatLngBounds bounds = s.build();
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, MARKER_PADDING));
                updateZoomLevel(mMap.getCameraPosition().zoom);
            }
        } catch (Exception noLongerInView) {
            Debug.error(noLongerInView.getLocalizedMessage());
        }
    }

    private void updateMapPadding() {
        try {
            // The top and bottom padding come from EVENT_UI_UPDATE_MAP_PADDING. Exceptions here
            // are ignored.
            mMap.setPadding(0, mMapFrameTopPadding, 0, mMapFrameBottomPadding);
        } catch (Exception t) {
            // ignore
        }
    }

    public void setTrackingMode(TrackingMode trackingMode) {
        // Only a real change runs the full update; passing the current mode does nothing.
        if (mTrackingMode != trackingMode) {
            setDestinationLatLngAndStatus(mDestinationLatLng, mBookingStatus, trackingMode);
        }
    }

    public TrackingMode getTrackingMode() {
        return mTrackingMode;
    }

    /**
     * Updates the route, camera and markers for the given booking state
     *
     * @param latLng       the destination position
     * @param status       the booking status
     * @param trackingMode the tracking mode
     */
    @SuppressLint("MissingPermission")
    public void setDestinationLatLngAndStatus(LatLng latLng, BookingStatus status, TrackingMode trackingMode) {
        // Fields are stored even before the map is ready, and onMapReady calls this again to apply
        // them.
        mDestinationLatLng = latLng;
        mBookingStatus = status;
        mTrackingMode = trackingMode;
        if (mMap != null) {
            if (mBookingStatus == BookingStatus.PassengerOnBoard) {
                // The user's location layer is hidden once the passenger is on board and shown
                // before that.
                mMap.setMyLocationEnabled(false);
            } else {
                mMap.setMyLocationEnabled(true);
            }

            if (mCarLocationLatLng != null) {
                LatLng destinationOrOriginLatLng = (mBookingStatus != BookingStatus.PassengerOnBoard) ? mOriginAddressLatLng : mDestinationLatLng;
                if (destinationOrOriginLatLng != null) {
                    if (mShouldGetGoogleRoute) {
                        // The server route response later sets the bounds and the polyline.
                        ServiceAPI.sendGetGoogleRoute(mCarLocationLatLng, destinationOrOriginLatLng, false, false);
                    } else {
                        // Without a server route, this frames the car and the target directly and
                        // drops the old route line.
                        LatLngBounds.Builder s = new LatLngBounds.Builder();
                        s.include(mCarLocationLatLng).include(destinationOrOriginLatLng);
                        LatLngBounds bounds = s.build();
                        mNorthEast = bounds.northeast;
                        mSouthWest = bounds.southwest;
                        if (mPolylinePrevious != null) {
                            mPolylinePrevious.remove();
                            mPolylinePrevious = null;
                            mVehicleETA = "??";
                        }
                    }
                    // The ETA is cleared whenever a target exists, until the next route response
                    // supplies it.
                    mVehicleETA = "??";
                } else {
                    if (mPolylinePrevious != null) {
                        mPolylinePrevious.remove();
                        mPolylinePrevious = null;
                        mVehicleETA = "??";
                    }
                }
            } else {
                if (mPolylinePrevious != null) {
                    mPolylinePrevious.remove();
                    mPolylinePrevious = null;
                    mVehicleETA = "??";
                }
            }
            // Moves the camera for the mode; None leaves it as it is.
            switch (mTrackingMode) {
                case Taxi:
                    setZoomLevel(0);
                    moveMapToLocation(mCarLocationLatLng);
                    break;
                case Location:
                    LatLng location = LocationClient.getInstance().getRealLocationLatLng();
                    if (location != null) {
                        setZoomLevel(0);
                        moveMapToLocation(location);
                    }
                    break;
                case Directions:
                    if (mNorthEast != null && mSouthWest != null) {
                        setVisibleBounds();
                    } else {
                        zoomToMarkers();
                    }
                    break;
            }

            // Redraws so the marker reflects the cleared ETA and the current target.
            redrawMarkers();
        }
    }

    @Subscribe
    public void handleGoogleMapTracking(EVENT_GET_GOOGLE_ROUTE_RESPONSE event) {
        // Responses flagged as ETA are skipped, so only route responses change the map.
        if (!event.isETA()) {
            Debug.info();
            if (event.hasRoute()) {
                // Seconds are truncated to whole minutes; for example, 359 s gives "5".
                mVehicleETA = String.valueOf(TimeUnit.SECONDS.toMinutes(event.getDuration()));
                PolylineOptions rectLine = new PolylineOptions();
                rectLine.color(mRouteColour);
                rectLine.width(mRouteLineWidth);
                rectLine.addAll(event.getRoute());
                // The old line is removed first, so only one route shows.
                if (mPolylinePrevious != null) {
                    mPolylinePrevious.remove();
                }
                if (mMap != null) {
                    mPolylinePrevious = mMap.addPolyline(rectLine);
                }
            }

            // Bounds are taken even without a route, so Directions framing still follows the
            // response.
            mNorthEast = event.getVisibleBoundsNorthEast();
            mSouthWest = event.getVisibleBoundsSouthWest();
            if (mTrackingMode == TrackingMode.Directions) {
                setVisibleBounds();
            }
            // Redraws so the marker shows the new ETA.
            redrawMarkers();
        }
    }

    /**
     * Handling a timed out route request
     *
     * @param event the route timeout
     */
    @Subscribe
    public void handleGoogleMapRouteTimeout(EVENT_GET_GOOGLE_ROUTE_TIMEOUT event) {
        // A route timeout is only logged, and the current route and ETA stay as they are.
        Debug.info();
    }

    @Subscribe
    public void handleMapPaddingUpdate(EVENT_UI_UPDATE_MAP_PADDING event) {
        // Stored even before the map is ready, so later setVisibleBounds calls apply them.
        mMapFrameTopPadding = event.getTop();
        mMapFrameBottomPadding = event.getBottom();
        if (mMap != null) {
            updateMapPadding();
        }
    }

    @Override
    public Object getBusContext() {
        // The fragment itself is its own bus subscriber context.
        return this;
    }
}
