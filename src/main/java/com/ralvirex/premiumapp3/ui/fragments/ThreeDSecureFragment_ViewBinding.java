/*
 * Connects ThreeDSecureFragment's fields to its inflated layout. The constructor looks up the root
 * view, WebView and Continue button, routes clicks on the button to onContinue, and resolves the
 * screen title string. unbind reverses the view and click wiring.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class ThreeDSecureFragment_ViewBinding implements Unbinder
{
	/**
	 * A null target marks the bindings as cleared, which unbind checks before doing anything.
	 */
	private ThreeDSecureFragment target;

	/**
	 * The button is kept separately so unbind can detach its click listener after the target
	 * fields are nulled.
	 */
	private View bttContinueView;

	@UiThread
	public ThreeDSecureFragment_ViewBinding(final ThreeDSecureFragment target, View source)
	{
		this.target = target;

		// findRequiredView throws when the id is missing from the layout, naming the field in the
		// message.
		target.mRootView = Utils.findRequiredView(source, R.id.rl3DSecureScreen, "field 'mRootView'");
		target.wv3DSecurePage = Utils.findRequiredViewAsType(source, R.id.wv3DSecurePage, "field 'wv3DSecurePage'",
				WebView.class);
		View bttContinue = Utils.findRequiredView(source, R.id.bttContinue, "field 'bttContinue' and method 'onContinue'");
		target.bttContinue = Utils.castView(bttContinue, R.id.bttContinue, "field 'bttContinue'",
				CustomButton.class);
		bttContinueView = bttContinue;
		// DebouncingOnClickListener drops clicks that follow one still being handled, so a double
		// tap calls onContinue once.
		bttContinue.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onContinue();
			}
		});

		Context context = source.getContext();
		// The title is resolved once here, and unbind leaves it in place.
		target.SCREEN_TITLE = context.getResources().getString(R.string.three_d_secure_title);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		ThreeDSecureFragment target = this.target;
		// A second call to unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRootView = null;
		target.wv3DSecurePage = null;
		target.bttContinue = null;

		bttContinueView.setOnClickListener(null);
		bttContinueView = null;
	}
}
