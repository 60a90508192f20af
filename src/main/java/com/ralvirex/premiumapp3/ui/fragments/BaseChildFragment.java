/*
 * Base for child fragments, supplying the shared event bus, the presentation controller and
 * ButterKnife binding. Bus registration follows the start and stop lifecycle, the controller is
 * fetched in onActivityCreated, and the binding made by bindButterKnife is released in
 * onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.utils.MainThreadBus;

public abstract class BaseChildFragment extends Fragment
{
	/* Local storage for fragments. */
	protected Bundle mParameters;
	protected PresentationController mPresentationController = null;
	protected MainThreadBus mBus = ApplicationInstance.mBus;
	protected Unbinder mUnbinder;

	protected PresentationController getPresentationController()
	{
		return mPresentationController;
	}

	protected Bundle getParameters()
	{
		// Missing arguments yield a fresh empty Bundle on each call, so writes to it are not kept.
		return mParameters != null ? mParameters : new Bundle();
	}

	@Override
	public Context getContext()
	{
		// Returns the application context instead of the host activity, so the result does not
		// depend on whether the fragment is attached.
		return ApplicationInstance.getContext();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		Debug.info();
		super.onCreate(savedInstanceState);

		mParameters = getArguments();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		Debug.info();
	}

	public View bindButterKnife(View view)
	{
		mUnbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		Debug.info();
		// Assigned before the superclass call; the field stays null until this point in the
		// lifecycle.
		mPresentationController = ApplicationInstance.getPresentationController();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		Debug.info();
		// Registered on start and unregistered on stop, so @Subscribe handlers receive events only
		// while the fragment is started.
		mBus.registerNow(this);
		super.onStart();
	}

	@Override
	public void onResume()
	{
		Debug.info();
		super.onResume();
	}

	@Override
	public void onPause()
	{
		Debug.info();

		super.onPause();
	}

	@Override
	public void onStop()
	{
		Debug.info();
		mBus.unregisterNow(this);
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		Debug.info();
		super.onDestroyView();
		// Subclasses must have called bindButterKnife, since mUnbinder is used here without a null
		// check.
		mUnbinder.unbind();
	}

}
