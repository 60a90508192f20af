/*
 * Shows a non-interactive map centred on a location and turns it into still images for other
 * views. The location comes from the fragment arguments or from a bus update event. positionCamera
 * runs only when the map, the measured view width, the location and the marker image are all
 * present, so whichever of them arrives last triggers it. It then places the location right of
 * centre, adds a marker, and arms a one-shot map-loaded callback that snapshots the map into the
 * shared static mBitmap. renderBitmap draws a blurred background and a circular crop from that
 * snapshot, and layoutTextViews keeps text views clear of an anchor view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_MINI_MAP_READY;
import com.ralvirex.premiumapp3.events.EVENT_UI_MINI_MAP_UPDATE_REQ;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.BlurBuilder;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

public class MiniMapFragment extends MapViewBaseFragment implements OnMapReadyCallback {

    @BindDimen(R.dimen.booking_confirmation_screen_map_centre_marker_width)
    int mMapCentreMarkerWidth;

    @BindDimen(R.dimen.booking_confirmation_screen_map_centre_marker_height)
    int mMapCentreMarkerHeight;

    @BindDimen(R.dimen.booking_confirmation_screen_map_centre_marker_textsize)
    int mMapCentreMarkerTextSize;

    /**
     * True once positionCamera has drawn for the current view; reset in onCreateView so the first
     * call after a new view redraws even if the location is unchanged.
     */
    private boolean layoutDrawn;

    @BindString(R.string.icon_person)
    String mIconPerson;

    private View mOriginalContentView;

    /**
     * Width in pixels of the content view, taken once after the first layout; it stays zero until
     * then, which holds positionCamera back.
     */
    private int width;

    /**
     * Location the camera was last positioned at, compared with mMiniMapLatLong to skip redundant
     * redraws.
     */
    private LatLng mLatLong;
    /**
     * Location to show, set from the arguments in onCreate and replaced by each update event.
     */
    private LatLng mMiniMapLatLong;

    Marker mMarker;

    /**
     * Marker image loaded in onMapReady; it stays null if loading fails, and positionCamera does
     * nothing while it is null.
     */
    public Bitmap mCursorBitmap;

    /**
     * Latest map snapshot, static so every instance shares it; written by prepareSnapshot and read
     * by renderBitmap.
     */
    public static Bitmap mBitmap;

    /**
     * Registered at the end of positionCamera and cleared after its first run, so each
     * repositioning yields one snapshot.
     */
    GoogleMap.OnMapLoadedCallback mapLoadHandler;

    /*
    *   Take a snapshot of the Map once this has rendered to allow rendering onto regular imageview
    *
    * */
    private void prepareSnapshot() {
        // The snapshot arrives asynchronously, and the callback stores an immutable ARGB_8888 copy
        // of it in the static field.
        mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                Debug.info("snapshot ready...");

                mBitmap = snapshot.copy(Bitmap.Config.ARGB_8888, false);

                new EVENT_UI_MINI_MAP_READY();
            }
        });

    }

    /**
     * Fills background with a blurred, white-tinted copy of the snapshot and mapTile with a circle
     * cut from it, then hides container and hides overlay, fading it out over 500 ms when animate
     * is true. It works on a fresh copy of mBitmap, so recycling that copy leaves the shared
     * snapshot intact.
     */
    public void renderBitmap(final View container, ImageView background, ImageView mapTile, final View overlay, final boolean animate)
    {
        Bitmap b = mBitmap.copy(Bitmap.Config.ARGB_8888, false);
        final ImageView mMapTile = background;

        if (b != null) {
            // Apply the background blur
            background.setImageBitmap(BlurBuilder.blur(ApplicationInstance.getContext(), b));
            background.setColorFilter(0x60FFFFFF, PorterDuff.Mode.SRC_ATOP);

            int width = b.getWidth();
            int height = b.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // The circle's centre sits at 83% of the width, matching the horizontal offset
            // positionCamera gives the location; for a 1000 x 600 snapshot the radius is 140 and
            // the centre is (830, 192).
            float radius = width * 0.14f;
            float centerX = width * 0.83f;
            float centerY = height * 0.32f;

            Path path = new Path();
            path.addCircle(centerX, centerY, radius, android.graphics.Path.Direction.CCW);
            // Clipping to the circle leaves everything outside it transparent in output.
            canvas.clipPath(path);
            canvas.drawBitmap(b, 0, 0, null);

            // recycle the original bitmap
            if(!b.isRecycled()){
                b.recycle();
            }

            // Crops from the circle's left edge to the right border at full height; in the example
            // above offsetX is 690, which gives a 310 x 600 bitmap holding the circle's whole span
            // from 690 to 970.
            int offsetX = (int) (centerX - radius);
            int offsetY = 0;
            Bitmap newWidth = Bitmap.createBitmap(output, offsetX, offsetY, width - offsetX, height);
            if(output!=newWidth){
                output.isRecycled();
            }

            mapTile.setImageBitmap(newWidth);

            // Runs once, before the next draw of the background view (held as mMapTile), and
            // replaces its image with a rounded copy of what it renders.
            final ViewTreeObserver vto = background.getViewTreeObserver();

            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mMapTile != null) {
                        mMapTile.getViewTreeObserver().removeOnPreDrawListener(this);

                        Debug.info();

                        mMapTile.buildDrawingCache();
                        Bitmap bitmap = mMapTile.getDrawingCache();
                        RoundedBitmapDrawable test = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        // The corner radius is one sixteenth of the shorter side in integer
                        // division, for example 20 for a 320 x 480 cache.
                        test.setCornerRadius(Math.min(bitmap.getHeight(), bitmap.getWidth()) / 16);
                        mMapTile.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mMapTile.setImageDrawable(test);
                        mMapTile.setVisibility(View.VISIBLE);
                    }
                    // Returning false cancels this drawing pass, so the unrounded image is not
                    // shown for a frame.
                    return false;
                }
            });

            container.setVisibility(View.GONE);

            if (animate)
                new AnimatorBuilder().with(overlay).fadeOut(500, overlay).setTopAnimatorListener(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        overlay.setVisibility(View.GONE);
                    }
                }).withAlpha().perform();
            else
                overlay.setVisibility(View.GONE);
        }
    }

    /*
    *   This will update the visible text fields on the screen, clipping them so they end before the anchor view
    * */
    public void layoutTextViews(View anchor, TextView routeDetails, TextView waitingTimeDetails, TextView confirmationCallTimerDetails) {
        if (anchor != null) {
            Rect rectAnchor = new Rect();
            anchor.getGlobalVisibleRect(rectAnchor);

            Rect rect1 = new Rect();
            routeDetails.getGlobalVisibleRect(rect1);

            // Naughty naughty, may need to review this at some point if we get glitches
            if (Rect.intersects(rect1, rectAnchor)) {
                routeDetails.setWidth((rectAnchor.left - rect1.left) - 5);
            }

            Rect rect2 = new Rect();
            waitingTimeDetails.getGlobalVisibleRect(rect2);

            if (Rect.intersects(rect2, rectAnchor)) {
                waitingTimeDetails.setWidth((rectAnchor.left - rect2.left) - 5);
            }

            Rect rect3 = new Rect();
            confirmationCallTimerDetails.getGlobalVisibleRect(rect3);

            if (Rect.intersects(rect3, rectAnchor)) {
                confirmationCallTimerDetails.setWidth((rectAnchor.left - rect3.left) - 5);
            }
        }
    }

    /*
    *   Draw the person icon onto the given cursor bitmap and use the result as the marker icon
    * */
    private void addMapMarkerBitmap(Bitmap bitmap) {
        BitmapDescriptor icon;

        Debug.info();

        if (!isResumed()) {
            return;
        }

        if (mMarker != null) {

            mMarker.remove();
            mMarker = null;
        }

        Bitmap dest = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas cs = new Canvas(dest);
        Paint tPaint = new Paint();
        tPaint.setColor(Settings.getInstance().getTextBoxFGColour());
        tPaint.setTextSize(mMapCentreMarkerTextSize);

        // The icon font is loaded from assets on every call.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/material_design_icons.ttf");
        tPaint.setTypeface(typeface);

        // Centres the glyph: x is shifted by the centre of the text bounds, and the baseline is
        // pushed down by half the glyph height.
        int xPos = (cs.getWidth() / 2);
        int yPos = (int) ((cs.getHeight() / 2));

        Rect bounds = new Rect();
        tPaint.getTextBounds(mIconPerson, 0, mIconPerson.length(), bounds);
        tPaint.setFakeBoldText(true);
        cs.drawText(mIconPerson, xPos - bounds.centerX(), yPos + (bounds.height() / 2), tPaint);
        tPaint.setFakeBoldText(false);

        if (mMap != null) {
            icon = BitmapDescriptorFactory.fromBitmap(dest);

            if (mMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions().position(mMiniMapLatLong).icon(icon);
                mMarker = mMap.addMarker(markerOptions);
            } else {
                mMarker.setIcon(icon);
            }
        }
    }

    @Override
    public Object getBusContext() { return this; }

    @Override
    public void onMapReady(GoogleMap map) {
        Debug.info();

        mMap = map;

        // Global
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(false);

        Utility.LoadImageFromWeb(getContext(),
                Settings.getInstance().getTranslatedSettings().getMapCentreMarker(), mMapCentreMarkerWidth, mMapCentreMarkerHeight,
                Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                    @Override
                    public void onSuccess(Bitmap result) {
                        mCursorBitmap = result;
                        positionCamera();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);

        // The BookingContent argument can be absent; without it the location waits for an update
        // event.
        Bundle bundle = getArguments();
        BookingContent result  = (BookingContent)bundle.getParcelable(GetAppBestOfferConfirm.MetaData.BEST_OFFER_RESULT);

        if (result != null) {
            mMiniMapLatLong = result.getFromAddress().getLatLong();
        }

        // A handler that takes a snapshot of the map once it has loaded
        mapLoadHandler = new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Debug.info();

                if (mMap != null) {
                    prepareSnapshot();
                    // Unregistering stops later tile loads from taking more snapshots until
                    // positionCamera arms the callback again.
                    mMap.setOnMapLoadedCallback(null);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.info();

        // getMapAsync delivers the map later through onMapReady, so mMap may still be null when
        // layout finishes.
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        getMapAsync(this);

        ButterKnife.bind(this, mOriginalContentView);

        layoutDrawn = false;

        // Removes itself after the first layout, so width is measured once per view.
        mOriginalContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mOriginalContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                width = mOriginalContentView.getWidth();
                positionCamera();
            }
        });

        return mOriginalContentView;
    }

    /**
     * Proceeds only when the map, a non-zero width, the location and the marker image are all
     * present, and either nothing has been drawn for this view yet or Utility.isSame finds the
     * location different from mLatLong. It zooms to 16 on the location, then scrolls so the
     * location lands at 83% of the width.
     */
    private void positionCamera() {
        if ((mMap != null) && (width != 0) && (mMiniMapLatLong != null) && (mCursorBitmap != null) && (!Utility.isSame(mMiniMapLatLong, mLatLong)|| !layoutDrawn)) {
            mLatLong = mMiniMapLatLong;
            layoutDrawn = true;

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMiniMapLatLong, 16));

            // width/2 uses integer division; for a width of 1000 this gives 500 - 830 = -330, and
            // scrolling the camera left by 330 pixels puts the location 330 pixels right of
            // centre.
            float x = (width/2) - (width * 0.83f);
            float y = 0;

            mMap.moveCamera(CameraUpdateFactory.scrollBy(x, y));

            addMapMarkerBitmap(mCursorBitmap);
            // The load callback is armed last so that the snapshot shows the new camera position
            // and marker.
            mMap.setOnMapLoadedCallback(mapLoadHandler);
        }
    }

    @Subscribe
    public void handleMiniMapUpdateRequest(EVENT_UI_MINI_MAP_UPDATE_REQ event) {
        Debug.info();

        mMiniMapLatLong = event.getMiniMapLatLng();

        positionCamera();
    }

}
