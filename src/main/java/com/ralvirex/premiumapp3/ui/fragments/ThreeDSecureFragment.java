/*
 * Shows a 3-D Secure card-authentication page in a WebView, for either a booking or a top-up. show
 * or showFromTopUp packs the source and its content into the arguments, and onCreate reads them
 * back. onViewCreated loads a pre-auth message page, and Continue posts PaReq and AcsUrl to the
 * post page. The WebViewClient checks each finished URL for marker substrings: booking pages
 * trigger a server status check, whose bus events end in checkBookingSuccess, while top-up pages
 * close the screen directly. Every exit calls setManualPopBackStack, slides the root view away,
 * and only when the animation ends pops the back stack and raises the follow-up event or dialog.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_AFTER_3D_SECURE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_THREE_D_SECURE_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.ThreeDSecureResult;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreeDSecureContent;
import com.google.common.base.Strings;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@InjectLayout(R.layout.three_d_secure_screen)
public class ThreeDSecureFragment extends BaseFragment
{
	/**
	 * The same tag names the back stack entry, the fragment in its container and the entry that
	 * remotePopBackstack removes.
	 */
	public static final String FRAGMENT_TAG = ThreeDSecureFragment.class.getSimpleName();
	/**
	 * The source stored under PAYMENT_SOURCE_KEY decides which of the two content keys onCreate
	 * reads.
	 */
	public static final String BOOKING_CONTENT_KEY = "BOOKING_CONTENT";
	public static final String TOP_UP_CONTENT_KEY = "TOP_UP_CONTENT";
	public static final String PAYMENT_SOURCE_KEY = "PAYMENT_SOURCE";

	/**
	 * Chooses which content field is filled, how the post data is built and which URL markers
	 * onPageFinished reacts to.
	 */
	public enum ThreeDSecureSource { BOOKING, TOP_UP }

	public static final int ANIMATION_DURATION_MS = 300;

	@BindView(R.id.rl3DSecureScreen)
	View mRootView;

	@BindView(R.id.wv3DSecurePage)
	WebView wv3DSecurePage;

	@BindView(R.id.bttContinue)
	CustomButton bttContinue;

	@BindString(R.string.three_d_secure_title)
	String SCREEN_TITLE;

	/**
	 * Only the field that matches mSource is read from the arguments; the other stays null for the
	 * life of the fragment.
	 */
	private BookingContent mBooking;
	private ThreeDSecureContent mPaymentContent;
	private ThreeDSecureSource mSource;

	/**
	 * Matched with String.contains against finished page URLs, so the marker may appear anywhere
	 * in the URL, including its query.
	 */
	private static final String SAGE_PAY_AUTHORIZED_BOOKING = "ViewBooking";
	private static final String SAGE_PAY_AUTHORIZED_LOYALTY = "SagePayAuthorized";

	/**
	 * For bookings, the authorised and unauthorised markers are handled the same way: either one
	 * only means the form was submitted, and the server decides the outcome.
	 */
	private static final String SAGE_PAY_UNAUTHORIZED_BOOKING = "termurl";
	private static final String SAGE_PAY_UNAUTHORIZED_LOYALTY = "SagePayUnauthorized";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSource = (ThreeDSecureSource) getArguments().getSerializable(PAYMENT_SOURCE_KEY);

		if (mSource != null)
		{
			// show and showFromTopUp always store a source, so one of these two cases runs for
			// fragments created through them.
			switch (mSource)
			{
				case BOOKING:
					mBooking = (BookingContent) getArguments().getParcelable(BOOKING_CONTENT_KEY);
					break;
				case TOP_UP:
					mPaymentContent = (ThreeDSecureContent) getArguments().getParcelable(TOP_UP_CONTENT_KEY);
					break;
			}
		}
	}

	@Override
	public String getFragmentTag()
	{
		return FRAGMENT_TAG;
	}

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
	{
		// Adding to the back stack under FRAGMENT_TAG lets a single pop by that name undo the
		// replace.
		return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
	}

	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
	{
		// popBackStack only queues the pop, so there is no transaction to hand back and null is
		// returned.
		fragmentManager.popBackStack();
		return null; //remote pop back stack successfully removes fragment
	}

	@OnClick({R.id.bttContinue})
	public void onContinue()
	{
		// Nothing is posted until the user presses Continue on the pre-auth message page.
		load3DSecurePage();
	}

	public static void show(PresentationController controller, BookingContent mBooking)
	{
		Bundle args = new Bundle();
		args.putSerializable(PAYMENT_SOURCE_KEY, ThreeDSecureSource.BOOKING);
		args.putParcelable(BOOKING_CONTENT_KEY, mBooking);

		ThreeDSecureFragment fragment = new ThreeDSecureFragment();
		fragment.setArguments(args);
		controller.showFragment(fragment);
	}

	public static void showFromTopUp(PresentationController controller, ThreeDSecureContent pendingPayment)
	{
		Bundle args = new Bundle();
		args.putSerializable(PAYMENT_SOURCE_KEY, ThreeDSecureSource.TOP_UP);
		args.putParcelable(TOP_UP_CONTENT_KEY, pendingPayment);

		ThreeDSecureFragment fragment = new ThreeDSecureFragment();
		fragment.setArguments(args);
		controller.showFragment(fragment);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Builds the title event from the string bound to SCREEN_TITLE in the view binding.
		new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);

		// The client is set before the first loadUrl, so the pre-auth page also goes through
		// onPageStarted and onPageFinished. It is only acted on if its URL contains one of the
		// markers.
		wv3DSecurePage.setWebViewClient(mClient);
		WebSettings webSettings = wv3DSecurePage.getSettings();
		// Script and zoom settings apply to every page this view loads, including the posted
		// authentication form.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		String preAuthURL = Settings.getInstance().getTranslatedSettings().getSagePreAuthMessageURL();

		wv3DSecurePage.loadUrl(preAuthURL);
		animateIn();
	}

	private void load3DSecurePage()
	{
		// Continue is never shown again in this class, so the form can be posted only once per
		// screen.
		bttContinue.setVisibility(View.GONE);

		// Empty defaults hold only if mSource matches neither case.
		String paReq = "";
		String AcsURL = "";
		String postPage = "";
		switch (mSource)
		{
			case BOOKING:
				ThreeDSecureResult threeDSecureResult = mBooking.getThreeDSecureResult();
				// Backslashes from the escaped server string are removed. Spaces become '+', so a
				// PaReq of "ab c" is posted as "ab%2Bc" once encoded below, matching a '+' that was
				// decoded into a space.
				paReq = threeDSecureResult.getPaReq().replace("\\", "").replace(" ", "+"); // paReq URL encodings.
				AcsURL = threeDSecureResult.getAcsUrl().replace("\\", "");  // remove escape backslashes
				postPage = threeDSecureResult.getThreeDSecurePostPage().replace("\\", ""); // remove escape backslashes
				break;
			case TOP_UP:
				paReq = mPaymentContent.paReq.replace("\\", "").replace(" ", "+"); //encoding of paReq URL characters.
				AcsURL = mPaymentContent.acsUrl.replace("\\", "");  // remove escape backslashes
				postPage = mPaymentContent.threeDSecurePostPage.replace("\\", ""); // remove escape backslashes
				if(!Strings.isNullOrEmpty(mPaymentContent.loyaltyEmail))
				{
					postPage = postPage + "/" + mPaymentContent.loyaltyEmail;
				}
				break;
		}

		// Both values are URL-encoded so reserved characters in them survive the form body.
		try
		{
			String postData = String.format("PaReq=%s&AcsUrl=%s", URLEncoder.encode(paReq, "UTF-8"), URLEncoder.encode(AcsURL, "UTF-8")); // format post data with URL and encoded paReq
			// postUrl sends these bytes as the body of a POST to postPage and shows the response
			// in the same WebView.
			wv3DSecurePage.postUrl(postPage, postData.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException ex)
		{
		}
	}

	/**
	 * One client serves every page load for the life of the fragment and reads mSource, mBooking
	 * and the presentation controller when each callback fires.
	 */
	private WebViewClient mClient = new WebViewClient()
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			// Each page start shows the waiting screen and each page finish dismisses it, so
			// redirects show and hide it once per page.
			mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

			switch (mSource)
			{
				case BOOKING:
					if (url.contains(SAGE_PAY_UNAUTHORIZED_BOOKING) || url.contains(SAGE_PAY_AUTHORIZED_BOOKING)) // Authorisation page has been submitted we now check the booking status on the server.
					{
						// The fragment stays open until the status result arrives through one of
						// the checkBookingStatus handlers.
						ServiceAPI.sendCheckBookingStatus(mBooking.getBookingId());
					}
					break;
				case TOP_UP:
					// The failure marker is tested first, so a URL containing both markers counts
					// as a failure.
					if (url.contains(SAGE_PAY_UNAUTHORIZED_LOYALTY))
					{
						mPresentationController.setManualPopBackStack();
						animateAway(new AnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								mPresentationController.remotePopBackstack(FRAGMENT_TAG);
								new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.three_d_secure_dialogue_title, R.string.three_d_secure_authorisation_failed_message,
										R.string.three_d_secure_dialogue_close, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
							}
						});
					}
					else if (url.contains(SAGE_PAY_AUTHORIZED_LOYALTY)) // Top-up authorised.
					{
						// On success the page is hidden before the slide-out, while the failure
						// branch leaves it visible during the animation.
						wv3DSecurePage.setVisibility(View.INVISIBLE);
						mPresentationController.setManualPopBackStack();
						animateAway(new AnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								mPresentationController.remotePopBackstack(FRAGMENT_TAG);
								new EVENT_TOP_UP_THREE_D_SECURE_SUCCESS();
							}
						});
					}
					break;
			}
		}
	};

	private void animateIn()
	{
		Debug.info();
		mRootView.setVisibility(View.INVISIBLE);
		// The root view is set invisible before it slides in from the right with fading alpha over
		// ANIMATION_DURATION_MS (300 ms).
		new AnimatorBuilder().with(mRootView).animateFromRight(ANIMATION_DURATION_MS, mRootView).withAlpha().perform();
	}

	private void animateAway(AnimatorListener listener)
	{
		// The listener is attached to the top animator, and its onAnimationEnd is where every exit
		// path pops the fragment.
		new AnimatorBuilder().with(mRootView).animateToRight(ANIMATION_DURATION_MS, mRootView).withAlpha().setTopAnimatorListener(listener).perform();
	}

	private void animateAway()
	{
		// Used only by the back key: it pops the fragment and raises no event or dialog.
		animateAway(new AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mPresentationController.remotePopBackstack(FRAGMENT_TAG);
			}
		});
	}

	@Override
	public void onBackKeyPressed()
	{
		if (isVisible()) // Only handles back button presses when fragment is currently on-screen.
		{
			// The manual pop flag is set before the slide-out, so the pop happens at the end of
			// the animation.
			mPresentationController.setManualPopBackStack();
			animateAway();
		}
	}

	@Override
	public Object getBusContext()
	{
		// The fragment itself is the bus context, and the two checkBookingStatus overloads below
		// are its Otto @Subscribe handlers.
		return this;
	}

	@Subscribe
	public void checkBookingStatus(EVENT_CHECK_BOOKING_STATUS_ERROR error)
	{
		// A failed status request is treated the same as a response with no booking, which shows
		// the "unsure" dialog.
		checkBookingSuccess(null);
	}

	@Subscribe
	public void checkBookingStatus(EVENT_CHECK_BOOKING_STATUS_RESPONSE response)
	{
		// getBooking may return null, which also leads to the "unsure" branch.
		checkBookingSuccess(response.getBooking());
	}

	private void checkBookingSuccess(BookingContent travelCard)
	{
		if (travelCard == null) // If either the request to the server fails, or no booking is returned then the auth status is unknown
		{
			mPresentationController.setManualPopBackStack();
			animateAway(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					mPresentationController.remotePopBackstack(FRAGMENT_TAG);
					// In the two-button dialog, confirming opens the booking list and cancelling
					// calls the booking vendor for mBooking.
					final CustomMessageDialogFragment.OnConfirmListener listener = new CustomMessageDialogFragment.OnConfirmListener()
					{
						@Override
						public void onConfirm(String message) // Show upcoming jobs screen.
						{
							mPresentationController.showBookingListScreen();
						}
					};

					final CustomMessageDialogFragment.OnCancelListener cancelListener = new CustomMessageDialogFragment.OnCancelListener()
					{
						@Override
						public void onCancel() // Call the booking vendor.
						{
							mPresentationController.callBookingVendor(getContext(), mBooking);
						}
					};

					new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.three_d_secure_authorisation_unsure_title, R.string.three_d_secure_authorisation_unsure_message,
							R.string.three_d_secure_authorisation_unsure_bookings, R.string.three_d_secure_authorisation_unsure_call,
							CustomMessageDialogFragment.DIALOG_STYLE.TWO_BUTTON, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING, (byte) 0, 0, 0, -1, listener, cancelListener);
				}
			});
		}
		else if (travelCard.is3dSecureAuthorised()) // If authorisation successful
		{
			wv3DSecurePage.setVisibility(View.INVISIBLE);
			mPresentationController.setManualPopBackStack();
			animateAway(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					// Order of steps: mark the booking as in progress, pop this screen, request a
					// refresh, then raise the place-booking event.
					LocationClient.getInstance().setInProgressBooking(mBooking);
					mPresentationController.remotePopBackstack(FRAGMENT_TAG);
					ServiceAPI.sendRefreshBooking(mBooking.getBookingId());
					new EVENT_PLACE_BOOKING_AFTER_3D_SECURE(mBooking);
				}
			});
		}
		else // If authorisation was unsuccessful
		{
			mPresentationController.setManualPopBackStack();
			animateAway(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					mPresentationController.remotePopBackstack(FRAGMENT_TAG);
					new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.three_d_secure_dialogue_title, R.string.three_d_secure_authorisation_failed_message,
							R.string.three_d_secure_dialogue_close, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
				}
			});
		}
	}
}
