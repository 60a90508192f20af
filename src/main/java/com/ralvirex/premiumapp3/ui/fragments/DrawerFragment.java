/*
 * Drives the navigation drawer: it binds the header views, handles the sign-out and call buttons,
 * and fills in the background image, left logo and version label. updateUI runs once the view
 * exists. It runs again on a preferences-downloaded bus event, but only while the fragment is
 * resumed. Images load only when Settings reports every preference loaded, while the version label
 * is set every time. A separate download-state event reloads only the background image once the
 * state is READY. The background-events flag is set before the base class's onCreate runs.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOAD_STATE;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.navigation_drawer_layout)
public class DrawerFragment extends BaseFragment {

    @BindView(R.id.navigationBackground)
    public  CustomRelativeLayout vNavigationBackground;
    @BindView(R.id.cityImage)
    public ImageView imgCityImage;
    @BindView(R.id.imgLeftLogo)
    public ImageView imgLeftLogo;
    @BindString(R.string.side_menu_header_software_version)
    public String mSoftwareVersionString;
    @BindView(R.id.side_menu_software_version)
    public TextView mSoftwareVersionTextView;


    /**
     * Both buttons share this handler, and the view id picks the branch; any other id falls
     * through and does nothing.
     */
    @OnClick({R.id.btnSignOut, R.id.btnCallUs})
    public void onClickHandler(View v) {
        switch (v.getId()) {

            case R.id.btnCallUs:
                mPresentationController.callTelephoneNumber(getContext());
                break;

            case R.id.btnSignOut:
                //we close any fragments that are visible....
                mPresentationController.popAllFragments();
                // Visible fragments are popped and the drawer is scheduled to lock closed after
                // 250 before the profile logout runs, so these steps happen while the user is
                // still signed in.
                mPresentationController.drawerLockClosedDelayed(250);
                UserProfile.performLogout();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        // Set ahead of super.onCreate, so the flag is already in place when the base class's
        // onCreate reads its state.
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart(){
        Debug.info();
        super.onStart();
    }

    @Override
    public void onResume(){
        Debug.info();
        super.onResume();
        // forceUIUpdate is also called after a preferences download, so the background control is
        // refreshed on both paths.
        vNavigationBackground.forceUIUpdate();
    }

    @Override
    public void onPause(){
        Debug.info();
        super.onPause();
    }

    @Override
    public void onStop(){
        Debug.info();
        super.onStop();
    }

    /**
     * Requests the background at the full screen size taken from the default display's metrics,
     * and requests the logo as a 64 dp square converted to pixels.
     */
    private void updateUI() {

        //We load the city image
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(displayMetrics);
        if (Settings.getInstance().getPreferenceState() == Settings.PreferencesState.PREFERENCES_ALL_LOADED) {

            Utility.LoadImageFromWeb(getContext(),
                    Settings.getInstance().getPrimaryBGImage(),
                    0,
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels,
                    imgCityImage,
                    Utility.Gravity.BOTTOMCENTRE);
            // ImageView.setAlpha(int) takes 0 to 255, so 100 leaves the city image at about 39%
            // opacity (100/255).
            imgCityImage.setAlpha(100);

            Utility.LoadImageFromWeb(getContext(),Settings.getInstance().getTranslatedSettings().getLeftLogo(),
                    0,(int) Utility.getDPToPixels(64),(int) Utility.getDPToPixels(64),imgLeftLogo,Utility.Gravity.CENTRE);
        }
        // This sits outside the preference check, so the version shows even before preferences
        // arrive: the label string, a space, then BuildConfig.VERSION_NAME.
        mSoftwareVersionTextView.setText(mSoftwareVersionString + " " + BuildConfig.VERSION_NAME);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound views exist by this point, so updateUI can safely touch them.
        updateUI();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handlePreferencesDownloadState(EVENT_APP_PREFERENCES_DOWNLOAD_STATE preferencesDownloadState) {

        Debug.info();
        // Any other download state is ignored. A READY state reloads only the background, without
        // the alpha change or the logo.
        if (preferencesDownloadState.getPreferencesDownloadState() == Prefs.PREFERENCE_DOWNLOAD_STATE.READY) {
            //We download the image here...
            Context context = getContext();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            wm.getDefaultDisplay().getMetrics(displayMetrics);

            Utility.LoadImageFromWeb(context,Settings.getInstance().getPrimaryBGImage(),
                    0,
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels,
                    imgCityImage,
                    Utility.Gravity.BOTTOMCENTRE);

        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handlePreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED preferencesDownloaded) {
        Debug.info();
        // Events that arrive while the fragment is paused or stopped are dropped, so updateUI then
        // runs again only when onViewCreated does.
        if (isResumed()) {
            updateUI();
            vNavigationBackground.forceUIUpdate();
        }
    }

    /**
     * The drawer supplies no add or removal transaction and no tag, returning null from all three.
     */
    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        return null;
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    /**
     * The fragment itself is the object handed to the bus.
     */
    @Override
    public Object getBusContext() {
        return this;
    }
}
