/*
 * Wraps a DrawerLayout and its menu list to control the left-hand drawer. The constructor installs
 * a listener that records OPEN or CLOSED from the open and closed callbacks, and the back-press
 * helpers decide on that recorded state. The state is null until the first such callback, so
 * before it both back-press methods return false. Every method other than the constructor assumes
 * a non-null layout.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_DRAW_STATUS_CHANGE;

public class DrawerManager {

	private static final int DEFAULT_TRACKING_ELEMENT_INDEX = 1;

	public enum DrawerOpenedClosedState {
		OPEN,
		CLOSED
	}

	private DrawerLayout.DrawerListener mDrawerListener = null;
	private DrawerLayout mDrawerLayout = null;
	private DrawerRecyclerView mDrawerRecyclerView;
	private DrawerOpenedClosedState mDrawerOpenedClosedState; 

	public DrawerManager(DrawerLayout drawerLayout, DrawerRecyclerView drawerRecyclerView) {

		mDrawerLayout = drawerLayout;
		mDrawerRecyclerView = drawerRecyclerView;

		mDrawerListener = new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerOpened(View drawerView) {
				Debug.info();
				mDrawerOpenedClosedState = DrawerOpenedClosedState.OPEN;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				Debug.info();
				mDrawerOpenedClosedState = DrawerOpenedClosedState.CLOSED;
			}

			@Override
			public void onDrawerStateChanged(int newState) {

				new EVENT_UI_DRAW_STATUS_CHANGE(mDrawerOpenedClosedState);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
		};

		if (mDrawerLayout != null) {
			// setDrawerListener replaces any single listener set earlier; extra listeners must go
			// through addDrawerListener, which adds without replacing.
			mDrawerLayout.setDrawerListener(mDrawerListener);
		}

	}

	public void addDrawerListener(DrawerLayout.DrawerListener listener) {
		mDrawerLayout.addDrawerListener(listener);
	}

	public void removeDrawerListener(DrawerLayout.DrawerListener listener) {
		mDrawerLayout.removeDrawerListener(listener);
	}

	public DrawerRecyclerView getDrawerRecyclerView() {
		return mDrawerRecyclerView;
	}

	public DrawerOpenedClosedState getDrawerState() {
		return mDrawerOpenedClosedState;
	}

	public void unlock() {
		mDrawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED );

	}

	public void lock() {
		mDrawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
	}

	/**
	 * Posts to the layout's message queue, so after delay milliseconds the drawer is closed and
	 * then locked closed, and the user cannot swipe it open until unlock is called.
	 */
	public void lockDrawerDelayed(int delay) {

		mDrawerLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				closeDrawer();
				lock();
			}
		}, delay);
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	public void closeDrawer() {
		Debug.info();
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	public boolean willWeConsumeBackPressedEvent() {

		boolean retVal = false;

		if (mDrawerOpenedClosedState == DrawerOpenedClosedState.OPEN) {
			Debug.info();
			retVal = true;
		}

		return retVal;
	}


	/**
	 * closeDrawer only starts the close; the state stays OPEN until onDrawerClosed fires, so a
	 * second back press during the animation also returns true and closes again.
	 */
	public boolean onBackPressed() {

		boolean retVal = false;

		if (mDrawerOpenedClosedState == DrawerOpenedClosedState.OPEN) {
			Debug.info();
			closeDrawer();
			retVal = true;
		}

		return retVal;
	}

}
