/*
 * Shows a Google map in a fragment and keeps its camera, padding, visibility and overlays in step
 * with events that arrive through an Otto bus to the @Subscribe handlers. When the map is ready,
 * onMapReady sets up gestures and centres either on the camera target or on the device location.
 * After that, location, address, focus and bounds events update mLastLatLng or the pair of bounds,
 * and refreshMap moves the camera to whichever is set, with the bounds taking priority. Touches
 * pass through a wrapper layout to a scale detector that drives zooming directly. Route responses
 * draw a polyline and pickup/destination markers, whose icons load asynchronously and get a glyph
 * and a coloured dot drawn over them.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirex.premiumapp3.FrameLayoutTouchWrapper;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_HIDE_MAP;
import com.ralvirex.premiumapp3.events.EVENT_HIDE_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MY_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_MAP_NEW_LOCATION_FOCUS_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_NEW_MAP_CENTRE;
import com.ralvirex.premiumapp3.events.EVENT_REQUEST_VEHICLE_MARKERS_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_REVERSE_GEOCODE_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_ROUTE;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_MARKERS_AVAILABLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.otto.Subscribe;

/**
 * Implements the three camera listeners so that a move the user starts with a gesture can be told
 * apart from a move made in code, and can be settled when the camera goes idle.
 */
public class MapViewFragment extends MapViewBaseFragment implements
        OnMapReadyCallback, View.OnTouchListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener {
    public static final String FRAGMENT_TAG = "MapViewFragment";
    /**
     * Stays true until showMap reveals the map at a real position. While it is true, the camera
     * jumps with moveCamera instead of animating. handleHideMap sets it back to true, so the next
     * placement jumps and fades in again.
     */
    private boolean mInitialRun = true;
    private Marker mMarkerA;
    private Marker mMarkerB;
    private Polyline mPolyline;
    private LatLng mPickupLocation;
    private LatLng mDestinationLocation;
    /**
     * When both bounds are set, refreshMap fits the camera to them instead of centring on
     * mLastLatLng. Every single-location focus path clears them.
     */
    private LatLng mSouthWestBounds;
    private LatLng mNorthEastBounds;
    /**
     * Holds the last padding event even before the map exists, so onMapReady can apply padding
     * that arrived while the view was being set up.
     */
    private EVENT_UI_UPDATE_MAP_PADDING padding;
    /**
     * The last centre. moveMapAndUpdatePositionAndVisibleRegion does nothing when it is asked for
     * this same point and the zoom is unchanged.
     */
    private LatLng mLastLatLng;
    private VehicleDetailsUtility mVehicleDetailsUtility = new VehicleDetailsUtility();
    private View mOriginalContentView;
    /**
     * Starts at -1, so the first car-type event with a different index clears the map and redraws.
     */
    private int mVehicleIconIndex = -1;
    /**
     * Set when a user gesture starts the camera moving and cleared at the next idle, so idle
     * callbacks from moves made in code are ignored.
     */
    private boolean mMapCameraPanned = false;
    /**
     * Route responses are drawn only while this is true. A new-location focus sets it, and the
     * other focus handlers and every camera recentre clear it.
     */
    private boolean canAddRoute = false;
    /**
     * True once the A/B marker bitmaps have been added. handleBookingRoute uses it to choose
     * between moving the existing markers and creating new ones.
     */
    private boolean mVehicleMarkerIsShown = false;
    /**
     * The pickup address captured when a pan begins, kept as a fallback for when the pan ends.
     */
    private Address mStoredAddress;
    private ScaleGestureDetector mGestureDetector;

    /**
     * Adds the fragment only if none with this tag exists yet, so repeated calls don't stack
     * copies.
     */
    public static void show(PresentationController pc) {
        Debug.info();
        if (pc.findFragmentById(FRAGMENT_TAG) == null) {
            pc.showBaseFragment(new MapViewFragment(), FRAGMENT_TAG);
        }
    }

    /**
     * Needs mMap to be set, so it must only run after onMapReady.
     */
    private LatLng getCentreLatLng() {
        CameraPosition cameraPosition = mMap.getCameraPosition();
        return cameraPosition.target;
    }

    /**
     * Reached through getMapAsync. From here on, mMap is non-null, which several handlers check
     * before touching the map.
     */
    public void onMapReady(GoogleMap map) {
        Debug.info();
        mMap = map;
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        // Turns every gesture off first, then enables only scroll and zoom. The order matters,
        // because disabling all gestures afterwards would undo the selective enables.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(false);

        setZoomLevel();

        if (padding != null) { // If updated mid way though view sertup, take advantage of the updated padding.
            mMap.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        }

        // A camera target at null island means no real position yet, so the device's real location
        // is used instead.
        LatLng latLng = getCentreLatLng();
        if (!Utility.isNullIsland(latLng)) {
            mLastLatLng = latLng;
        } else {
            mLastLatLng = LocationClient.getInstance().getRealLocationLatLng();
        }
        // Marks the pickup as device-derived before requesting the address for the chosen point.
        // refreshMap then jumps there and reveals the map, since mInitialRun is still true.
        BookingFragment.isBookingPickupEdited = false;
        BookingFragment.bookingPickupState = BookingFragment.LOCATION_STATE.DEVICE;
        LocationClient.getInstance().requestCurrentAddress(mLastLatLng);
        refreshMap();
    }

    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Debug.info();
        // The map view starts invisible and fully transparent. showMap fades it in only once a
        // real location is known, so the default camera position is never shown.
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        mOriginalContentView.setVisibility(View.INVISIBLE);
        mOriginalContentView.setAlpha(0f);
        // The wrapper routes touches to onTouch, which feeds the scale detector that handles pinch
        // zoom.
        FrameLayoutTouchWrapper layout = new FrameLayoutTouchWrapper(inflater.getContext());
        layout.setOnTouchListener(this);
        layout.addView(mOriginalContentView);
        getMapAsync(this);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The detector created here is used by every onTouch call.
        mGestureDetector = new ScaleGestureDetector(view.getContext(), new MyOnScaleGestureListener());
    }

    public class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mMap != null) {
                float scaleFactor = detector.getScaleFactor();

                // Turns the pinch ratio into a zoom delta. For example, a scaleFactor of 1.1 gives
                // +0.4 zoom levels, 0.9 gives -0.4, and 1.0 gives no change. The 1 ms animation
                // makes the change effectively immediate.
                float zoomNumber = (scaleFactor - 1) * 4;

                mMap.animateCamera(CameraUpdateFactory.zoomBy(zoomNumber), 1, null);
                CameraPosition position = mMap.getCameraPosition();

                // Records the camera's zoom through replaceZoomLevel so later recentring keeps the
                // level the user pinched to.
                float currentZoom = position.zoom;
                replaceZoomLevel(currentZoom);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Debug.info("onscale begin....");
            // Returning false makes the detector ignore the pinch. This happens while the focus
            // handlers have zoom gestures locked.
            if (!mMap.getUiSettings().isZoomGesturesEnabled()) {
                return false;
            }
            // Disable scrolling while zooming
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Debug.info("onscale end...");
            // Enable scrolling again
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setRotateGesturesEnabled(true);
        }

    }

    /**
     * Passes every event to the scale detector. The event is reported as handled only once the map
     * is available.
     */
    public boolean onTouch(View view, MotionEvent ev) {
        Debug.info();
        mGestureDetector.onTouchEvent(ev);
        return mMap != null;
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Only gestures count as a manual pan; camera moves started in code are ignored. Turning
        // off auto-update and centre-on-me stops incoming location updates from pulling the camera
        // back, and the pickup state switches to the map location.
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mMapCameraPanned = true;
            mStoredAddress = LocationClient.getInstance().getPickupAddress();
            EVENT_MAP_MOVE_MANUAL event = new EVENT_MAP_MOVE_MANUAL();
            LocationClient.getInstance().setAutoLocationUpdateStatus(false);
            LocationClient.getInstance().setCentreOnMe(false);
            BookingFragment.isBookingPickupEdited = false;
            BookingFragment.bookingPickupState = BookingFragment.LOCATION_STATE.MAP_LOCATION;
        }
    }

    @Override
    public void onCameraMove() {
        if (mMapCameraPanned) {
            EVENT_MAP_MOVE_MANUAL event = new EVENT_MAP_MOVE_MANUAL();
        }
    }

    @Override
    public void onCameraIdle() {
        if (mMapCameraPanned) {
            // camera movement has stopped
            mLastLatLng = getCentreLatLng();
            boolean addressRequested = LocationClient.getInstance().requestCurrentAddress(mLastLatLng);
            // if no address is requested, fall back to the address stored when panning began
            if (!addressRequested && mStoredAddress != null) {
                EVENT_REVERSE_GEOCODE_SUCCESS event = new EVENT_REVERSE_GEOCODE_SUCCESS(mStoredAddress);
            }
            // Reset here so the idle callback after a later move made in code does nothing.
            mMapCameraPanned = false;
        }
    }

    @Subscribe
    public void handleMapMoveMyLocation(EVENT_MAP_MOVE_MY_LOCATION eventMapMoveMyLocation) {
        Debug.info();
        // Auto-update is switched back on first, because moveMapAndUpdatePositionAndVisibleRegion
        // moves the camera only while it is on.
        LocationClient.getInstance().setAutoLocationUpdateStatus(true);
        LocationClient.getInstance().setCentreOnMe(true);
        LocationClient.getInstance().requestCurrentAddress(LocationClient.getInstance().getRealLocationLatLng());
        BookingFragment.isBookingPickupEdited = false;
        BookingFragment.bookingPickupState = BookingFragment.LOCATION_STATE.DEVICE;
        setZoomLevel(0);
        // Cleared so the move is compared against no previous centre rather than the old one.
        mLastLatLng = null;
        moveMapAndUpdatePositionAndVisibleRegion(LocationClient.getInstance().getRealLocationLatLng());
    }

    /**
     * Skips when both the target and the zoom are unchanged. The camera moves only if the map, the
     * target and auto-update are all present, but the bookkeeping below runs either way: bounds
     * and route permission are cleared, and the target becomes mLastLatLng.
     */
    private void moveMapAndUpdatePositionAndVisibleRegion(LatLng latLng) {
        if (!Utility.isSame(latLng, mLastLatLng) || getZoomLevelCurrent() != getZoomLevelPrevious()) {

            Debug.info("long lats are different");
            if (mMap != null && latLng != null && LocationClient.getInstance().getAutoLocationUpdateStatus()) {
                Debug.info("moving camera...lat/lng = " + latLng.toString());
                // The first placement jumps and fades the map in. Later placements animate over
                // 300 ms.
                if (mInitialRun) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent()));
                    showMap(latLng);
                } else {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent()), 300, null);
                }
            }
            mSouthWestBounds = null;
            mNorthEastBounds = null;
            canAddRoute = false;
            mLastLatLng = latLng;
        }
    }

    /**
     * Bounds win over the single centre. newLatLngBounds uses no extra padding here, so only the
     * map padding set by handleUpdateMapPadding applies. Needs mMap to be set.
     */
    protected void refreshMap() {
        if (mSouthWestBounds != null && mNorthEastBounds != null) {
            EVENT_NEW_MAP_CENTRE eventNewMapCentre = new EVENT_NEW_MAP_CENTRE(mMap.getProjection().toScreenLocation(mMap.getCameraPosition().target));
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(mSouthWestBounds).include(mNorthEastBounds).build(), 0));
        } else {
            if (mLastLatLng != null) {
                Debug.info("setting zoom level to :" + getZoomLevelCurrent() + " to lat/long: " + mLastLatLng.toString());
                EVENT_NEW_MAP_CENTRE eventNewMapCentre = new EVENT_NEW_MAP_CENTRE(mMap.getProjection().toScreenLocation(mMap.getCameraPosition().target));
                if (mInitialRun) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLastLatLng, getZoomLevelCurrent()));
                    showMap(mLastLatLng);
                } else {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastLatLng, getZoomLevelCurrent()), 300, null);
                }
            }
        }
    }

    @Subscribe
    public void onLocationChanged(EVENT_LAT_LONG_UPDATE event) {
        Debug.info();
        // Location updates are ignored while auto-update is off, which is the case after a manual
        // pan or a new-location focus.
        if (LocationClient.getInstance().getAutoLocationUpdateStatus()) {
            moveMapAndUpdatePositionAndVisibleRegion(event.getLatLng());
        }
    }

    @Subscribe
    public void mapNewLocationFocusRequested(EVENT_MAP_NEW_LOCATION_FOCUS_REQUIRED eventMapLocationFocusRequired) {
        Debug.info();
        // Tracking stops and, when an address point is given, it becomes the centre. canAddRoute
        // then lets later route responses draw, and every gesture is locked.
        LocationClient.getInstance().setAutoLocationUpdateStatus(false);
        LatLng addressLatLng = eventMapLocationFocusRequired.getPickupAddress();
        if (addressLatLng != null) {
            setZoomLevel(1);
            mLastLatLng = addressLatLng;
        }
        canAddRoute = true;
        if (mMap != null) {
            refreshMap();
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap.getUiSettings().setZoomGesturesEnabled(false);
        }
    }

    @Subscribe
    public void mapLocationFocusRequested(EVENT_MAP_LOCATION_FOCUS_REQUIRED eventMapLocationFocusRequired) {
        Debug.info();
        // Keeps the current centre but drops any fitted bounds and stops routes from drawing, then
        // locks gestures.
        mSouthWestBounds = null;
        mNorthEastBounds = null;
        canAddRoute = false;
        setZoomLevel(1);
        if (mMap != null) {
            refreshMap();
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap.getUiSettings().setZoomGesturesEnabled(false);
        }
    }

    @Subscribe
    public void mapLocationFocusNoLongerRequired(EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED eventMapLocationFocusNoLongerRequired) {
        Debug.info();
        mSouthWestBounds = null;
        mNorthEastBounds = null;
        canAddRoute = false;
        setZoomLevel(0);
        if (mMap != null) {
            // Tracking resumes only if centre-on-me is still set. Scroll and zoom are re-enabled
            // using the same disable-all-then-enable order as onMapReady.
            LocationClient.getInstance().setAutoLocationUpdateStatus(LocationClient.getInstance().isCentreOnMe());
            refreshMap();
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setZoomGesturesEnabled(true);
        }
    }

    private void redrawMarkers() {
        Debug.info("Redrawing markers...");
        mVehicleDetailsUtility.redrawMarkers(mMap);
    }

    @Subscribe
    public void handleGetVehicleMarkersResponse(EVENT_VEHICLE_MARKERS_AVAILABLE eventVehicleMarkersAvailable) {
        Debug.info();
        // Stores the new vehicle list together with the currently selected icon index before
        // redrawing.
        mVehicleDetailsUtility.set(eventVehicleMarkersAvailable.getVehicleSpecificationList(), mVehicleIconIndex);
        redrawMarkers();
        EVENT_REQUEST_VEHICLE_MARKERS_UPDATE event = new EVENT_REQUEST_VEHICLE_MARKERS_UPDATE();
    }

    @Subscribe
    public void handleChangeShownCarTypeMainMapResponse(EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP eventChangeShownCarTypeMainMap) {
        Debug.info();
        if (mMap != null) {
            // Acts only on an actual change of index. map.clear removes every marker and polyline,
            // so the A/B references and the shown flag are reset, and the next route response
            // creates the markers again.
            if (mVehicleIconIndex != eventChangeShownCarTypeMainMap.getVehicleIconIndex()) {
                mMap.clear();
                mMarkerA = null;
                mMarkerB = null;
                mVehicleMarkerIsShown = false;
                mVehicleIconIndex = eventChangeShownCarTypeMainMap.getVehicleIconIndex();
                mVehicleDetailsUtility.clear();
                redrawMarkers();
            }
        }
    }

    @Subscribe
    public void handleHideVehicleMarker(EVENT_HIDE_VEHICLE_MARKER eventHideVehicleMarker) {
        // Passes the show/hide choice and the current map to the vehicle helper.
        mVehicleDetailsUtility.setShowVehicles(eventHideVehicleMarker.isShowVehicles(), mMap);
    }

    @Subscribe
    public void onAddressUpdate(EVENT_ADDRESS_AVAILABLE event) {
        Debug.info();
        // Only addresses that were updated manually and came from neither a search nor a reverse
        // geocode move the camera.
        if (!event.isSearch() && !event.isReverseGeocode() && event.getManuallyUpdated()) {
            moveMapAndUpdatePositionAndVisibleRegion(event.getAddressLatLng());
        }

    }

    @Subscribe
    public void handleUpdateMapPadding(EVENT_UI_UPDATE_MAP_PADDING event) {
        // A repeat of the same padding is ignored. A new one is stored even without a map, and is
        // applied and recentred on at once when the map exists.
        if (padding == null || !padding.isSame(event)) {
            padding = event;
            if (mMap != null) {
                try {
                    mMap.setPadding(event.getLeft(), event.getTop(), event.getRight(), event.getBottom());
                    refreshMap();
                } catch (Exception e) {

                }

            }
        }
    }

    @Subscribe
    public void handleShowMap(EVENT_SHOW_MAP eventShowMap) {
        if (mMap != null) {
            // Reveals the map at the camera's current target, which does nothing while that target
            // is still null island.
            showMap(mMap.getCameraPosition().target);
        }
    }

    /**
     * Does nothing for null island. Otherwise it fades the view in over 300 ms and clears
     * mInitialRun, so later camera moves animate.
     */
    private void showMap(LatLng latLng) {
        if (!Utility.isNullIsland(latLng)) {
            mOriginalContentView.setVisibility(View.VISIBLE);
            mOriginalContentView.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                    });
            mInitialRun = false;
        }
    }

    @Subscribe
    public void handleHideMap(EVENT_HIDE_MAP eventHideMap) {
        // Setting mInitialRun makes the next positioning jump and reveal again. The view becomes
        // INVISIBLE only after the 300 ms fade ends.
        mInitialRun = true;
        mOriginalContentView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mOriginalContentView.setVisibility(View.INVISIBLE);
                    }

                });
    }

    @Subscribe
    public void updateVisibleBounds(EVENT_MAP_BOUNDS_UPDATED eventMapBoundsUpdated) {
        // Both corners are replaced together and the camera is fitted to them at once.
        mNorthEastBounds = eventMapBoundsUpdated.getNorthEastBounds();
        mSouthWestBounds = eventMapBoundsUpdated.getSouthWestBounds();
        refreshMap();
    }

    /**
     * Needs mMap to be set. The bitmap becomes the marker icon as given.
     */
    public Marker addPickupMarker(LatLng latLng, Bitmap bitmap) {
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return mMap.addMarker(options);
    }

    public Marker addDestinationMarker(LatLng latLng, Bitmap bitmap) {
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return mMap.addMarker(options);
    }

    /**
     * Draws onto a mutable ARGB_8888 copy, because a Canvas can only draw into a mutable bitmap
     * and the source may be immutable.
     */
    private Bitmap getMarkerBitmap(Bitmap bitmap, int dotColour) {
        // draw the icon text and a coloured dot over a copy of the bitmap
        int iconSize = (int) getResources().getDimension(R.dimen.tracking_screen_map_centre_marker_textsize);
        int padding = (int) getResources().getDimension(R.dimen.tracking_map_view_icon_padding);
        int textSize = (int) getResources().getDimension(R.dimen.tracking_icon_text_size);


        // icon character used to overlay the bitmap
        String iconCharacter = getString(R.string.icon_person);

        // create a mutable copy of the bitmap
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // paint - text box foreground colour and bold
        Canvas canvas = new Canvas(bitmapCopy);
        Paint p = new Paint();
        p.setColor(Settings.getInstance().getTextBoxFGColour());
        p.setTextSize(iconSize);
        p.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/material_design_icons.ttf"));

        // get the centre of the canvas
        int y = canvas.getHeight() / 2;
        int x = canvas.getWidth() / 2;

        Rect bounds = new Rect();
        p.setTextSize(textSize);
        p.setFakeBoldText(true);
        p.getTextBounds(iconCharacter, 0, iconCharacter.length(), bounds);

        int height = bounds.height();
        int halfHeight = height / 2;
        int width = bounds.width();
        int paddedWidth = (padding * 2) + width;
        int margin = getResources().getDimensionPixelSize(R.dimen.tracking_icon_text_padding);
        canvas.drawText(iconCharacter, x - (paddedWidth / 2), y + halfHeight - margin, p);
        p.setFakeBoldText(false);
        p.setColor(dotColour);
        // The dot sits on the centre line, with its centre one dot radius above y plus margin and
        // its radius equal to the dot-size dimension.
        canvas.drawCircle(x, (y + margin) - getResources().getDimensionPixelSize(R.dimen.tracking_dot_size), getResources().getDimensionPixelSize(R.dimen.tracking_dot_size), p);

        return bitmapCopy;
    }

    @Subscribe
    public void handleBookingRoute(EVENT_GET_GOOGLE_ROUTE_RESPONSE eventGetGoogleRouteResponse) {
        // ETA responses, and responses that arrive while canAddRoute is false, are ignored. Any
        // earlier polyline is removed before the new one is drawn.
        if (!eventGetGoogleRouteResponse.isETA() && canAddRoute && mMap != null) {
            removePolyLine();

            if (eventGetGoogleRouteResponse.hasRoute()) {
                PolylineOptions options = new PolylineOptions()
                        .addAll(eventGetGoogleRouteResponse.getRoute())
                        .color(getResources().getColor(R.color.tracking_screen_car_route_colour))
                        .width(getResources().getDimension(R.dimen.tracking_screen_route_line_width))
                        .visible(true);
                mPolyline = mMap.addPolyline(options);
            }

            mPickupLocation = eventGetGoogleRouteResponse.getOrigin();
            mDestinationLocation = eventGetGoogleRouteResponse.getDestination();

            // The bounds cover the origin, the destination and the response's visible corners, so
            // the whole route fits.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            builder.include(mPickupLocation);
            builder.include(mDestinationLocation);
            builder.include(eventGetGoogleRouteResponse.getVisibleBoundsNorthEast());
            builder.include(eventGetGoogleRouteResponse.getVisibleBoundsSouthWest());
            LatLngBounds bounds = builder.build();
            EVENT_MAP_BOUNDS_UPDATED event = new EVENT_MAP_BOUNDS_UPDATED(bounds.northeast, bounds.southwest);

            // Markers are rebuilt if either one is missing or if they were taken off the map.
            // Otherwise the existing pair is just moved.
            if (mMarkerA == null || mMarkerB == null) {
                getMarkerImage();
            } else if (mVehicleMarkerIsShown) {
                mMarkerA.setPosition(mPickupLocation);
                mMarkerB.setPosition(mDestinationLocation);
            } else {
                getMarkerImage();
            }
        }
    }

    @Subscribe
    public void handleShowVehicleMarker(EVENT_SHOW_VEHICLE_MARKER eventShowVehicleMarker) {
        // Removes both markers and the route. Clearing the shown flag makes the next route
        // response rebuild the markers even though the references are still set.
        mVehicleDetailsUtility.setShowVehicles(eventShowVehicleMarker.isShowVehicles(), mMap);
        if (mMarkerA != null) {
            mMarkerA.remove();
        }

        if (mMarkerB != null) {
            mMarkerB.remove();
        }

        removePolyLine();
        mVehicleMarkerIsShown = false;
    }

    /**
     * Loads the marker image asynchronously. The markers are added in the callback, using the
     * pickup and destination locations as they are when it runs. A failed load adds nothing.
     */
    private void getMarkerImage() {
        int width = (int) getResources().getDimension(R.dimen.tracking_screen_map_centre_marker_width);
        int height = (int) getResources().getDimension(R.dimen.tracking_screen_map_centre_marker_height);

        Utility.LoadImageFromWeb(
                getContext(),
                Settings.getInstance().getTranslatedSettings().getMapCentreMarker(),
                width,
                height,
                Settings.getInstance().getEmphasisBGColour(),
                Utility.Gravity.CENTRE,
                new Utility.ImageLoadInterface() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        addMapMarkerABBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                    }
                }
        );
    }

    /**
     * Draws the same base image twice, with a different dot colour for each end, and adds each
     * marker only if its location is known.
     */
    private void addMapMarkerABBitmap(Bitmap bitmap) {
        int dotColourA = getResources().getColor(R.color.booking_list_job_connector_a_colour);
        int dotColourB = getResources().getColor(R.color.booking_list_job_connector_b_colour);

        if (mPickupLocation != null) {
            mMarkerA = addPickupMarker(mPickupLocation, getMarkerBitmap(bitmap, dotColourA));
        }

        if (mDestinationLocation != null) {
            mMarkerB = addDestinationMarker(mDestinationLocation, getMarkerBitmap(bitmap, dotColourB));
        }

        mVehicleMarkerIsShown = true;
    }

    private void removePolyLine() {
        if (mPolyline != null) {
            mPolyline.remove();
        }
    }

    @Subscribe
    public void handleHideRoute(EVENT_UI_HIDE_ROUTE eventUiHideRoute) {
        removePolyLine();
    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
