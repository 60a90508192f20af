/*
 * Collects an account identifier and password, asks the processing service to validate them, and
 * on a valid reply asks it to save the account under the returned name. Both requests go out
 * through ProcessingService.sendMessage, and replies come back to the @Subscribe handlers. The
 * flow runs from the button or keyboard Done, to the validation reply, to the save reply or a
 * warning dialog. The screen slides in from the right when its view is created and slides out to
 * the right when it leaves. A back-key exit sets the presentation controller's manual pop flag
 * before the exit animation and reads it when the animation ends.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_ACCOUNT_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_ACCOUNT_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.common.base.Strings;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.add_account_screen)
public class AddAccountFragment extends BaseFragment
{
	/**
	 * Serves as the back stack entry name, the fragment tag and the tag given to
	 * remotePopBackstack on exit.
	 */
	private static final String FRAGMENT_TAG = "AddAccountFragment";

	/**
	 * Shared by the entry and exit animations, so both last 300 ms.
	 */
	private static final int ANIMATION_DURATION_MS = 300;

	@BindView(R.id.rlAddAccount)
	RelativeLayout mRootView;
	@BindView(R.id.lblAccountPreamble)
	TextView mLblAccountPreamble;
	@BindView(R.id.txtAccountId)
	EditText mTxtAccountId;
	@BindView(R.id.txtAccountPassword)
	EditText mTxtPassword;

	@Override
	public String getFragmentTag()
	{
		return FRAGMENT_TAG;
	}

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
	{
		// Replacing the container's content and recording the transaction on the back stack lets a
		// later popBackStack restore the previous fragment.
		return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
	}

	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
	{
		// Removal happens by popping the back stack directly, so no transaction is built and the
		// caller receives null.
		fragmentManager.popBackStack();
		return null;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The preamble string resource is a format string filled with the app title from Settings.
		mLblAccountPreamble.setText(String.format(getString(R.string.add_account_preamble),
				Settings.getInstance().getAppTitle()));
		// Only the password field gets the Done handler, so the keyboard's Done action submits
		// from that field.
		mTxtPassword.setOnEditorActionListener(mEditorActionListener);

		animateIn();
	}

	@Override
	public void onBackKeyPressed()
	{
		// The key press is ignored while the fragment is not visible; otherwise the flag is set
		// first so the end listener in animateAway(View) pops the back stack.
		if (isVisible())
		{
			mPresentationController.setManualPopBackStack();
			animateAway(mRootView);
		}
	}


	@OnClick(R.id.bttAddAccount)
	public void onClick(View v)
	{
		validateAndSaveAccount();
	}

	/**
	 * Reads both fields at call time and sends a validation request; the result arrives later in
	 * handleValidateAccountResponse or handleValidateAccountError.
	 */
	private void validateAndSaveAccount()
	{
		Bundle parameters = new Bundle();
		parameters.putString("cabExchangeIdentifier", mTxtAccountId.getText().toString());
		parameters.putString("password", mTxtPassword.getText().toString());
		ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_ACCOUNT_REQUEST, parameters);

		Utility.hideKeyboard(mRootView);
	}

	private void animateIn()
	{
		Debug.info();

		// Entry animation

		new AnimatorBuilder()
				.with(mRootView)
				.animateFromRight(ANIMATION_DURATION_MS, mRootView)
				.withAlpha()
				.perform();
	}

	/**
	 * The listener is attached to the top animator, so its onAnimationEnd runs once the slide-out
	 * finishes and the caller decides what happens next.
	 */
	private void animateAway(View theView, AnimatorListener animListener)
	{
		Debug.info();

		// Exit animation
		new AnimatorBuilder()
				.with(theView)
				.animateToRight(ANIMATION_DURATION_MS, mRootView)
				.withAlpha()
				.setTopAnimatorListener(animListener)
				.perform();

	}

	/**
	 * Back-key exit path: the pop happens only if the manual pop flag is still set when the
	 * animation ends.
	 */
	private void animateAway(View theView)
	{
		animateAway(theView, new AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				Debug.info();

				if (mPresentationController.isManualPopBackStack())
				{
					mPresentationController.remotePopBackstack(FRAGMENT_TAG);
				}
			}
		});
	}

	@Override
	public Object getBusContext()
	{
		return this;
	}

	public static void show(PresentationController presentationController)
	{
		presentationController.showFragment(new AddAccountFragment());
	}

	/**
	 * Returns false even after handling Done, so the event is not marked consumed and the editor's
	 * default Done handling still runs.
	 */
	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
		{
			if (actionId == EditorInfo.IME_ACTION_DONE)
			{
				mPresentationController.hideKeyboard(textView);
				validateAndSaveAccount();
			}

			return false;
		}
	};

	@Subscribe
	public void handleValidateAccountResponse(EVENT_VALIDATE_ACCOUNT_RESPONSE validateAccountResponse)
	{
		// A reply counts as valid only when the event, its payload and non-empty payload content
		// are all present; that content becomes the account name in the save request, and any
		// other reply shows the invalid-account warning.
		if (validateAccountResponse != null && validateAccountResponse.getValidateAccount().payload != null &&
				!Strings.isNullOrEmpty(validateAccountResponse.getValidateAccount().payload.content))
		{
			Bundle parameters = new Bundle();
			parameters.putString("cabExchangeIdentifer", mTxtAccountId.getText().toString());
			parameters.putString("password", mTxtPassword.getText().toString());
			parameters.putString("accountName", validateAccountResponse.getValidateAccount().payload.content);

			ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_ACCOUNT_REQUEST, parameters);
		}
		else
		{
			new EVENT_UI_SHOW_MESSAGE_DIALOG(
					R.string.add_account_error_title,
					R.string.add_account_invalid_account,
					R.string.add_account_error_close,
					CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
		}
	}

	/**
	 * Validation failures use the same title, message and close strings as an invalid validation
	 * reply.
	 */
	@Subscribe
	public void handleValidateAccountError(EVENT_VALIDATE_ACCOUNT_ERROR validateAccountError)
	{
		new EVENT_UI_SHOW_MESSAGE_DIALOG(
				R.string.add_account_error_title,
				R.string.add_account_invalid_account,
				R.string.add_account_error_close,
				CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
	}

	/**
	 * Save failures show the same warning strings as validation failures.
	 */
	@Subscribe
	public void handleSaveAccountError(EVENT_SAVE_ACCOUNT_ERROR saveAccountError)
	{
		new EVENT_UI_SHOW_MESSAGE_DIALOG(
				R.string.add_account_error_title,
				R.string.add_account_invalid_account,
				R.string.add_account_error_close,
				CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
	}

	/**
	 * A successful save animates out with its own listener, which returns to the payment method
	 * list instead of taking the back-key pop path, so the manual pop flag plays no part here.
	 */
	@Subscribe
	public void handleSaveAccount(EVENT_SAVE_ACCOUNT_RESPONSE saveAccountResponse)
	{
		animateAway(mRootView, new AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mPresentationController.popToPaymentMethodList();
			}
		});
	}
}
