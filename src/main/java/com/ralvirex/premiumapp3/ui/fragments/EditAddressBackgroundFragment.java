/*
 * Provides a backdrop for editing an address. show() stores a pixel centre and a fractional centre
 * in the arguments, and onCreate reads them back. onViewCreated centres a radial gradient at the
 * fractional point and shrinks the see-through view from double size around the pixel point. The
 * fragment goes on the back stack under the screen name and is removed by popping through that
 * entry. A back press, whether it arrives from the bus or the fragment callback, fades the edit
 * view out and pops by tag when the fade ends.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BACK_BUTTON_PRESSED;
import com.ralvirex.premiumapp3.events.EVENT_HIDE_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.edit_address_screen)
public class EditAddressBackgroundFragment extends BaseFragment{


 	private static final String FRAGMENT_TAG = "EditAddressBackgroundFragment";
 	private static final String SCREEN_NAME = PresentationController.ScreenSets.EDIT_ADDRESS_SCREEN.toString();
 	/**
 	 * These are argument keys. The two ratio values are fractions of the view's size, which is the
 	 * form setGradientCenter expects.
 	 */
 	private final static String CENTRE_X = "CENTRE_X";
 	private final static String CENTRE_Y = "CENTRE_Y";
 	private final static String CENTRE_X_RATIO = "CENTRE_X_RATIO";
 	private final static String CENTRE_Y_RATIO = "CENTRE_Y_RATIO";

 	private float centreX;
 	private float centreY;
 	private float centreXRatio;
 	private float centreYRatio;
 	private static final int ANIMATION_DURATION_MS = 300;

 	@BindView(R.id.seethroughview)
    View mSeeThroughView;

 	@BindView(R.id.editAddressView)
    View mEditAddressView;

 	public EditAddressBackgroundFragment() {}

 	@Override
	public void onActivityCreated( Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        new EVENT_MAP_LOCATION_FOCUS_REQUIRED();
        // The manual-pop flag is set as soon as the activity exists and again on every back press.
        mPresentationController.setManualPopBackStack();
	}

	 @Override
	    public void onResume(){
	        super.onResume();
	        new EVENT_SHOW_VEHICLE_MARKER(false);
	    }

	    @Override
	    public void onPause(){
	        super.onPause();
	        new EVENT_HIDE_VEHICLE_MARKER(false);
	    }

	 @Override
	    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
	       return  fragmentManager
	                .beginTransaction()
	                .addToBackStack(SCREEN_NAME)
	                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
	    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so this pops the entry named SCREEN_NAME
            // together with everything above it.
            fragmentManager.popBackStack(SCREEN_NAME,1);
            return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    public static void show(PresentationController presentationController,float centreX, float centreY, float centreXRatio, float centreYRatio) {

    	Bundle bundle = new Bundle(4);
    	bundle.putFloat(CENTRE_X, centreX);
    	bundle.putFloat(CENTRE_Y, centreY);
    	bundle.putFloat(CENTRE_X_RATIO, centreXRatio);
    	bundle.putFloat(CENTRE_Y_RATIO, centreYRatio);

     	final EditAddressBackgroundFragment f = new EditAddressBackgroundFragment();
    	f.setArguments(bundle);
    	presentationController.showFragment(f);
    }


  	private void animateAway(){

 		// Fades the edit view out over 300 ms and pops this fragment by tag only after the fade
 		// completes.
 		performAnimation(ANIMATION_TYPE.FADE_OUT_ALPHA, mEditAddressView,ANIMATION_DURATION_MS,new AnimatorListener() {
 		    @Override
 		    public void onAnimationEnd(Animator animation) {
 		        mPresentationController.remotePopBackstack(FRAGMENT_TAG);
 		    }
 		});

 	}

    @Subscribe
 	public void handleBackKeyPressed(EVENT_BACK_BUTTON_PRESSED back_button_pressed) {
 		Debug.info();
 		// When the fragment is not visible, the fade and pop are skipped, but the manual-pop flag
 		// is still set.
 		if (isVisible()) {
 			animateAway();
 		}
        mPresentationController.setManualPopBackStack();
 		new EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED();
 	}

 	@Override
	public void onBackKeyPressed() {
 		// The handler never reads its event argument, so passing null is enough here.
 		handleBackKeyPressed((EVENT_BACK_BUTTON_PRESSED)null);
	}

 	@Override
	public void onCreate(Bundle savedInstanceState) {
		Debug.info();
		super.onCreate(savedInstanceState);

        // As a precondition, the arguments must come from show(); a fragment created without them
        // has no bundle to read.
        Bundle bundle = getArguments();

		// Bundle.getFloat returns 0f for a missing key, which puts the centre at the origin.
		centreX = bundle.getFloat(CENTRE_X);
		centreY = bundle.getFloat(CENTRE_Y);
		centreXRatio = bundle.getFloat(CENTRE_X_RATIO);
		centreYRatio = bundle.getFloat(CENTRE_Y_RATIO);

	}

    /**
     * Scales the see-through view in around the given centre
     */
    private void animateIn(View customFragmentLayout) {
        Debug.info();

		// For example, ratios of 0.5 and 0.5 place the radial fade at the middle of the
		// see-through view.
		final GradientDrawable bg = (GradientDrawable) getResources().getDrawable(R.drawable.radial_fade);
		bg.setGradientCenter(centreXRatio, centreYRatio);
		mSeeThroughView.setBackground(bg);

        // The view scales from 2x down to 1x on both axes, pivoting on (centreX, centreY) in
        // pixels relative to the view, and decelerates over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(2.0f, 1f, 2.0f, 1f, centreX, centreY);

        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(ANIMATION_DURATION_MS);

        mSeeThroughView.startAnimation(animation);

	}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.info();

        animateIn(view);

    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
