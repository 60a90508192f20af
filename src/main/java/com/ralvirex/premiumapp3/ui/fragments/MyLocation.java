/*
 * Base-screen fragment with one button that recentres the map on the user, and whose text colour
 * shows whether the map is following that location. Clicks go through the presentation controller,
 * and the bus event for manual map moves refreshes the colour.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.my_location)
public class MyLocation extends BaseFragment {

    public static final String FRAGMENT_TAG = "MyLocation";

    private static final String SCREEN_NAME = PresentationController.ScreenSets.CURRENT_LOCATION_SCREEN.toString();

    @BindView(R.id.bttMyLocation)
    public CustomButton bttMyLocation;

    /**
     * Acts only when Utility.isNullIsland does not flag the real location and the map is not
     * already centred on the user; in every other case the click is ignored.
     */
    @OnClick(R.id.bttMyLocation)
    public void onClickHandler(View view) {
        switch (view.getId()) {
            case R.id.bttMyLocation:
            {
                Debug.info();

                if (!Utility.isNullIsland(LocationClient.getInstance().getRealLocationLatLng()) && (!LocationClient.getInstance().isCentreOnMe())) {

                    mPresentationController.setMyLocation();
                }
                break;
            }
        }
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Adds this fragment to the base container under FRAGMENT_TAG, so it can be found again by
        // that tag.
        return fragmentManager.beginTransaction().add(R.id.fragment_container_base, this, FRAGMENT_TAG);
    }

    /**
     * Creates a fresh instance and hands it to the controller under FRAGMENT_TAG.
     */
    public static void show(PresentationController presentationcontroller) {
        presentationcontroller.showBaseFragment(new MyLocation(), FRAGMENT_TAG);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Returns null, so this fragment supplies no removal transaction.
     */
    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        return null;
    }

    /**
     * Uses the pan-mode colour while the map is not centred on the user and the my-location colour
     * while it is.
     */
    public void toggleCurrentLocationPickupAddress() {
        if (!LocationClient.getInstance().isCentreOnMe()) {
            bttMyLocation.setTextColor(getResources().getColor(R.color.main_screen_icon_pan_mode));
        } else {
            bttMyLocation.setTextColor(getResources().getColor(R.color.main_screen_icon_my_location));
        }
    }

    @Subscribe
    public void onMapMoveStatusChange(EVENT_MAP_MOVE_MANUAL event) {
        toggleCurrentLocationPickupAddress();
    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
