/*
 * Lets the user correct the pickup address line on a screen laid over the current one. show()
 * packs the Address into the arguments and onCreate unpacks it. onViewCreated fills the field,
 * places the cursor and fades the pickup button, and the keyboard follows after a delay. Done, the
 * pickup button, the back key and a tap on the clear button over an empty field all lead to
 * close() while the fragment is shown. close() posts a back event, fades the button back and hides
 * the keyboard. When the text is not blank, Done first writes the first comma-separated part into
 * the Address and announces it as the pickup.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_BACK_BUTTON_PRESSED;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.Utility;

@InjectLayout(R.layout.edit_address_screen2)
public class EditAddressForegroundFragment extends BaseFragment {
	/**
	 * Used as the fragment tag when the fragment is added, and as the tag for the manual
	 * back-stack pop in animateAway.
	 */
	private static final String FRAGMENT_TAG = EditAddressForegroundFragment.class.getSimpleName();
	/**
	 * Back-stack entry name: getFragmentTransaction pushes under it and
	 * getFragmentRemovalTransaction pops to it.
	 */
	private static final String SCREEN_NAME = PresentationController.ScreenSets.EDIT_ADDRESS_SCREEN.toString();
	private static final int ANIMATION_DURATION_MS = 300;
	private static final int SHOW_KEYBOARD_AFTER_DELAY = 1000;
	/**
	 * Bundle key shared by show() and onCreate(); the address only arrives if both use it.
	 */
	private static final String CURRENT_ADDRESS = "CURRENT_ADDRESS";

	@BindView(R.id.txtPickupAddress) public CustomAutoCompleteTextView txtPickupAddress;
	@BindView(R.id.edit_address) public View mEditAddressFrame;
	@BindView(R.id.pickupButtonLayout) public View vPickupButton;

	/**
	 * Address being edited. On Done its first address line is overwritten in place and the object
	 * is sent out in the event.
	 */
	private Address mCurrentAddress;

	@OnClick(R.id.bttPickupButton)
	public void mainClickListenerHandler() {
		Debug.info("Pickup button clicked!");
		// The same as Done: the edited line is handed on and the screen closes with its backdrop,
		// which frees the map again.
		txtPickupAddressOnEditHandler.onEditorAction(txtPickupAddress, EditorInfo.IME_ACTION_DONE, null);
	}

	@OnClick(R.id.bttRightEmbeddedIconButton)
	public void clearPickupText() {
		// The first tap clears the text. A tap on an already empty field closes the screen without
		// sending any address.
		if (txtPickupAddress.getText().toString().isEmpty()) close();
		else txtPickupAddress.setText("");
	}

	/**
	 * Callback that animateAway runs as its fade starts, only when the close was started via
	 * OTHER.
	 */
	private interface START_METHOD {
		void start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the fragment must be built through show(), since getArguments() is null
		// otherwise and this line throws.
		mCurrentAddress = getArguments().getParcelable(CURRENT_ADDRESS);
	}

	private void animateIn(final View vScreenView) {
		Debug.info();
		// Posting twice defers the animation by two turns of the UI thread's message queue, behind
		// work already queued there.
		vScreenView.post(new Runnable() {
			@Override
			public void run() {
				vScreenView.post(new Runnable() {
					@Override
					public void run() {
						new AnimatorBuilder()
								.with(vPickupButton)
								.fadeOut(ANIMATION_DURATION_MS, vPickupButton)
								.setTopAnimatorListener(new AnimatorListener() {

									@Override
									public void onAnimationStart(Animator animator) {
										// Visibility is switched on at animation start; until then
										// the button keeps the visibility the layout gave it.
										vPickupButton.setVisibility(View.VISIBLE);
									}
								})
								.withAlpha()
								.perform();
						Debug.info("trying to animate in from top....");

					}
				});
			}
		});
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		Debug.info();
		// Focus comes first so the selection calls below and the delayed showKeyboard act on this
		// field.
		txtPickupAddress.requestFocus();

		String addressLine = mCurrentAddress.getAddressLine(0);
		txtPickupAddress.setText(addressLine);
		txtPickupAddress.setSelection(0);
		txtPickupAddress.setBackKeyListener(this);
		txtPickupAddress.setOnEditorActionListener(txtPickupAddressOnEditHandler);

		// Text containing a digit gets its selection from Utility.findFirstAndLastDigit. Text
		// without digits gets a leading space if it lacks one.
		if (Utility.containsDigit(addressLine)) txtPickupAddress.setSelection(Utility.findFirstAndLastDigit(addressLine));
		else
			if (!Utility.containsSpaceAsFirstCharacter(txtPickupAddress)) txtPickupAddress.setText(Utility.addSpaceAsFirstCharacter(txtPickupAddress));

		mEditAddressFrame.setVisibility(View.VISIBLE);

		animateIn(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The keyboard is requested with SHOW_KEYBOARD_AFTER_DELAY as the delay rather than at
		// once.
		mPresentationController.showKeyboard(txtPickupAddress, SHOW_KEYBOARD_AFTER_DELAY);
	}

	/**
	 * As the fade starts, hides the pickup button and runs start_method when started_via is OTHER.
	 * It then pops this fragment by tag if the controller reports manual back-stack popping.
	 */
	private void animateAway(final STARTED_VIA started_via, final START_METHOD start_method) {
		new AnimatorBuilder()
				.with(vPickupButton)
				.fadeIn(ANIMATION_DURATION_MS, vPickupButton)
				.setTopAnimatorListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {
						vPickupButton.setVisibility(View.INVISIBLE);
						// start_method is only touched for OTHER, so the back-button path in
						// close() may pass null.
						if (started_via == STARTED_VIA.OTHER) start_method.start();
						if (mPresentationController.isManualPopBackStack()) mPresentationController.remotePopBackstack(FRAGMENT_TAG);
					}
				})
				.withAlpha()
				.perform();
	}

	@Override
	public void onBackKeyPressed() {
		Debug.info();
		// Does nothing while the fragment is not shown, so a late Done or back key sends no back
		// event.
		if (isVisible()) close();
	}

	private void close() {
		// Bus listeners learn of the close before the fade starts and the keyboard is hidden.
		mBus.post(new EVENT_BACK_BUTTON_PRESSED());
		animateAway(STARTED_VIA.STARTED_VIA_BACKBUTTON, null);
		mPresentationController.hideKeyboard(txtPickupAddress);
	}

	private TextView.OnEditorActionListener txtPickupAddressOnEditHandler = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Only Done is handled; every other action just returns false.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				String inputText = txtPickupAddress.getText().toString();

				// The flag is set only when the text differs from the original line: true for new
				// text, false if the field was blanked. Unchanged text leaves the flag as it was.
				if (!inputText.equals(mCurrentAddress.getAddressLine(0)))
					BookingFragment.isBookingPickupEdited = !inputText.trim().isEmpty();

				if (!inputText.trim().isEmpty()) {
					// Only the part before the first comma becomes the address line
					String[] parts = inputText.split(",\\s?");
					// Needed because text made only of separators, such as ",", is non-blank but
					// splits to an empty array. "12 Main St, Springfield" gives "12 Main St".
					if (parts.length > 0) {
						mCurrentAddress.setAddressLine(0, parts[0].trim());
						// The event posts itself: LocationClient takes it as the pickup.
						new EVENT_ADDRESS_AVAILABLE(mCurrentAddress, true, LocationAddress.TARGET_ADDRESS_TYPE.PICKUP_ADDRESS, false, false);
					}
				}
				// Closes whether or not an address was sent. Blank text closes without touching
				// the Address.
				onBackKeyPressed();
			}
			// Returning false leaves the action unconsumed, so the TextView's own handling still
			// runs.
			return false;
		}
	};

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
		// add() keeps the screen below in place under this one.
		return fragmentManager.beginTransaction()
				.addToBackStack(SCREEN_NAME)
				.add(R.id.fragment_container, this, FRAGMENT_TAG);
	}

	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
		// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the SCREEN_NAME entry itself is
		// popped along with any above it. The pop happens here, hence the null result.
		fragmentManager.popBackStack(SCREEN_NAME, 1);
		return null;
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	public static void show(PresentationController presentationController, Address curAddress) {
		Bundle bdlArgs = new Bundle(1);
		bdlArgs.putParcelable(CURRENT_ADDRESS, curAddress);
		EditAddressForegroundFragment fragment = new EditAddressForegroundFragment();
		fragment.setArguments(bdlArgs);
		presentationController.showFragment(fragment);
	}

	@Override
	public void onDestroyView() {
		Debug.info();
		// Hides the keyboard as the view goes, which also covers exits that bypass close().
		mPresentationController.hideKeyboard(txtPickupAddress);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Debug.info();
	}

	@Override
	public Object getBusContext() {
		return this;
	}
}
