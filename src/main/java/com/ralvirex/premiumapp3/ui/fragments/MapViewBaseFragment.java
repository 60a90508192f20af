package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Base for map fragments that share zoom tracking and bus registration tied to the lifecycle.
 */
public abstract class MapViewBaseFragment extends SupportMapFragment {
	protected static final int GOOGLE_MAPS_ANIMATION_DURATION_MS = 300;

    // Zoom level offsets for Google Maps.  The maximum permitted is 1.
    protected static final int STANDARD_ZOOM_LEVEL = 0;
    /**
     * Any other offset passed to setZoomLevel leaves the subtraction at zero, giving the map's
     * maximum zoom.
     */
    protected static final int MAX_ZOOM_LEVEL = 1;

    protected GoogleMap mMap;   // Cache the map instance for this class.
    protected MainThreadBus mBus = ApplicationInstance.mBus;

    private boolean mBusRegisterBackgroundEvents = false;
    private boolean mIsBusRegistered = false;
    private float mZoomLevelCurrent;
    private float mZoomLevelPrevious;
    /**
     * Holds the offset requested before a map was available, for use by setZoomLevel().
     */
    private int mRequestedZoomLevel = STANDARD_ZOOM_LEVEL;

    public abstract Object getBusContext();

    /**
     * ***********************************************************************************************************
     * Getters and setters.
     * ************************************************************************************************************
     */

    public void setBusRegisterBackgroundEvents(boolean busRegisterBackgroundEvents) {
        mBusRegisterBackgroundEvents = busRegisterBackgroundEvents;
    }

    protected void updateZoomLevel(float zoomLevelNew) {
        mZoomLevelPrevious = mZoomLevelCurrent;
        mZoomLevelCurrent = zoomLevelNew;
    }

    /**
     * Setting both values makes the previous and current zoom equal, so no change is seen between
     * them.
     */
    protected void replaceZoomLevel(float zoomLevelNew) {
        mZoomLevelPrevious = zoomLevelNew;
        mZoomLevelCurrent = zoomLevelNew;
    }

    protected float getZoomLevelCurrent() {
        return mZoomLevelCurrent;
    }

    protected float getZoomLevelPrevious() {
        return mZoomLevelPrevious;
    }

    protected void setZoomLevel() {
        // Apply the most recently requested zoom level offset.
        setZoomLevel(mRequestedZoomLevel);
    }

    /**
     * Turns an offset into an absolute zoom below the map's maximum, e.g. a maximum of 21 gives 15
     * for STANDARD_ZOOM_LEVEL and 18 for MAX_ZOOM_LEVEL.
     */
    protected void setZoomLevel(int zoomLevelOffset) {
        if (mMap != null) {
            float maxZoomLevel = mMap.getMaxZoomLevel();
            float offset = 0;
            switch (zoomLevelOffset) {
                case STANDARD_ZOOM_LEVEL:
                    offset = 6;
                    break;
                case MAX_ZOOM_LEVEL:
                    offset = 3;
                    break;
            }
            // Work with an absolute zoom level.
            updateZoomLevel(maxZoomLevel - offset);
        } else {
            // No map yet, so remember the requested offset for the next time a map is available.
            mRequestedZoomLevel = zoomLevelOffset;
        }
    }

    /**
     * ***********************************************************************************************************
     * Lifecycle overrides.
     * ************************************************************************************************************
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Debug.info();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);

        // Some subclasses are interested in continuing to get bus events when running as a background task.
        // For these classes we register here.
        if (mBusRegisterBackgroundEvents && !mIsBusRegistered) {
            mBus.registerNow(getBusContext());
            Debug.info("BUS Registered");
            mIsBusRegistered = true;
        }
    }

    @Override
    public void onStart() {
        Debug.info();
        super.onStart();

        // Most subclasses are only interested in running and receiving bus events during a started state.
        // For these classes we register here.
        if (!mBusRegisterBackgroundEvents && !mIsBusRegistered) {
            mBus.registerNow(getBusContext());
            Debug.info("BUS Registered");
            mIsBusRegistered = true;
        }
    }

    @Override
    public void onResume() {
        Debug.info();
        super.onResume();
    }

    @Override
    public void onStop() {
        Debug.info();
        super.onStop();

        // Most subclasses are only interested in running and receiving bus events during a started state.
        // For these classes we deregister here.
        if (!mBusRegisterBackgroundEvents && mIsBusRegistered) {
            mBus.unregisterNow(getBusContext());
            Debug.info("BUS Unregistered");
            mIsBusRegistered = false;
        }
    }

    @Override
    public void onPause() {
        Debug.info();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Debug.info();

        // Some subclasses run continuously in the background and so do not deregister in onStop().
        // For these classes we deregister here.
        if (mBusRegisterBackgroundEvents && mIsBusRegistered) {
            mBus.unregisterNow(getBusContext());
            Debug.info("BUS unregistered");
            mIsBusRegistered = false;
        }
        super.onDestroy();
    }
}
