package com.ralvirex.premiumapp3.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.ui.interfaces.PresentationInterface;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.MainThreadBus;

/**
 * Class common to all activities.
 * <p>
 * Handles common activity life cycle events and request for a location update.
 */
public abstract class BaseActivity extends AppCompatActivity implements
        PresentationInterface {

    protected static final int INVALID_GOOGLE_PLAY_RESULT = 9000;

    protected BusinessLogic.UI_STATE mUIState;

    protected Unbinder mUnbinder;

    /**
     * Event bus. Used for global messaging and activity communication
     */
    protected MainThreadBus mBus = ApplicationInstance.mBus;

    private boolean mClosedDown = false;
    protected PresentationController mPresentationController;

    /***
     *
     * All activities that extend BaseActivity should be tagged with InjectLayout
     * and supply their layout
     * <p>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller is built and published to ApplicationInstance before super.onCreate, so
        // anything reached during super.onCreate already sees this activity's controller.
        mPresentationController = new PresentationController(this);
        ApplicationInstance.setPresentationController(mPresentationController);
        super.onCreate(savedInstanceState);
        // Layout must be set before ButterKnife.bind, otherwise the bound views are not found.
        setContentView(getAnnotation());

        //now we have to tell butterknife to inject the fields to their corresponding components
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void lateCloseDown() {
        finish();
    }

    /**
     * Reads the layout id from the first declared annotation, so the concrete activity must have
     * InjectLayout declared first; a missing annotation throws ArrayIndexOutOfBoundsException and
     * a different first annotation throws ClassCastException.
     */
    public int getAnnotation() {
        // assumption: the InjectLayout annotation is the first annotation declared on the class
        return ((InjectLayout) getClass().getDeclaredAnnotations()[0]).value();
    }

    @Override
    protected void onResume() {
        Debug.info();
        super.onResume();
        // Marks the service layer running on every resume, balancing the shutdown signal sent in
        // onPause.
        ServiceAPI.setRunning(true);
        LocationClient.initialise();
    }


    @Override
    protected void onStart() {
        Debug.info();
        // Reset on each start so a later finish can close down again.
        mClosedDown = false;
        super.onStart();
        // Registered only while started and unregistered in onStop, so bus events reach visible
        // activities only.
        mBus.registerNow(this);
    }

    @Override
    protected void onStop() {
        Debug.info();
        super.onStop();
        mBus.unregisterNow(this);
    }

    /**
     * Unbinding happens once per close down; mClosedDown stops onDestroy from unbinding a second
     * time after onPause already did.
     */
    private void performCloseDown() {
        mClosedDown = true;
        Debug.info("we are now shutting down....");
        mUnbinder.unbind();
    }

    /**
     * Called when we are going to the background
     */
    @Override
    protected void onPause() {
        Debug.info();
        super.onPause();
        ServiceAPI.sendShutdownSignal();
        // Only a finishing activity closes down here; an activity merely going to the background
        // keeps its bindings.
        if (isFinishing())
            performCloseDown();
    }

    @Override
    protected void onDestroy() {
        Debug.info();
        if (!mClosedDown) performCloseDown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Debug.info();
        // 1 means the presentation controller wants the app closed
        if (mPresentationController.onBackPressed(mUIState) == 1) finish();
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }
}
