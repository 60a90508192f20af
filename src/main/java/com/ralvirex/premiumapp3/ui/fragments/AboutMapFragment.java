/*
 * Shows a small map inside the about screen. When the Google Map is ready it centres on the
 * default location, draws the coverage areas saved in preferences, limits gestures to scroll and
 * zoom, and marks the default location. The bottom padding comes first from the PADDING_PARAMETER
 * argument read in onCreate and can be changed later through setMapPadding. The value is held in
 * mPadding until onMapReady stores the map, so padding sent earlier is still applied.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.AgentCoverage;
import com.ralvirex.premiumapp3.feed.CabXCoverageElement;
import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;
import com.ralvirex.premiumapp3.utils.Settings;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

public class AboutMapFragment extends MapViewBaseFragment implements OnMapReadyCallback {

    private LatLng defaultLocation = null;
    private GoogleMap mMap;
    private int mPadding;
    private View mContentView;

    public static final String PADDING_PARAMETER = "PADDING";

    @Override
    public Object getBusContext() {
        return this;
    }

    public AboutMapFragment() {
    }

    /**
     * Overlays are drawn only when the saved coverage has at least one element; with no saved
     * coverage, only the camera, marker and UI settings are applied.
     */
    @Override
    public void onMapReady(GoogleMap map) {

        GetCabXOperatorCoverage coverage = Prefs.getInstance(getContext()).loadCabXOperatorCoverage();
        List<CabXCoverageElement> elements = null;
        if(coverage != null) {
            elements = coverage.payload.content;
        }

        defaultLocation = Settings.getInstance().getDefaultLocation();

        // The camera moves without animation to the default location at zoom level 16 before any
        // overlay is added.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(defaultLocation, 16);
        map.moveCamera(cameraUpdate);

        if(elements != null && elements.size() > 0) {
            AgentCoverage agentCoverage = Settings.getInstance().getTranslatedSettings().getAgentCoverage();

            // The agent region polygon is drawn only when its coordinate list is non-empty, using
            // the same fill and stroke colours as the circles.
            if(agentCoverage != null) {
                if(agentCoverage.getRegion() != null) {
                    if(agentCoverage.getRegion().getCoordinates() != null && agentCoverage.getRegion().getCoordinates().size() > 0) {
                        PolygonOptions options = new PolygonOptions();

                        options.fillColor(ContextCompat.getColor(getContext(), R.color.blue_transparent_90));
                        options.strokeColor(ContextCompat.getColor(getContext(), R.color.blue_transparent_20));
                        options.strokeWidth(2);

                        options.addAll(agentCoverage.getRegion().toLatLngList());

                        map.addPolygon(options);
                    }
                }
            }

            int accountId = Integer.valueOf("71889").intValue();

            // With agent coverage present, every drawn radius is capped at the agent radius; e.g.
            // an element radius of 5000 with an agent radius of 3000 draws 3000, while 2000 stays
            // 2000. Without agent coverage, radii are used as stored.
            for (CabXCoverageElement element : elements) {
                //When an agent coverage is defined, the base account's own circle is not drawn
                if(agentCoverage != null && element.getId() == accountId) {
                     continue;
                }

                CircleOptions options = new CircleOptions();

                options.center(new LatLng(element.getCentre().latitude, element.getCentre().longitude));
                options.radius(
                        agentCoverage == null ?
                                element.getRadius() :
                                (   element.getRadius() > agentCoverage.getRadius() ?
                                        agentCoverage.getRadius() : element.getRadius())
                );
                options.fillColor(ContextCompat.getColor(getContext(), R.color.blue_transparent_90));
                options.strokeColor(ContextCompat.getColor(getContext(), R.color.blue_transparent_20));
                options.strokeWidth(2);

                map.addCircle(options);
            }
        }

        // All gestures are turned off first and only scroll and zoom are then turned back on;
        // reversing the order would switch those two off again.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        //Set padding so the map widget (e.g. zoom buttons) are aligned with the top of the drop-in
        map.setPadding(0, 0, 0, mPadding);

        MarkerOptions marker = new MarkerOptions();
        marker.position(defaultLocation);
        map.addMarker(marker);

        mMap = map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, and AboutFragment supplies the bundle before
        // committing. A missing key yields a padding of 0.
        mPadding = getArguments().getInt(PADDING_PARAMETER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = super.onCreateView(inflater, container, savedInstanceState);

        // The map is requested asynchronously with this fragment as the callback, so onMapReady
        // runs later with the map instance.
        getMapAsync(this);

        ButterKnife.bind(this, mContentView);

        return mContentView;
    }

    /**
     * This method is used to apply padding to the map
     * @param padding amount of padding to apply to the bottom of the map
     */
    public void setMapPadding(int padding) {
        mPadding = padding;
        // Before the map is ready only mPadding changes, and onMapReady applies it when the map
        // arrives.
        if(mMap != null) {
            mMap.setPadding(0, 0, 0, padding);
        }
    }

}
