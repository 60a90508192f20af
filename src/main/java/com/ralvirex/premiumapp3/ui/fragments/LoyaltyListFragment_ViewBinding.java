/*
 * Binds the fragment's view fields to views in the inflated layout and routes top-up button clicks
 * to topUpPressed through a debouncing listener. unbind nulls those fields, removes the click
 * listener and clears the target, so a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class LoyaltyListFragment_ViewBinding implements Unbinder
{
	/**
	 * Set to null by unbind and used as the marker that the bindings were already cleared.
	 */
	private LoyaltyListFragment target;

	/**
	 * Kept so unbind can remove the click listener from the button.
	 */
	private View topUpButtonView;

	@UiThread
	public LoyaltyListFragment_ViewBinding(final LoyaltyListFragment target, View source)
	{
		this.target = target;
		target.mRootView = Utils.findRequiredView(source, R.id.llLoyaltyScreen, "field 'mRootView'");
		target.mRecyclerViewHolder = Utils.findRequiredView(source, R.id.recyclerViewHolder, "field 'mRecyclerViewHolder'");
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cityRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mTxtCurrentBalance = Utils.findRequiredViewAsType(source, R.id.txtCurrentBalance, "field 'mTxtCurrentBalance'", CustomTextView.class);
		// A single lookup serves both the button field and its click handler, which is why the
		// error text names both.
		View view = Utils.findRequiredView(source, R.id.btnTopUp, "field 'mTopUpButton' and method 'topUpPressed'");
		target.mTopUpButton = Utils.castView(view, R.id.btnTopUp, "field 'mTopUpButton'", CustomButton.class);
		topUpButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.topUpPressed();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		LoyaltyListFragment target = this.target;
		// Guards against unbinding twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRootView = null;
		target.mRecyclerViewHolder = null;
		target.mRecyclerView = null;
		target.mTxtCurrentBalance = null;
		target.mTopUpButton = null;

		topUpButtonView.setOnClickListener(null);
		topUpButtonView = null;
	}
}
