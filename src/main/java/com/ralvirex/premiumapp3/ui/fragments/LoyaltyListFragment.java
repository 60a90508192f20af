/*
 * Shows the loyalty card's current balance and a paged list of its transactions, sliding the
 * screen in from the right once its view exists. onViewCreated builds the adapter over
 * loyaltyEntries and asks ServiceAPI for the first page. The bus events then feed
 * updateLoyaltyInfo, which appends to that same list and passes the total count to the adapter.
 * Later pages are requested on EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS with the same currentDate.
 * Back and top-up both slide the screen away before navigating.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHOD_SELECTED;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.feed.GetLoyaltyCardTransactionsFromDate;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.LoyaltyAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * fragment for loyalty screen
 */

@InjectLayout(R.layout.loyalty_list_fragment)
public class LoyaltyListFragment extends BaseFragment {

	private static final String FRAGMENT_TAG = "LoyaltyListFragment";

	@BindView(R.id.llLoyaltyScreen)
	View mRootView;

	@BindView(R.id.recyclerViewHolder)
	View mRecyclerViewHolder;

	@BindView(R.id.cityRecyclerView)
	RecyclerView mRecyclerView;

	@BindView(R.id.txtCurrentBalance)
	CustomTextView mTxtCurrentBalance;

	@BindView(R.id.btnTopUp)
	CustomButton mTopUpButton;

	/**
	 * animation time
	 */
	private static final int ANIMATION_DURATION_MS = 300;

	private LoyaltyAdapter loyaltyAdapter;
	/**
	 * Holds every transaction received so far, in arrival order; updateLoyaltyInfo only appends to
	 * it and never clears it.
	 */
	private ArrayList<GetLoyaltyCardTransactionsFromDate.GetLoyaltyCardTransactionsTransaction> loyaltyEntries = new ArrayList<>();

	/**
	 * Set once in onViewCreated and passed unchanged with every page request, first and later.
	 */
	private Date currentDate;

	/**
	 * Page size sent with each transaction request.
	 */
	public static final int NUMBER_OF_TRANSACTIONS = 30;
	public static final int PAGE_OFFSET = 10;

	@Override
	public String getFragmentTag()
	{
		return FRAGMENT_TAG;
	}

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
	{
		// Puts a new instance, not this one, into the container and records it on the back stack
		// under FRAGMENT_TAG.
		return fragmentManager
				.beginTransaction()
				.addToBackStack(FRAGMENT_TAG)
				.replace(R.id.fragment_container, new LoyaltyListFragment(), FRAGMENT_TAG);
	}

	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
	{
		// Removal pops the back stack directly, so it returns null and the caller gets no
		// transaction to commit.
		fragmentManager.popBackStack();
		return null;
	}

	@Override
	public void onBackKeyPressed()
	{
		if (isVisible())
		{
			// The manual-pop flag must be set before animating, since the listener in
			// animateAway() checks it when the animation ends to decide whether to pop this
			// fragment.
			mPresentationController.setManualPopBackStack();
			animateAway();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		Debug.info();
		super.onActivityCreated(savedInstanceState);
		new EVENT_SET_ACTION_BAR_TITLE(getResources().getString(R.string.loyalty_history_title));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// A fresh list is made for each new view and handed to the new adapter; updateLoyaltyInfo
		// appends to this field, so it and the adapter's list must stay the same object.
		loyaltyEntries = new ArrayList<>();
		loyaltyAdapter = new LoyaltyAdapter(getContext(), loyaltyEntries);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(loyaltyAdapter);

		if (!Prefs.getInstance(getContext()).isLoyaltyGiftingEnabled())
			mTopUpButton.setVisibility(View.GONE);

		animateIn();

		currentDate = new Date();
		// Page 0 is the first page; later page numbers come from the load-next event.
		ServiceAPI.getLoyaltyCardTransactions(currentDate, 0, NUMBER_OF_TRANSACTIONS);
	}

	@OnClick(R.id.btnTopUp)
	public void topUpPressed()
	{
		// The top-up screen is opened only after the slide-out animation ends, not when the button
		// is pressed.
		animateAway(mRootView, new AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				mPresentationController.showLoyaltyTopUpScreen();
			}
		});
	}

	public static void show(PresentationController presentationController)
	{
		LoyaltyListFragment loyaltyListFragmentNew = new LoyaltyListFragment();
		presentationController.showFragment(loyaltyListFragmentNew);
	}

	@Override
	public Object getBusContext()
	{
		return this;
	}

	public void animateIn()
	{
		new AnimatorBuilder()
				.with(mRootView)
				.animateFromRight(ANIMATION_DURATION_MS, mRootView)
				.withAlpha()
				.perform();
	}

	public void animateAway(AnimatorListener listener)
	{
		new AnimatorBuilder()
				.with(mRootView)
				.animateToRight(ANIMATION_DURATION_MS, mRootView)
				.withAlpha()
				.setTopAnimatorListener(listener)
				.perform();
	}

	public void animateAway()
	{
		animateAway(new AnimatorListener()
		{

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Pops only when onBackKeyPressed set the flag.
				if (mPresentationController.isManualPopBackStack())
				{
					mPresentationController.remotePopBackstack(FRAGMENT_TAG);
				}
			}
		});
	}

	private void updateLoyaltyInfo(List<GetLoyaltyCardTransactionsFromDate.GetLoyaltyCardTransactionsTransaction> transactions, double currentBalance, int totalCount)
	{
		// The balance is set on every update, including the error path, where it is 0; it is cast
		// to float before being formatted in the default currency.
		mTxtCurrentBalance.setText(Utility.getFormattedPrice(Settings.getInstance().getTranslatedSettings().getDefaultCurrency(), (float) currentBalance, false));

		// Null transactions append nothing, but the adapter is still told the total count.
		if (transactions != null)
			for (GetLoyaltyCardTransactionsFromDate.GetLoyaltyCardTransactionsTransaction transaction : transactions)
			{
				loyaltyEntries.add(transaction);
			}
		loyaltyAdapter.loyaltyUpdated(totalCount);
	}

	private void animateAway(final View view, AnimatorListener listener)
	{
		Debug.info();
		new AnimatorBuilder()
				.with(view)
				.animateToRight(ANIMATION_DURATION_MS, mRootView)
				.withAlpha()
				.setTopAnimatorListener(listener)
				.perform();
	}

	// Events
	@Subscribe
	public void handleLoyaltyUpdated(EVENT_GET_LOYALTY_CARD_TRANSACTIONS event)
	{
		updateLoyaltyInfo(event.content.transactions, event.content.balance, event.content.totalCount);
	}

	@Subscribe
	public void handleLoyaltyError(EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR event)
	{
		// On error nothing is appended and the adapter gets a total count of 0, while entries
		// already loaded stay in the list.
		updateLoyaltyInfo(new ArrayList<>(), 0, 0);
	}

	@Subscribe
	public void handlePaymentMethodSelected(EVENT_PAYMENT_METHOD_SELECTED event)
	{
	}

	@Subscribe
	public void handleLoadNextTransactions(EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS event)
	{
		// Uses the page number carried by the event, with the same date and page size as the first
		// request.
		ServiceAPI.getLoyaltyCardTransactions(currentDate, event.pageNumber, NUMBER_OF_TRANSACTIONS);
	}
}
