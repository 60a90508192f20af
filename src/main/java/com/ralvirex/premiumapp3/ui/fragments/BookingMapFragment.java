/*
 * Shows a small map for one booking whose view stays invisible until route data arrives.
 * onCreateView reads the pickup coordinates from the arguments and requests the map; onMapReady
 * restricts gestures, centres on the pickup at maximum zoom and applies any padding already
 * received. Route responses from the event bus store bounds and route, replace the polyline, load
 * the centre-marker image and, once it loads, place the A and B markers. The camera is then
 * animated to fit the route bounds. A route that arrives before the map is ready is kept and drawn
 * during initMap. A hide event fades the view out.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_ROUTE;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.otto.Subscribe;

import java.util.List;

public class BookingMapFragment extends MapViewBaseFragment implements OnMapReadyCallback {

    //--- Constants ---//
    private static final int MARKER_PADDING = 75;
    private static final int ANIMATION_DURATION_MS = 300;

    /**
     * Argument keys read with getDouble in onCreateView; a missing key yields 0.0 for that
     * coordinate.
     */
    public static final String MAP_LATITUDE = "MAP_LATITUDE";
    public static final String MAP_LONGITUDE = "MAP_LONGITUDE";

    /**
     * Initial camera centre and position of marker A.
     */
    private LatLng mPickupLocation;

    //--- UI Controls ---//
    private View mContentView = null;
    private View mRootView = null;

    /**
     * Each marker is created on the first image load and only moved afterwards, so its icon is
     * never redrawn.
     */
    private Marker mMarkerA;
    private Marker mMarkerB;
    /**
     * Marker B is placed only once this is non-null.
     */
    private LatLng mDestinationLocation;

    @BindDimen(R.dimen.tracking_map_view_icon_padding)
    int ICON_PADDING;

    @BindDimen(R.dimen.tracking_icon_text_size)
    int ICON_TEXT_SIZE;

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

    @BindDimen(R.dimen.tracking_screen_map_centre_marker_textsize)
    int mMapCentreMarkerTextSize;

    @BindString(R.string.icon_person)
    String mIconPerson;

    private GoogleMap mMap = null;
    /**
     * Padding is kept here so a padding event that arrives before the map exists is applied in
     * onMapReady.
     */
    private int mPaddingTop = 0, mPaddingBottom = 0;
    /**
     * Only one route line is shown; the previous one is removed before a new one is added.
     */
    private Polyline mPolylinePrevious = null;
    /**
     * Holds a route received before the map was ready so initMap can draw it.
     */
    private List<LatLng> mRoute = null;

    private LatLng mNorthEastBounds;
    private LatLng mSouthWestBounds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = super.onCreateView(inflater, container, savedInstanceState);
        mRootView = container;
        // onMapReady runs later, so mMap stays null until then and every handler has to allow for
        // that.
        getMapAsync(this);
        ButterKnife.bind(this, mContentView);

        mPickupLocation =  new LatLng(getArguments().getDouble(MAP_LATITUDE), getArguments().getDouble(MAP_LONGITUDE));

        // The view stays hidden until a route response or showRoute reveals it.
        mContentView.setVisibility(View.INVISIBLE);

        return mContentView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // initMap runs before the padding update, so the stored padding is applied after the
        // camera is first positioned.
        initMap();
        updateMapPadding();
    }

    /**
     * Set up the map and map UI controls
     */
    private void initMap()
    {
        // Everything is switched off first and only zoom and scroll are re-enabled, so tilt and
        // rotate stay disabled.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mPickupLocation, mMap.getMaxZoomLevel());
        mMap.moveCamera(cu);
        // A route that arrived before the map was ready is drawn now.
        if(mRoute != null){
            showRoute();
        }
    }

    private void showRoute() {

        Debug.info("Booking show route");

        final PolylineOptions lineOptions  = new PolylineOptions()
                .addAll(mRoute)
                .color(ContextCompat.getColor(getContext(), R.color.tracking_screen_car_route_colour))
                .width(mRouteLineWidth)
                .visible(true);

        if (mPolylinePrevious != null) {
            mPolylinePrevious.remove();
        }

        mPolylinePrevious = mMap.addPolyline(lineOptions);
        mPolylinePrevious.setVisible(true);
        // Marker drawing is asynchronous; the view and camera change below do not wait for it.
        getBitmap();
        mContentView.setVisibility(View.VISIBLE);
        setVisibleBounds(mNorthEastBounds, mSouthWestBounds);
    }

    /**
     * Update the map bounds, taking the padding into account
     */
    private void updateMapPadding()
    {
        try
        {
            mMap.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        }
        catch (Exception e){ }
    }

    /**
     * Update the map zoom area to fit the route points
     * on the map.
     *
     */
    private void setVisibleBounds(LatLng northEastBounds, LatLng southWestBounds)
    {
        try
        {
            // Example: a centre marker 60 px wide and 80 px tall gives max(60, 80) / 2 = 40 px of
            // padding around the bounds.
            int markerPadding = 0;
            if (mMapCentreMarkerWidth == 0 && mMapCentreMarkerHeight == 0)
            {
                markerPadding = MARKER_PADDING;
            }
            else
            {
                markerPadding = Math.max(mMapCentreMarkerWidth, mMapCentreMarkerHeight) / 2;
            }

            // Any failure building the bounds or moving the camera is swallowed by the catch
            // below.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(northEastBounds)
                            .include(southWestBounds).build(),
                    markerPadding), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {

                    // Both finish and cancel pass the zoom the camera actually reached to
                    // updateZoomLevel, so an interrupted animation still reports it.
                    updateZoomLevel(mMap.getCameraPosition().zoom);
                }

                @Override
                public void onCancel() {
                    updateZoomLevel(mMap.getCameraPosition().zoom);
                }
            });
        }
        catch (Exception e){/* Saves us dying */}
    }

    //region Otto Events

    /**
     * Handle the map padding being updated for the route box.
     *
     * @param event EVENT_UI_UPDATE_MAP_PADDING
     */
    @Subscribe
    public void handleMapPaddingUpdate(EVENT_UI_UPDATE_MAP_PADDING event)
    {
        // Values are stored even when the map is not ready so onMapReady can apply them.
        mPaddingTop = event.getTop();
        mPaddingBottom = event.getBottom();

        if(mMap != null){
            updateMapPadding();
        }
    }

    /**
     * Handle the getting of the route coordinates, zoom calculations, and zoom levels
     *
     * @param event Event params
     */
    @Subscribe
    public void handleBookingRoute(EVENT_GET_GOOGLE_ROUTE_RESPONSE event)
    {
        // ETA responses are ignored; only full route responses change this map.
        if (!event.isETA())
        {
            mSouthWestBounds = event.getVisibleBoundsSouthWest();
            mNorthEastBounds = event.getVisibleBoundsNorthEast();

            // The map is ready and a route exists, so the route is drawn straight away.
            if (mMap != null && event.hasRoute()){
                mRoute = event.getRoute();
                mDestinationLocation = event.getDestination();
                showRoute();
            }else{
                // Reached when the map is not ready or the response has no route; a route is kept
                // for initMap, and an old line is removed.
                if (event.hasRoute()){
                    mRoute = event.getRoute();
                }
                if (mPolylinePrevious != null){
                    mPolylinePrevious.remove();
                  }
                mDestinationLocation = event.getDestination();
                getBitmap();
                mContentView.setVisibility(View.VISIBLE);
                setVisibleBounds(mNorthEastBounds, mSouthWestBounds);
            }
        }
    }

    @Subscribe
    public void handleHideRoute( EVENT_UI_HIDE_ROUTE event )
    {
        // Hiding only fades the view; route, markers and bounds are kept.
        animateAway();
    }

    //endregion Otto Events


    /**
     * Hide the route box using animation
     */
    public void animateAway()
    {
        // The view fades out and is set invisible, so it stays hidden after the animation ends.
        if(mContentView.getVisibility() == View.VISIBLE)
        {
            Debug.info("Animate Route Map Away");

            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(ANIMATION_DURATION_MS);
            mContentView.startAnimation(animation);
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Draws the person icon and a coloured dot onto a mutable ARGB_8888 copy, so the loaded bitmap
     * stays unchanged and can be reused for both markers.
     */
    private Bitmap drawBitMap(Bitmap markerBitmap, int markerColor){

        Bitmap workingBitmap = markerBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint();

        paint.setColor(Settings.getInstance().getTextBoxFGColour());
        paint.setTextSize(mMapCentreMarkerTextSize);

        paint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/material_design_icons.ttf"));

        // x holds the vertical centre and y the horizontal one; a 100 by 120 px bitmap gives y =
        // 50 and x = 60.
        int x = canvas.getHeight()/2;
        int y = canvas.getWidth()/2;

        Rect r = new Rect();
        paint.setTextSize(ICON_TEXT_SIZE);
        paint.setFakeBoldText( true );
        // The glyph bounds are measured so the icon can be centred horizontally and vertically.
        paint.getTextBounds(mIconPerson,0,mIconPerson.length(),r);

        int offset = getResources().getDimensionPixelSize(R.dimen.tracking_icon_text_padding);

        // Example: canvas width 100, glyph width 20 and ICON_PADDING 5 start the text at 50 - (20
        // + 10) / 2 = 35.
        canvas.drawText(mIconPerson, y - (r.width() + ICON_PADDING * 2)/2, x  + r.height()/2 - offset, paint);

        paint.setFakeBoldText( false );
        paint.setColor(markerColor);
        // The dot is centred horizontally, its centre offset from the vertical centre by the text
        // padding minus one dot size, with the dot size as radius.
        canvas.drawCircle(y, x  + offset - getResources().getDimensionPixelSize(R.dimen.tracking_dot_size), getResources().getDimensionPixelSize(R.dimen.tracking_dot_size), paint);

        return workingBitmap;
    }

    /**
     * Places marker A at the pickup in the A colour and, when a destination is known, marker B in
     * the B colour; existing markers are only moved.
     */
    private void addMapMarkerABBitmap(Bitmap markerBitmap){

        Debug.info();

        // Without a map nothing is drawn, and this image load leaves no markers.
        if(mMap != null){

            Bitmap workingBitmap;
            workingBitmap = drawBitMap(markerBitmap, CONNECTOR_A_COLOUR);

            if (mMarkerA == null)
            {
                mMarkerA = mMap.addMarker(new MarkerOptions()
                        .position(mPickupLocation)
                        .icon(BitmapDescriptorFactory.fromBitmap(workingBitmap)));
            }
            else
            {
                mMarkerA.setPosition(mPickupLocation);
            }

            if (mDestinationLocation != null){

                workingBitmap = drawBitMap(markerBitmap, CONNECTOR_B_COLOUR);

                if (mMarkerB == null)
                {
                    mMarkerB = mMap.addMarker(new MarkerOptions()
                            .position(mDestinationLocation)
                            .icon(BitmapDescriptorFactory.fromBitmap(workingBitmap)));
                }
                else
                {
                    mMarkerB.setPosition(mDestinationLocation);
                }
            }
        }
    }

    Bitmap mBitmap = null;

    private void getBitmap(){

        // Loads the configured centre-marker image at the marker dimensions; markers are added
        // only on success, and a failure leaves the map without them.
        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getMapCentreMarker(), mMapCentreMarkerWidth, mMapCentreMarkerHeight, Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                mBitmap = bitmap;
                addMapMarkerABBitmap(mBitmap);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public Object getBusContext() {
        // The fragment itself is returned as the bus context, so its own @Subscribe methods are
        // the handlers for this fragment.
        return this;
    }
}
