/*
 * Shows a splash screen that tracks the download of app preferences with a row of five dots and
 * plays bundled video assets behind it. onViewCreated draws the dots once, requests the
 * preferences through ServiceAPI and sets up video playback. Progress events from the event bus
 * then feed updateScreen, which stores a percentage and redraws through mScreenUpdate, with
 * mHandler allowing one immediate redraw per one-second holdoff. When a valid completion event
 * reports every item done, the UI state is requested. Video files come from the "media" asset
 * folder, or from "splashscreen" if that is empty, and play one after another in a loop driven by
 * the SurfaceHolder and MediaPlayer callbacks.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.squareup.otto.Subscribe;

import java.io.IOException;

@InjectLayout(R.layout.splash_screen)
public class SplashScreenFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
    public static final String FRAGMENT_TAG = "SplashScreenFragment";

    /**
     * Static so it is shared across instances: show() sets it and only onDestroy clears it, so no
     * second splash fragment is created through show() until the shown one is destroyed.
     */
    private static boolean mFragmentShown = false;
    private static final String SCREEN_NAME = PresentationController.ScreenSets.CURRENT_LOCATION_SCREEN.toString();

    @BindView(R.id.splashScreen) public RelativeLayout mSplashScreenScreenView;
    @BindView(R.id.dot20) public View progress_20_40;
    @BindView(R.id.dot21_40) public View progress_41_60;
    @BindView(R.id.dot41_60) public View progress_61_80;
    @BindView(R.id.dot61_80) public View progress_81_99;
    @BindView(R.id.dot81_100) public View progress_100;
    @BindView(R.id.sfcMediaPlayer) public SurfaceView sfcMediaPlayer;
    private static final String MEDIA_ROOT = "media";
    private static final String SPLASH_SCREEN_ROOT = "splashscreen";
    private static final int SPLASH_SCREEN_DISMISS_DELAY = 1000;
    private MediaPlayer mMediaPlayer;
    private String[] mVideos;
    private String mVideocRoot;

    /**
     * Only used to call getView; the drawn stage is derived from mProgressPercentage on each
     * redraw and never stored back here.
     */
    private ProgressBar mProgressBar = ProgressBar.Stage0;
    /**
     * Written by updateScreen and read by mScreenUpdate, so a delayed redraw shows the latest
     * value rather than the one current when it was queued.
     */
    private int mProgressPercentage = 0;
    /**
     * Cleared in onDestroyView so any mScreenUpdate run still posted after the views are gone does
     * nothing.
     */
    private boolean mPerformScreenUpdates = true;
    /**
     * Index into mVideos of the file now playing, shared between surfaceCreated and onCompletion.
     */
    private int mFileNumber = 0;


    enum ProgressBar {
        Stage0,
        Stage1,
        Stage2,
        Stage3,
        Stage4,
        Stage5;

        /**
         * Maps a percentage to a stage in steps of 20: 45 falls in 40 to 59 and gives Stage2, 19
         * gives Stage0, and only exactly 100 gives Stage5. Values below 0 or above 100 match no
         * range and give Stage0.
         */
        public ProgressBar getView(ProgressBar Bar, int percent) {
            ProgressBar viewPB = ProgressBar.Stage0;
            // There are 6 possibilities the first of which is when Stage0 all the boxes should be greyed
            if (percent >=20 && percent <40)
                viewPB = ProgressBar.Stage1;
            if (percent >=40 && percent <60)
                viewPB = ProgressBar.Stage2;
            if (percent >=60 && percent <80)
                viewPB = ProgressBar.Stage3;
            if (percent >=80 && percent <100)
                viewPB = ProgressBar.Stage4;
            if (percent ==100)
                viewPB = ProgressBar.Stage5;
            return viewPB;
        }
    }

    /**
     * Stage n colours the first n dots green and the rest grey1, e.g. Stage3 greens the first
     * three dots and leaves two grey.
     */
    private Runnable mScreenUpdate = new Runnable() {
        @Override
        public void run() {
            if (mPerformScreenUpdates == true) { // Has the view been destroyed?
                switch (mProgressBar.getView(mProgressBar, mProgressPercentage)) {
                    case Stage0: {
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    }
                    case Stage1: {
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    }
                    case Stage2: {
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    }
                    case Stage3: {
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.grey1));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    }
                    case Stage4: {
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.grey1));
                        break;
                    }
                    case Stage5: {
                        progress_20_40.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_41_60.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_61_80.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_81_99.setBackgroundColor(getResources().getColor(R.color.green));
                        progress_100.setBackgroundColor(getResources().getColor(R.color.green));
                        break;
                    }
                }
            }
        }
    };

    //Handler to do the actual screen update once a queued holdoff message is delivered.
    private static final int UPDATE_HOLDOFF = 100;
    /**
     * Created with no looper argument, so it delivers messages on the looper of the thread that
     * builds the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The holdoff message ends the quiet period started by updateScreen and redraws once
            // with whatever percentage arrived meanwhile.
            if (msg.what == UPDATE_HOLDOFF) {
                mScreenUpdate.run();
            }
        }
    };


    /**
     * Looks up the platform's navigation_bar_height dimension by name; getIdentifier returns 0
     * when no such resource exists, and then 0 is returned.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        // Posted rather than run directly, so the first draw, with the percentage still 0 and all
        // dots grey, happens after this callback returns.
        new Handler().post(mScreenUpdate);
        Debug.info();
        // The reply arrives later as download events handled by the @Subscribe methods below.
        ServiceAPI.sendAppPreferencesRequest();
        showVideos();
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
        // Removing the pending holdoff and clearing the flag together stop both queued paths into
        // mScreenUpdate from touching views that are no longer valid.
        mHandler.removeMessages(UPDATE_HOLDOFF);
        mPerformScreenUpdates = false;
    }

    @Override
    public void onDestroy() {
        Debug.info();
        // Lets a later show() call create the splash screen again.
        mFragmentShown = false; // reset flag when this fragment is destroyed
        super.onDestroy();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        Debug.info();

        // Adds the swap to the back stack under FRAGMENT_TAG, the name isOnBackStack searches for,
        // fades between fragments and replaces whatever is in fragment_container.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(FRAGMENT_TAG);
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.fragment_container, this, FRAGMENT_TAG);

        return transaction;
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        Debug.info();
        return null;

    }

    public static void show(PresentationController presentationController) {
        // check to see if the splash screen fragment has already been shown
        if( !mFragmentShown ) {
            SplashScreenFragment splashScreenFragment = new SplashScreenFragment();
            presentationController.showFragment(splashScreenFragment);
            mFragmentShown = true;
        }
    }

    public static boolean isOnBackStack(PresentationController presentationController) {
        return presentationController.isInFragmentBackStack(FRAGMENT_TAG);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override public Object getBusContext() {
        return this;
    }

    /**
     * Otto picks the handler by parameter type, so this overload and the next receive the two
     * different progress events; both forward the total and done counts to updateScreen.
     */
    @Subscribe
    public void handleEventPreferencesProgressUpdate(EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS eventAppPreferenceDownloadProgress) {
        updateScreen(eventAppPreferenceDownloadProgress.getTotalDownloadItems(), eventAppPreferenceDownloadProgress.getDownloadProgress());
    }

    @Subscribe
    public void handleEventPreferencesProgressUpdate(EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS eventAppPreferenceByNameDownloadProgress) {
        updateScreen(eventAppPreferenceByNameDownloadProgress.getTotalDownloadItems(),
                eventAppPreferenceByNameDownloadProgress.getDownloadProgress());
    }

    @Subscribe
    public void handleEventPreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED eventAppPreferenceDownloadCompleted) {
        // Invalid events are ignored entirely: neither the dots nor the UI state request are
        // touched.
        if (eventAppPreferenceDownloadCompleted.isEventValid() == false) {
            return;
        }

        Debug.info("WE HAVE DOWNLOADED = " + eventAppPreferenceDownloadCompleted.getDownloadProgress() + " out of " + eventAppPreferenceDownloadCompleted.getTotalDownloadItems());
        updateScreen(eventAppPreferenceDownloadCompleted.getTotalDownloadItems(), eventAppPreferenceDownloadCompleted.getDownloadProgress());
        // The UI state request is sent only when the done count equals the total, e.g. 12 of 12;
        // 11 of 12 only redraws.
        if ((eventAppPreferenceDownloadCompleted.isEventValid() == true) && (eventAppPreferenceDownloadCompleted.getTotalDownloadItems() == eventAppPreferenceDownloadCompleted.getDownloadProgress())) {
            Debug.info("ALL DOWNLOADS FINISHED...");
            //Send the UI Service Request
            ServiceAPI.sendUIStateRequest();
        }
    }

    public void updateScreen(int totalDownloadItems, int downloaded) {
        float totalProgress = totalDownloadItems;
        float progress = downloaded;

        // Worked example: 3 of 8 gives 37.5, truncated to 37, which draws Stage1. With a total of
        // 0 the float division yields NaN for 0 done, cast to 0, or Infinity otherwise, cast to
        // Integer.MAX_VALUE, which getView maps to Stage0.
        float calcSlider = (progress / totalProgress) * 100f;
        mProgressPercentage = (int) calcSlider;

        Debug.info("mProgressPercentage = " + mProgressPercentage);

        //The update is only done if there is no update already queued
        if (mHandler.hasMessages(UPDATE_HOLDOFF) == false) {
            mHandler.sendEmptyMessageDelayed(UPDATE_HOLDOFF, 1000);
            mScreenUpdate.run();
        }
    }

    private void showVideos() {
        try {
            //Check if its showing the media
            mVideos = getResources().getAssets().list(MEDIA_ROOT);
            mVideocRoot = MEDIA_ROOT;
            if (mVideos == null || mVideos.length == 0) {
                //Check if its showing the splashscreen video
                mVideos = getResources().getAssets().list(SPLASH_SCREEN_ROOT);
                mVideocRoot = SPLASH_SCREEN_ROOT;
            }
            // The surface callback is added only when there are files, so playback through
            // surfaceCreated starts only in that case.
            if (mVideos!=null && mVideos.length>0) {
                sfcMediaPlayer.getHolder().addCallback(this);
                sfcMediaPlayer.setVisibility(View.VISIBLE);
            }else{
                sfcMediaPlayer.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            //asset directory not found
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AssetFileDescriptor afd=null;
        try {
            if(mVideos!=null && mVideos.length>0) {
                // Playback starts from the last listed file; onCompletion then wraps to index 0
                // and moves forward.
                mFileNumber = mVideos.length - 1; //start at last index
                afd = getResources().getAssets().openFd(mVideocRoot + "/" + mVideos[mFileNumber]);
            }
            if(afd!=null) {
                mMediaPlayer = new MediaPlayer();
                // The start offset and declared length select this asset's bytes within the
                // descriptor, which can cover more than the one file.
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setDisplay(holder);
                mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // prepare is synchronous, so start can follow directly on this thread.
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
                afd.close();
            }
        }catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Log.e("Media Error", e.getMessage(), e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer!=null) {
            // Released when the surface goes away, because the player draws into that surface; a
            // later surfaceCreated builds a fresh player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Advances with wraparound: with three files playback runs 2, 0, 1, 2, 0 and so on.
        mFileNumber++;
        if(mFileNumber >= mVideos.length)
            mFileNumber = 0;
        try {
            AssetFileDescriptor afd = getResources().getAssets().openFd(mVideocRoot + "/" + mVideos[mFileNumber]);

            mediaPlayer.start();
            // reset returns the same player to its idle state so a new data source can be set, and
            // the scaling mode is applied again before prepare.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.prepare();
            mediaPlayer.start();
        }catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Log.e("Media Error", e.getMessage(), e);
        }
    }
}
