/*
 * Shows one booking on a map: a pin at the pickup point (A), a pin at the destination (B) and,
 * when enabled, a route line between them. onCreate reads the booking and the route flag from the
 * arguments and asks for the map; once the map is ready, the camera jumps to the pickup point and
 * the marker image starts loading. onCreateView either requests a route or posts a route-less
 * response a second later, so handleGoogleRoute runs on both paths to draw the line, fit the
 * camera and add the pins. The pins need both mMap and mBitmap, so whichever arrives last calls
 * redrawMarkers, which adds them.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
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
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.services.ServiceAPI;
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

public class BookingDetailsMapViewChildFragment extends MapViewBaseFragment {

    /********************************************* constants *******************************************/

    public static final String EXTRA_SHOULD_GET_GOOGLE_ROUTE = "EXTRA_SHOULD_GET_GOOGLE_ROUTE";

    /********************************************** members ********************************************/

    @BindColor(R.color.tracking_screen_car_route_colour)
    int mRouteColour;

    /**
     * Dot colours that drawBitmap paints into the A and B pin images.
     */
    @BindColor(R.color.booking_list_job_connector_a_colour)
    int CONNECTOR_A_COLOUR;

    @BindColor(R.color.booking_list_job_connector_b_colour)
    int CONNECTOR_B_COLOUR;

    @BindDimen(R.dimen.tracking_screen_route_line_width)
    int mRouteLineWidth;

    @BindDimen(R.dimen.tracking_screen_map_centre_marker_width)
    int mMapCentreMarkerWidth;

    @BindDimen(R.dimen.tracking_screen_map_centre_marker_height)
    int mMapCentreMarkerHeight;

    @BindDimen(R.dimen.tracking_map_view_icon_padding)
    int ICON_PADDING;

    @BindDimen(R.dimen.tracking_icon_text_size)
    int ICON_TEXT_SIZE;

    @BindDimen(R.dimen.tracking_eta_text_size)
    int ETA_TEXT_SIZE;

    /**
     * Bound to the same dimension as mMapCentreMarkerHeight, so fitting the route bounds leaves an
     * inset of one marker height on every side.
     */
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_height)
    int MARKER_PADDING;

    /**
     * Glyph drawn with the bundled icon font onto each pin image.
     */
    @BindString(R.string.icon_person)
    String mIconPerson;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    /**
     * Corners of the area to show, copied from each non-ETA route response and read by
     * setVisibleBounds.
     */
    private LatLng mNorthEast = null;
    private LatLng mSouthWest = null;

    /**
     * The route line now on the map; each new route removes it before adding its replacement, so
     * no more than one line is shown.
     */
    private Polyline mPolylinePrevious = null;

    /**
     * Each pin is added no more than once by addMapMarkerABBitmap, and its null check leaves an
     * existing pin alone on later redraws.
     */
    private Marker mMarkerA;
    private Marker mMarkerB;

    /**
     * Marker base image loaded by getBitmap; it stays null until a load succeeds, which
     * redrawMarkers checks.
     */
    private Bitmap mBitmap = null;

    /**
     * Pickup and destination coordinates from the booking, set in onCreate before the map or the
     * view exist.
     */
    private LatLng mFromAddressLatLng;
    private LatLng mToAddressLatLng;

    /**
     * Makes the first camera move in moveMapToLocation jump instead of animate.
     */
    boolean mInitialRun = true;

    /**
     * Latest top and bottom padding from EVENT_UI_UPDATE_MAP_PADDING, kept even while mMap is null
     * so that later fits can apply it.
     */
    private int mMapFrameTopPadding;
    private int mMapFrameBottomPadding;

    /**
     * Decides in onCreateView between requesting a route and posting a route-less response.
     */
    private boolean mShouldGetGoogleRoute = false;

    /******************************************** onCreation *******************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        Debug.info();

        setBusRegisterBackgroundEvents(true);

        super.onCreate(savedInstanceState);

        // The arguments must be set and must hold a BOOKING_RECORD parcelable; otherwise the calls
        // below throw a NullPointerException.
        Bundle args = getArguments();

        // A route is requested only when the argument and the translated settings both allow it; a
        // missing argument counts as false.
        mShouldGetGoogleRoute = args.getBoolean(EXTRA_SHOULD_GET_GOOGLE_ROUTE, false) && Settings.getInstance().getTranslatedSettings().shouldGetGoogleRoute();

        BookingContent bookingRecord = args.getParcelable("BOOKING_RECORD");

        mFromAddressLatLng = bookingRecord.getFromAddressLatLng();
        mToAddressLatLng = bookingRecord.getToAddressLatLng();

        // find out when google maps layout is ready
        getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {

                // mMap is null until this callback, so the methods that check it skip their work
                // before this point.
                mMap = googleMap;

                // The zoom is set to 1 before the move, because the move builds its camera update
                // from the current zoom level.
                setZoomLevel(1);

                moveMapToLocation(mFromAddressLatLng);

                // Starts the image load; on success it calls redrawMarkers, which adds the pins if
                // the fragment is resumed by then.
                getBitmap();

                final UiSettings uiSettings = mMap.getUiSettings();

                // Turns every gesture off, then turns only zoom and scroll back on, so rotate and
                // tilt stay off.
                uiSettings.setAllGesturesEnabled(false);
                uiSettings.setZoomGesturesEnabled(true);
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings.setMapToolbarEnabled(false);
                uiSettings.setIndoorLevelPickerEnabled(false);
            }
        });
    }

    /**
     * Builds one pin image by copying mBitmap into a mutable ARGB_8888 bitmap, drawing the person
     * glyph near the centre and then a filled dot in the given colour, so mBitmap must already be
     * loaded. For a 100 by 100 canvas, glyph bounds 20 by 16 and ICON_PADDING 4, the text is drawn
     * at x = 50 - (20 + 8) / 2 = 36 and y = 50 + 8 - textPadding.
     */
    private Bitmap drawBitmap(int colour) {

        final Paint paint = new Paint();

        paint.setColor(Settings.getInstance().getTextBoxFGColour());
        paint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/material_design_icons.ttf"));

        final Rect bounds = new Rect();

        paint.setTextSize(ICON_TEXT_SIZE);
        paint.setFakeBoldText(true);

        // Measures the glyph so that the draw position below can centre it.
        paint.getTextBounds(mIconPerson, 0, mIconPerson.length(), bounds);

        // Copying leaves mBitmap unchanged, because the same source image is drawn once for each
        // pin.
        final Bitmap bmp = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(bmp);

        final int height = canvas.getHeight() / 2;
        final int width = canvas.getWidth() / 2;
        final int textPadding = getResources().getDimensionPixelSize(R.dimen.tracking_icon_text_padding);

        // set x/y to the position within the bitmap to draw the text
        canvas.drawText(mIconPerson, (width - ((bounds.width() + ICON_PADDING * 2) / 2)), (height + (bounds.height() / 2)) - textPadding, paint);

        // Bold is turned off and the paint recoloured so the dot takes the pin's own colour
        // instead of the text colour.
        paint.setFakeBoldText(false);
        paint.setColor(colour);

        final int dotSize = getResources().getDimensionPixelSize(R.dimen.tracking_dot_size);

        // set x/y of the dot to the same as the marker image
        canvas.drawCircle(width, height + textPadding - dotSize, dotSize, paint);

        return bmp;
    }

    /**
     * Adds a pin only while the map exists and the fragment is resumed, attached and not being
     * removed; a call made outside that state adds nothing. A pin is added only if it is missing
     * and its position is known.
     */
    private void addMapMarkerABBitmap() {

        Debug.info();

        if (mMap != null && isResumed() && !isDetached() && !isRemoving()) {

            if (mMarkerA == null && mFromAddressLatLng != null) {
                mMarkerA = mMap.addMarker(new MarkerOptions().position(mFromAddressLatLng).icon(BitmapDescriptorFactory.fromBitmap(drawBitmap(CONNECTOR_A_COLOUR))));
            }

            if (mMarkerB == null && mToAddressLatLng != null) {
                mMarkerB = mMap.addMarker(new MarkerOptions().position(mToAddressLatLng).icon(BitmapDescriptorFactory.fromBitmap(drawBitmap(CONNECTOR_B_COLOUR))));
            }
        }
    }

    /**
     * Loads the configured marker image at the marker size on the emphasis colour; on success it
     * stores the image and calls redrawMarkers, and on failure mBitmap stays null. Nothing happens
     * when the fragment has no context.
     */
    private void getBitmap() {

        if (getContext() != null) {

            Utility.LoadImageFromWeb(getContext(),
                    Settings.getInstance().getTranslatedSettings().getMapCentreMarker(),
                    mMapCentreMarkerWidth,
                    mMapCentreMarkerHeight,
                    Settings.getInstance().getEmphasisBGColour(),
                    Utility.Gravity.CENTRE,
                    new Utility.ImageLoadInterface() {

                        @Override
                        public void onSuccess(Bitmap result) {
                            mBitmap = result;
                            redrawMarkers();
                        }

                        @Override
                        public void onFailure() { }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Debug.info();

        // The base class creates the map view; it is placed inside the touch-wrapper frame, and
        // that frame is returned in its place.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final FrameLayoutTouchWrapper frameLayoutTouchWrapper = new FrameLayoutTouchWrapper(inflater.getContext());

        frameLayoutTouchWrapper.setEnableZoom(true);

        // add our custom frame layout then add the google map view to it. Then the map control is nested within our frame.
        frameLayoutTouchWrapper.addView(view);

        // The binding fills only the resource fields above, which drawBitmap and the route handler
        // read.
        mUnbinder = ButterKnife.bind(this, view);

        // Both ends are needed for either path; if one is missing, the fragment neither requests a
        // route nor posts a route-less response.
        if (mFromAddressLatLng != null && mToAddressLatLng != null) {

            if (mShouldGetGoogleRoute) {
                ServiceAPI.sendGetGoogleRoute(mFromAddressLatLng, mToAddressLatLng, false, false);
            } else { // post a route response without a route so the A&B pins still get drawn.

                final EVENT_GET_GOOGLE_ROUTE_RESPONSE event = new EVENT_GET_GOOGLE_ROUTE_RESPONSE(mFromAddressLatLng, mToAddressLatLng);

                // Posted on the application bus after 1000 ms; handleGoogleRoute then handles it
                // like a response that has no route.
                ApplicationInstance.mBus.postDelayed(event, 1000L);
            }
        }

        return frameLayoutTouchWrapper;
    }

    /******************************************* state updates *****************************************/

    @Override
    public void onDestroyView() {

        Debug.info();

        super.onDestroyView();

        // mUnbinder was set in onCreateView, which runs before this method.
        mUnbinder.unbind();
    }

    /************************************* user defined functions **************************************/

    private void redrawMarkers() {

        // With no image yet, a new load starts instead; when it succeeds it calls back here with
        // mBitmap set, and the pins are then added.
        if (mBitmap != null) {
            addMapMarkerABBitmap();
        } else {
            getBitmap();
        }
    }

    /**
     * Jumps the camera to latLng at the current zoom, or animates there over 300 ms. The jump is
     * used on the first run, when the camera is at the map's maximum zoom, or when
     * Utility.isNullIsland flags the present target. Nothing happens if the map or the location is
     * null.
     */
    private void moveMapToLocation(final LatLng latLng) {

        Debug.info();

        if (mMap != null && latLng != null) {

            Debug.info("moving camera...lat/lng = " + latLng.toString());

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent());

            final LatLng target = mMap.getCameraPosition().target;

            if (!mInitialRun && mMap.getCameraPosition().zoom != mMap.getMaxZoomLevel() && !Utility.isNullIsland(target)) {

                mMap.animateCamera(cameraUpdate, 300, null);

            } else {

                // At maximum zoom the level is reset to 1 and the update is rebuilt, so the jump
                // lands at zoom 1.
                if (mMap.getCameraPosition().zoom == mMap.getMaxZoomLevel()) {

                    setZoomLevel(1);

                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent());
                }

                // Every jump clears the flag, so later moves can animate.
                mInitialRun = false;

                mMap.moveCamera(cameraUpdate);
            }
        } else {
            Debug.info("Not moving camera...");
        }
    }

    /**
     * Exceptions are logged, not thrown, so a failed fit still lets handleGoogleRoute go on to
     * redrawMarkers.
     */
    private void setVisibleBounds() {

        try {

            if (mMap != null) {

                // Padding is applied before the fit so the bounds are fitted inside the padded
                // area.
                updateMapPadding();

                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(mNorthEast).include(mSouthWest).build(), MARKER_PADDING));

                updateZoomLevel(mMap.getCameraPosition().zoom);
            }

        } catch (Exception e) {
            Debug.error(e.getLocalizedMessage());
        }
    }

    /**
     * Sets only the top and bottom padding; an exception, such as the one from a null mMap, is
     * swallowed.
     */
    private void updateMapPadding() {

        try {
            mMap.setPadding(0, mMapFrameTopPadding, 0, mMapFrameBottomPadding);
        } catch (Exception e) { }
    }

    /**************************************** event handlers ***************************************/

    /**
     * Handles a google route response.
     *
     * @param response the response
     */
    @Subscribe
    public void handleGoogleRoute(EVENT_GET_GOOGLE_ROUTE_RESPONSE response) {

        // Every response except an ETA one updates the bounds, fits the camera and redraws the
        // pins, whether or not it has a route.
        if (!response.isETA()) { // in this instance we ignore ETA events

            Debug.info();

            // A line is drawn only when the response has a route; the previous line is removed
            // first.
            if (response.hasRoute()) {

                final PolylineOptions options = new PolylineOptions();

                options.color(mRouteColour);
                options.width(mRouteLineWidth);
                options.addAll(response.getRoute());

                // remove previous if it exists
                if (mPolylinePrevious != null) {
                    mPolylinePrevious.remove();
                }

                if (mMap != null) {
                    mPolylinePrevious = mMap.addPolyline(options);
                }
            }

            // The bounds are taken even from route-less responses, such as the one posted by
            // onCreateView.
            mNorthEast = response.getVisibleBoundsNorthEast();
            mSouthWest = response.getVisibleBoundsSouthWest();

            setVisibleBounds();
            redrawMarkers();
        }
    }

    @Subscribe
    public void handleGoogleMapRouteTimeout(EVENT_GET_GOOGLE_ROUTE_TIMEOUT event) {

        // Timeouts are only logged; the bounds and pins are not updated on this path.
        Debug.info();
    }

    @Subscribe
    public void handleMapPaddingUpdate(EVENT_UI_UPDATE_MAP_PADDING event) {

        // The values are stored first so setVisibleBounds can apply them again once the map
        // exists.
        mMapFrameTopPadding = event.getTop();
        mMapFrameBottomPadding = event.getBottom();

        if (mMap != null) {
            updateMapPadding(); // no point if map isn't setup...
        }
    }

    /******************************************** event bus ********************************************/

    @Override
    public Object getBusContext() { return this; }
}
