/*
 * Lists the user's payment methods so one can be chosen, added or removed, and keeps the list in
 * step with server responses that arrive as bus events. show() sets the close-on-select, national
 * and source flags before the fragment is attached, and onCreate restores them after recreation.
 * onViewCreated builds the adapter from those flags, and every list update passes through
 * updatePaymentDetails. Closing always animates the screen out first and pops the back stack once
 * the animation ends. The delete, save-card and set-default responses each re-request the list, so
 * the screen ends on fresh server data.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHOD_SELECTED;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.common.base.Strings;
import com.judopay.model.Receipt;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

@InjectLayout(R.layout.select_payment_methods)
public class SelectPaymentMethodFragment extends BaseFragment implements PaymentMethodListRecyclerAdapter.PaymentMethodListListener {
	private static final String FRAGMENT_TAG = "SelectPaymentMethodFragment";
	private static final String SCREEN_NAME = PresentationController.ScreenSets.SELECT_PAYMENT_METHOD.toString();
	private static final int ANIMATION_DURATION_MS = 300;

	@BindView(R.id.select_payment_methods_screen)
	public View mPaymentMethodsScreen;
	@BindString(R.string.select_payment_methods_screen_title)
	public String SCREEN_TITLE;
	@BindView(R.id.gratuityHolder)
	public FrameLayout mGratuityHolder;
	@BindView(R.id.select_payment_methods_please_choose_payment_method)
	public TextView mPaymentMethodDescription;
	@BindView(R.id.topBitmap)
	public ImageView mTopScreenSegment;
	@BindView(R.id.bottomBitmap)
	public ImageView mBottomScreenSegment;
	@BindView(R.id.cityRecyclerView)
	public RecyclerView mRecyclerView;
	@BindView(R.id.bttAddPaymentButton)
	public CustomButton mBttAddPayment;

	private static final String STATE_CLOSE_ON_SELECT = "closeOnSelect";
	private static final String STATE_IS_NATIONAL = "isNational";
	private static final String STATE_SOURCE = "source";

	private boolean mCloseOnSelect = true;
	private boolean mIsNational = false;
	private MenuItem mAddMenuItem;
	private PaymentListPageSource mSource;

	private List<GetPaymentMethodsContent> mCurrentPaymentMethods = new ArrayList<>();
	private PaymentMethodListRecyclerAdapter mPaymentMethodListAdapter;

	private List<GetPaymentMethodsContent> mAddablePaymentMethods = new ArrayList();

	/**
	 * Handles the result of the JudoPay card screen. Results from any other request code are
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Debug.info("requestCode " + requestCode + " resultCode = " + resultCode);
		// JudoPay card registration result: 1 = error, 2 = declined
		if (requestCode == Utility.JUDO_REQUEST_CODE) {
			switch (resultCode) {
				case Activity.RESULT_OK: {
					Debug.info("Success!");
					// On success the receipt is sent to the server to save the card. The progress
					// screen stays up until a later list update dismisses it.
					Receipt receipt = data.<Receipt>getParcelableExtra("JudoPay-receipt");
					ServiceAPI.sendSaveJudoPayCreditCardUsingToken(receipt);
					mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
				}
				break;

				case 1: {
					Debug.info("Error!");
					Receipt receipt = null;
					// The extra is read defensively on the error path; a missing receipt falls
					// through to the default error text.
					try
					{
						receipt = data.<Receipt>getParcelableExtra("JudoPay-receipt");
					}
					catch (Exception e){}

					String errorMessage = (receipt != null && !Strings.isNullOrEmpty(receipt.getErrorExplanation())) ?
							receipt.getErrorExplanation() :
							ApplicationInstance.getContext().getResources().getString(R.string.credit_card_error_default_text);

					ServiceAPI.handleJudoPayCreditCardError(errorMessage);
				}
				break;

				case 2: {
					Debug.info("Declined!");
					ServiceAPI.handleJudoPayCreditCardDeclined();
				}
				break;
			}
		}
	}

	/**
	 * Opens the add-payment screen only after the slide-out animation ends. The LOYALTY source is
	 * passed on as a flag.
	 */
	public void addPaymentMethod() {
		animateAway(mRecyclerView, new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mPresentationController.showSelectAddPayment(mSource == PaymentListPageSource.LOYALTY);
			}
		});
	}

	@OnClick(R.id.bttAddPaymentButton)
	public void addPaymentMethodClicked() {
		animateAway(mRecyclerView, new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mPresentationController.showSelectAddPayment(mSource == PaymentListPageSource.LOYALTY);
			}
		});
	}

	/**
	 * Returns the first entry that is both default and in use, or null when none qualifies or the
	 * list is empty.
	 */
	private GetPaymentMethodsContent getCurrentPaymentMethod() {
		for (GetPaymentMethodsContent paymentMethod : mCurrentPaymentMethods)
		{
			if (paymentMethod.isDefault && paymentMethod.isInUse)
			{
				return paymentMethod;
			}
		}
		return null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		// Without saved state the fields keep the values show() assigned.
		if (savedInstanceState != null) {
			mCloseOnSelect = savedInstanceState.getBoolean(STATE_CLOSE_ON_SELECT, mCloseOnSelect);
			mIsNational = savedInstanceState.getBoolean(STATE_IS_NATIONAL, mIsNational);
			mSource = (PaymentListPageSource) savedInstanceState.getSerializable(STATE_SOURCE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_CLOSE_ON_SELECT, mCloseOnSelect);
		outState.putBoolean(STATE_IS_NATIONAL, mIsNational);
		outState.putSerializable(STATE_SOURCE, mSource);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The gratuity holder is read after the base inflation, so the base call must already have
		// bound the views.
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		getChildFragmentManager().beginTransaction().replace(mGratuityHolder.getId(), GratuitySelectionFragment.newInstance()).commit();
		Prefs prefs = Prefs.getInstance(getContext());
		// Example: with gratuity enabled, a MENU source and no stored setting, the setting becomes
		// 15; any stored setting is kept. A LOYALTY source or disabled gratuity forces NONE.
		if (prefs.isGratuityEnabled() && mSource != PaymentListPageSource.LOYALTY)
		{
			prefs.setGratuitySetting(prefs.isGratuitySettingDefined() ? prefs.getGratuitySetting() : AppGlobals.GratuitySetting.GRATUITY_SETTING_15);
		}
		else
		{
			prefs.setGratuitySetting(AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE);
			// Collapse the unused gratuity container
			ViewGroup.LayoutParams layoutParams = mGratuityHolder.getLayoutParams();
			layoutParams.height = 0;
			mGratuityHolder.setLayoutParams(layoutParams);
		}

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.add_item, menu);
		mAddMenuItem = menu.findItem(R.id.mnuAdd);
		// The add item starts hidden, and showAddPaymentButton hides it again whenever it runs.
		// Adding a method goes through the on-screen button.
		mAddMenuItem.setVisible(false);

		// The action view's own listener is set because taps on a custom action view do not reach
		// onOptionsItemSelected.
		mAddMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPaymentMethod();
			}
		});
	}

	/**
	 * Both animate helpers move mPaymentMethodsScreen, the whole screen container, whatever view
	 * is passed.
	 */
	private void animateIn(View view) {
		Debug.info();
		new AnimatorBuilder().with(mPaymentMethodsScreen).animateFromRight(ANIMATION_DURATION_MS, mPaymentMethodsScreen).withAlpha().perform();
	}

	private void animateAway(View view, AnimatorListener listener) {
		Debug.info();
		new AnimatorBuilder().with(mPaymentMethodsScreen).animateToRight(ANIMATION_DURATION_MS, mPaymentMethodsScreen).withAlpha().setTopAnimatorListener(listener).perform();
	}

	/**
	 * Pops the back stack only when the manual-pop flag is set, which onBackKeyPressed sets just
	 * before calling this.
	 */
	private void animateAway(View view) {
		animateAway(view, new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				Debug.info();
				if (mPresentationController.isManualPopBackStack())
				{
					mPresentationController.remotePopBackstack(FRAGMENT_TAG);
				}
			}
		});
	}

	@Override
	public void onBackKeyPressed() {
		Debug.info();
		// A back press while the fragment is hidden does nothing. When visible, the pop is
		// deferred until the slide-out has finished.
		if (isVisible())
		{
			mPresentationController.setManualPopBackStack();
			animateAway(mPaymentMethodsScreen);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		Debug.info();
		super.onActivityCreated(savedInstanceState);

		// The event instance is not stored; constructing it is the whole step of setting the
		// title.
		new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		Debug.info();
		super.onViewCreated(view, savedInstanceState);

		// mIsNational and mSource must already be set, by show() or restored state, because the
		// adapter reads them here.
		mPaymentMethodListAdapter = new PaymentMethodListRecyclerAdapter(this, mIsNational, mSource);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(mPaymentMethodListAdapter);

		if (mSource == PaymentListPageSource.BOOKING) {
			mPaymentMethodDescription.setText(R.string.select_payment_title_booking);
		}

		animateIn(view);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager manager) {
		return manager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
	}

	/**
	 * Pops immediately and returns null, so callers receive no transaction to commit.
	 */
	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager manager) {
		manager.popBackStack();
		return null;
	}

	/**
	 * Fields are set directly on the new instance; onSaveInstanceState then carries them across
	 * recreation.
	 */
	public static void show(PresentationController presentationController, boolean closeOnSelection, boolean isNational, PaymentListPageSource source) {
		SelectPaymentMethodFragment paymentMethodsFragment = new SelectPaymentMethodFragment();
		paymentMethodsFragment.mCloseOnSelect = closeOnSelection;
		paymentMethodsFragment.mIsNational = isNational;
		paymentMethodsFragment.mSource = source;
		presentationController.showFragment(paymentMethodsFragment);
	}

	/**
	 * Replaces the shown list with the in-use entries of result.content and records which entries
	 * can be added. It may also make a newly appeared method the default.
	 */
	private void updatePaymentDetails(GetPaymentMethodsResult result) {
		Debug.info();

		List<GetPaymentMethodsContent> oldPaymentMethods = new ArrayList<>();
		oldPaymentMethods.addAll(mCurrentPaymentMethods);

		mCurrentPaymentMethods.clear();
		mAddablePaymentMethods.clear();

		// Entries not in use are removed from result.content in place, and i-- keeps the next
		// entry from being skipped. The CASH check still runs on removed entries. Example: [A card
		// in use, B card unused, C cash in use] leaves content [A, C] and addable [A, B].
		for (int i = 0; i < result.content.size(); i++) {
			GetPaymentMethodsContent value = result.content.get(i);
			if (!value.isInUse) {
				result.content.remove(i);
				i--;
			}

			if (value.getPaymentType() != PaymentMethod.PaymentType.CASH)
				mAddablePaymentMethods.add(value);
		}

		mCurrentPaymentMethods.addAll(result.content);
		// The cast requires result.content to be an ArrayList at runtime.
		mPaymentMethodListAdapter.setPaymentMethods((ArrayList<GetPaymentMethodsContent>)result.content);

		// On the first load the old list is empty and no default is set. Later, the first entry
		// whose id was absent before becomes the default, unless the source is LOYALTY. Only one
		// request is sent because of the break.
		if (oldPaymentMethods.size() > 0) {
			for (GetPaymentMethodsContent newPaymentMethod : mCurrentPaymentMethods) {
				boolean found = false;
				for (GetPaymentMethodsContent oldPaymentMethod : oldPaymentMethods) {
					if (oldPaymentMethod.paymentMethod.id == newPaymentMethod.paymentMethod.id) {
						found = true;
						break;
					}
				}

				if (mSource != PaymentListPageSource.LOYALTY && !found) {
					ServiceAPI.sendSetDefaultPaymentMethod(newPaymentMethod.paymentMethod.id, newPaymentMethod.paymentMethod.type);
					break;
				}
			}
		}

		showAddPaymentButton();
	}

	private void showAddPaymentButton() {
		// The button shows only when at least one non-cash method exists.
		mBttAddPayment.setVisibility(mAddablePaymentMethods.size() > 0 ? View.VISIBLE : View.GONE);

		if (mAddMenuItem != null)
			mAddMenuItem.setVisible(false);
	}

	@Subscribe
	public void handlePaymentMethodsUpdated(EVENT_PAYMENT_METHODS_UPDATED event) {
		Debug.info();
		GetPaymentMethodsResult result = event.getPaymentMethodsResult();
		if (result != null) {
			// When closing on select, the first in-use method whose id is not in the current list
			// is treated as just added. It is selected and the screen closes without updating the
			// list or dismissing progress. With an empty current list, the first in-use entry
			// counts as new.
			if (mCloseOnSelect) {
				ArrayList<GetPaymentMethodsContent> validOrLoyal = new ArrayList<>();
				for (GetPaymentMethodsContent newPM_iterator : result.content) {
					if (newPM_iterator.isInUse) {
						validOrLoyal.add(newPM_iterator);
					}
				}

				for (GetPaymentMethodsContent newPM : validOrLoyal) {
					boolean isNewCard = true;
					for (GetPaymentMethodsContent oldPM : mCurrentPaymentMethods) {
						if (newPM.paymentMethod.id == oldPM.paymentMethod.id) {
							isNewCard = false;
							break;
						}
					}

					if (isNewCard) {
						onBackKeyPressed();
						new EVENT_PAYMENT_METHOD_SELECTED(newPM);
						return;
					}
				}
			}

			updatePaymentDetails(result);
		}

		// Progress is dismissed even when the event carries no result.
		mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
	}

	@Subscribe
	public void handlePaymentMethodsAvailable(EVENT_PAYMENT_METHODS_AVAILABLE event) {
		Debug.info();
		GetPaymentMethodsResult result = event.getPaymentMethods();
		// Unlike the updated event, this path never touches the progress screen and never closes
		// the fragment.
		if (result != null) {
			updatePaymentDetails(result);
		}
	}

	@Subscribe
	public void handlePaymentMethodDeleted(EVENT_DELETE_PAYMENT_RESPONSE event) {
		Debug.info();
		// Each of these three responses re-requests the whole list, so the screen shows server
		// data rather than patching locally.
		ServiceAPI.sendGetPaymentMethodsRequest();
	}

	@Subscribe
	public void handleSaveJudoPayCreditCard(EVENT_SAVE_JUDOPAY_CREDIT_CARD_RESPONSE event) {
		Debug.info();
		ServiceAPI.sendGetPaymentMethodsRequest();
	}

	@Subscribe
	public void handleSetDefaultPaymentTypeResponse(EVENT_SET_DEFAULT_PAYMENT_RESPONSE event) {
		Debug.info();
		ServiceAPI.sendGetPaymentMethodsRequest();
	}

	@Override
	public void paymentMethodSelected(GetPaymentMethodsContent selectedMethod) {
		// In LOYALTY mode, or when closing on select, the screen closes without changing the
		// default. Either way the selection event carries the current list.
		if (mSource != PaymentListPageSource.LOYALTY && !mCloseOnSelect) {
			// The screen stays open, so make the selected method the account default
			PaymentMethod paymentMethod = selectedMethod.paymentMethod;
			ServiceAPI.sendSetDefaultPaymentMethod(paymentMethod.id, paymentMethod.type);
		} else {
			onBackKeyPressed();
		}

		new EVENT_PAYMENT_METHOD_SELECTED(selectedMethod, mCurrentPaymentMethods);
	}

	@Override
	public void paymentMethodLongPressed(GetPaymentMethodsContent selectedMethod) {
		// Final locals let the confirm listener capture the id and type.
		final int removeMethodId;
		final int removeMethodType;

		PaymentMethod paymentMethod = selectedMethod.paymentMethod;
		removeMethodId = paymentMethod.id;
		removeMethodType = paymentMethod.type;
		// Types 1 and 5 only show an informational dialog that removal is not possible. Types 2 to
		// 4 ask for confirmation and send the delete only when the user confirms. Any other type
		// does nothing.
		switch (removeMethodType) {
			case 1:
				new EVENT_UI_SHOW_MESSAGE_DIALOG(
						R.string.payment_remove_payment,
						R.string.payment_remove_cannot_remove_cash,
						R.string.payment_remove_close,
						CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
				break;
			case 2:
			case 3:
			case 4:
				new EVENT_UI_SHOW_MESSAGE_DIALOG(
						R.string.payment_remove_payment,
						R.string.payment_query_remove_payment,
						R.string.payment_remove_yes,
						R.string.payment_remove_no,
						CustomMessageDialogFragment.DIALOG_STYLE.TWO_BUTTON,
						CustomMessageDialogFragment.DIALOG_PURPOSE.QUESTION,
						(byte) 0,
						0,
						0,
						-1,
						new CustomMessageDialogFragment.OnConfirmListener() {
							@Override
							public void onConfirm(String debugMessage) {
								ServiceAPI.sendDeletePaymentMethod(removeMethodId, removeMethodType);
							}
						},
						null);
				break;
			case 5:
				new EVENT_UI_SHOW_MESSAGE_DIALOG(
						R.string.payment_remove_payment,
						R.string.payment_remove_cannot_remove_purse_account,
						R.string.payment_remove_close,
						CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
				break;
		}
	}

	/**
	 * BOOKING changes the description text. LOYALTY suppresses default changes and gratuity, and
	 * is passed to the add-payment screen.
	 */
	public enum PaymentListPageSource
	{
		BOOKING,
		MENU,
		LOYALTY // This page must not change the default payment method
	}

	@Override
	public Object getBusContext() {
		return this;
	}
}
