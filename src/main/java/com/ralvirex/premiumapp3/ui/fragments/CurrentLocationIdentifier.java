package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_HIDE_MAP;
import com.ralvirex.premiumapp3.events.EVENT_NEW_MAP_CENTRE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ETA_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_MARKERS_AVAILABLE;
import com.ralvirex.premiumapp3.feed.VehicleMarkerList;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

/**
 * The pin drawn over the centre of the main map. Its tip follows the map centre, and it shows the
 * ETA of the nearest vehicle, a spinner while the ETA is looked up, or a person icon when there is
 * no ETA. It is visible only while the pickup screen shows the vehicles.
 */
@InjectLayout(R.layout.current_location_identifier)
public class CurrentLocationIdentifier extends BaseFragment {

    public static final String FRAGMENT_TAG = "CurrentLocationIdentifier";

    /**
     * One full turn per second.
     */
    private static final int SPINNER_ROTATION_MS = 1000;

    // Bound by CurrentLocationIdentifier_ViewBinding
    ImageView mCurrentLocationGraphic;
    ImageView mCurrentLocationGraphic2;
    ImageView mSpinnerGraphic;
    CustomTextView mCurrentLocationTaxiIcon;
    View mCentreView;

    int mMapCentreMarkerWidth;
    int mMapCentreMarkerHeight;
    int mMapCentreMarkerTextSize;
    int mMapNoEtaIconSize;
    String mPerson;
    String mMapCentreMarkerEtaUnitsPlural;
    String mMapCentreMarkerEtaUnitesSingular;

    private enum EtaState {LOADING, AVAILABLE, NONE}

    /**
     * This stays null until the marker image loads. An AVAILABLE state reached before then draws
     * nothing until onSuccess redraws it.
     */
    private Bitmap mMarkerBitmap = null;
    /**
     * The pin starts with the spinner until the first vehicle event arrives.
     */
    private EtaState mEtaState = EtaState.LOADING;
    /**
     * Whole minutes shown on the pin while the state is AVAILABLE.
     */
    private long mEtaMinutes = 0;
    private boolean mShowIdentifier = true;
    /**
     * Last map centre in pixels; negative until the map has reported one.
     */
    private float mCentreX = -1, mCentreY = -1;

    /**
     * The pin's size changes when the marker image or the ETA arrives, which moves it under the
     * centred layout, so it is placed again after every layout.
     */
    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            positionCentreView();
        }
    };

    public static void show(PresentationController presentationController) {
        presentationController.showBaseFragment(new CurrentLocationIdentifier(), FRAGMENT_TAG);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onViewCreated(view, savedInstanceState);
        // The same listener instance is removed in onDestroyView, so a re-created view gets
        // exactly one.
        mCentreView.addOnLayoutChangeListener(mLayoutChangeListener);
        loadMarker();
        // The ETA state and visibility are kept in fields across view re-creation, so they are
        // applied again to the new views.
        updateEtaViews();
        updateVisibility();
    }

    /**
     * Loads the configured map centre marker in the emphasis colour. A failed load leaves the pin
     * without its background; the next view creation tries again.
     */
    private void loadMarker() {
        // The image is requested at the pin's own width and height.
        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getMapCentreMarker(), mMapCentreMarkerWidth, mMapCentreMarkerHeight, Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE,
                new Utility.ImageLoadInterface() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The bitmap is kept even when the views are gone, so a later ETA can
                        // still be drawn on it.
                        mMarkerBitmap = bitmap;
                        // The views may be gone if the load finishes after onDestroyView.
                        if (mCurrentLocationGraphic != null) {
                            mCurrentLocationGraphic.setImageBitmap(bitmap);
                            // This redraw covers an ETA that arrived before the image did.
                            updateEtaViews();
                        }
                    }

                    @Override
                    public void onFailure() {
                        Debug.info("map centre marker not loaded");
                    }
                });
    }

    /**
     * Draws the minutes and their unit on a copy of the marker, number above unit.
     */
    private Bitmap drawEtaBitmap() {
        // A mutable copy is needed to draw on, and it keeps mMarkerBitmap free of text so each new
        // ETA starts from a clean pin.
        Bitmap bitmapCopy = mMarkerBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmapCopy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Settings.getInstance().getTextBoxFGColour());
        paint.setTextSize(mMapCentreMarkerTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);

        String minutes = String.valueOf(mEtaMinutes);
        // Minutes are never below 1 here, so only exactly 1 takes the singular.
        String units = (mEtaMinutes == 1) ? mMapCentreMarkerEtaUnitesSingular : mMapCentreMarkerEtaUnitsPlural;

        Rect bounds = new Rect();
        paint.getTextBounds(minutes, 0, minutes.length(), bounds);
        int centreX = canvas.getWidth() / 2;
        int centreY = canvas.getHeight() / 2;
        // The number sits just above the middle of the head of the pin and the unit just below.
        canvas.drawText(minutes, centreX, centreY - bounds.height() / 4, paint);
        paint.setTypeface(Typeface.DEFAULT);
        paint.getTextBounds(units, 0, units.length(), bounds);
        // The unit's baseline is one text height below the middle.
        canvas.drawText(units, centreX, centreY + bounds.height(), paint);

        return bitmapCopy;
    }

    private void updateEtaViews() {
        // With no views, the state is only kept; onViewCreated applies it later.
        if (mCentreView == null) {
            return;
        }

        switch (mEtaState) {
            case AVAILABLE:
                stopSpinner();
                mCurrentLocationTaxiIcon.setVisibility(View.INVISIBLE);
                if (mMarkerBitmap != null) {
                    mCurrentLocationGraphic2.setImageBitmap(drawEtaBitmap());
                    mCurrentLocationGraphic2.setVisibility(View.VISIBLE);
                }
                break;
            case NONE:
                stopSpinner();
                mCurrentLocationGraphic2.setVisibility(View.INVISIBLE);
                // The icon size is taken as pixels, not scaled sp.
                mCurrentLocationTaxiIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMapNoEtaIconSize);
                mCurrentLocationTaxiIcon.setText(mPerson);
                mCurrentLocationTaxiIcon.setVisibility(View.VISIBLE);
                break;
            case LOADING:
            default:
                mCurrentLocationGraphic2.setVisibility(View.INVISIBLE);
                mCurrentLocationTaxiIcon.setVisibility(View.INVISIBLE);
                startSpinner();
                break;
        }
    }

    private void startSpinner() {
        // An animation already running is left alone, so repeated loading states don't restart it.
        if (mSpinnerGraphic.getVisibility() != View.VISIBLE || mSpinnerGraphic.getAnimation() == null) {
            mSpinnerGraphic.setVisibility(View.VISIBLE);
            // The spinner turns about its own centre.
            RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(SPINNER_ROTATION_MS);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            mSpinnerGraphic.startAnimation(rotation);
        }
    }

    private void stopSpinner() {
        mSpinnerGraphic.clearAnimation();
        mSpinnerGraphic.setVisibility(View.INVISIBLE);
    }

    private void updateVisibility() {
        if (mCentreView != null) {
            mCentreView.setVisibility(mShowIdentifier ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the add in onViewCreated, so the listener never outlives its view.
        mCentreView.removeOnLayoutChangeListener(mLayoutChangeListener);
        super.onDestroyView();
    }

    private void positionCentreView() {
        // Negative coordinates mean the map has not reported a centre yet. A zero size before
        // layout is corrected by the layout listener.
        if (mCentreView != null && mCentreX >= 0 && mCentreY >= 0) {
            // The tip of the pin (its bottom centre) is placed on the map centre, the same anchor
            // the map markers use.
            mCentreView.setX(mCentreX - (mCentreView.getWidth() / 2f));
            // For example, a centre of (540, 960) and a pin of 80 x 120 px put the pin at x 500, y
            // 840.
            mCentreView.setY(mCentreY - mCentreView.getHeight());
        }
    }

    @Subscribe
    public void handleNewMapCentre(EVENT_NEW_MAP_CENTRE event) {
        mCentreX = event.getX();
        mCentreY = event.getY();
        positionCentreView();
    }

    @Subscribe
    public void handleEtaUnavailable(EVENT_SHOW_ETA_UNAVAILABLE event) {
        // An unavailable ETA shows the spinner, not the person icon.
        mEtaState = EtaState.LOADING;
        updateEtaViews();
    }

    /**
     * The route ETA (seconds) is shown when known. Beyond the direct ETA range the average ETA
     * (seconds) is shown instead; a stale ETA keeps the spinner until LocationClient publishes the
     * new one, and anything else (no vehicles, failed lookup) shows the person icon.
     */
    @Subscribe
    public void handleVehicleMarkersAvailable(EVENT_VEHICLE_MARKERS_AVAILABLE event) {
        VehicleMarkerList vehicleMarkerList = event.getVehicleSpecificationList();
        // A value of -1 means no ETA was found in the list.
        long etaSeconds = -1;

        if (vehicleMarkerList == null || !event.hasVehicles()) {
            mEtaState = EtaState.NONE;
        } else {
            long routeEta = vehicleMarkerList.getRouteEta();
            if (routeEta >= 0) {
                etaSeconds = routeEta;
            } else if (routeEta == VehicleMarkerList.ETA_OUT_OF_RANGE && vehicleMarkerList.getAverageETA() > 0) {
                etaSeconds = vehicleMarkerList.getAverageETA();
            }

            if (etaSeconds >= 0) {
                mEtaState = EtaState.AVAILABLE;
                // Rounded up to whole minutes, at least 1: 61 s shows as 2.
                mEtaMinutes = Math.max(1, (etaSeconds + 59) / 60);
            } else if (routeEta == VehicleMarkerList.ETA_STALE) {
                mEtaState = EtaState.LOADING;
            } else {
                mEtaState = EtaState.NONE;
            }
        }
        updateEtaViews();
    }

    @Subscribe
    public void handleShowVehicleMarker(EVENT_SHOW_VEHICLE_MARKER event) {
        // Only the pickup screen asks for the vehicles to be shown; the booking and edit address
        // screens draw their own markers.
        mShowIdentifier = event.isShowVehicles();
        updateVisibility();
    }

    @Subscribe
    public void handleShowMap(EVENT_SHOW_MAP event) {
        // Showing the map shows the pin again even if the last vehicle event hid it.
        mShowIdentifier = true;
        updateVisibility();
    }

    @Subscribe
    public void handleHideMap(EVENT_HIDE_MAP event) {
        mShowIdentifier = false;
        updateVisibility();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The pin is added to the base container and is never put on the back stack.
        return fragmentManager.beginTransaction().add(R.id.fragment_container_base, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Part of the base screen set; it is never removed on its own.
        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
