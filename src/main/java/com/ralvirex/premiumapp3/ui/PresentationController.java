/*
 * Drives screen navigation and window chrome for one activity, which it reaches through the
 * PresentationInterface. Screens are opened by handing this controller to each fragment's static
 * show method, and are closed through the support FragmentManager's back stack. Back-press
 * handling gives the drawer the first chance to consume the press, then notifies registered
 * listeners, then pops. It also tells the caller whether the activity should finish, depending on
 * the UI state and the back stack depth. The toolbar icon switches between a back arrow and the
 * hamburger whenever the back stack changes, which requires setDrawer to have created
 * mDrawerManager before setupToolBar or any drawer method runs. Dialogs, progress, notifications
 * and map actions are requested by constructing EVENT_* objects, and keyboard calls are posted to
 * the main looper.
 */
package com.ralvirex.premiumapp3.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_HIDE_MAP;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MY_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_NOTIFICATION;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_NOTIFICATION;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.controls.DrawerManager;
import com.ralvirex.premiumapp3.ui.controls.DrawerRecyclerView;
import com.ralvirex.premiumapp3.ui.datatype.MenuItems;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddAccountFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingCompletedFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.ChangePasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationIdentifier;
import com.ralvirex.premiumapp3.ui.fragments.CustomAddCreditCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.DriverNotesFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditAddressBackgroundFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditAddressForegroundFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyListFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyTopUpFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment;
import com.ralvirex.premiumapp3.ui.fragments.RegisterFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectAddPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;
import com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment;
import com.ralvirex.premiumapp3.ui.fragments.ThreeDSecureFragment;
import com.ralvirex.premiumapp3.ui.fragments.TrackingMapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedListener;
import com.ralvirex.premiumapp3.ui.interfaces.ParameterInterface;
import com.ralvirex.premiumapp3.ui.interfaces.PresentationInterface;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreeDSecureContent;
import com.crashlytics.android.Crashlytics;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PresentationController {
	
	/**
	 * These values are item positions in mMenuItems (setBookingMenuItemNumber,
	 * setDrawerOptionsVisibility) and the switch cases of showNavigationScreen;
	 * SIDE_MENU_ON_BOARDING is used here only for visibility.
	 */
	public static final int SIDE_MENU_BOOKING_LIST = 0;
	public static final int SIDE_MENU_TRACK_YOUR_CAR = 1;
	public static final int SIDE_MENU_WALLET = 2;
	public static final int SIDE_MENU_LOYALTY = 3;
	public static final int SIDE_MENU_USER_PROFILE = 4;
	public static final int SIDE_MENU_ABOUT = 5;
	public static final int SIDE_MENU_CITIES = 6;
	public static final int SIDE_MENU_ON_BOARDING = 7;
	/**
	 * Sentinel tag used by onBackPressed; when no fragment carries this tag, removeFragment
	 * removes the fragment named by the top back stack entry instead.
	 */
	private static final String LAST_FRAGMENT = "LAST_FRAGMENT";
	/**
	 * Crashlytics key under which dumpBackstack's arrow-joined list is stored on every back stack
	 * change.
	 */
	private static final String BACKSTACK_KEY = "BACKSTACK";

	/**
	 * Return codes of onBackPressed and performPopBackStackLogic; only the finish code is public
	 * for callers to compare against.
	 */
	private static final int BACK_KEY_NO_ACTION_REQUIRED = 0;
	public static final int BACK_KEY_FINISH_ACTIVITY_REQUIRED = 1;
	
	// The root fragment
	private final static ScreenSets ROOT_SCREEN = ScreenSets.CURRENT_LOCATION_SCREEN;
	
	/**
	 * Only ROOT_SCREEN's name() is used here, as the back stack name popToRootFragment pops back
	 * to.
	 */
	public static enum ScreenSets
	{
		SPLASH_SCREEN,
		CURRENT_LOCATION_SCREEN,
		EDIT_ADDRESS_SCREEN,
		BOOKING_SCREEN,
		BOOKING_LIST_SCREEN,
		BOOKING_CONFIRMATION,
		BOOKING_COMPLETED,
		SELECT_PAYMENT_METHOD,
		SELECT_PICKUP_DATE,
		ADD_DESTINATION_SCREEN,
		DRIVER_NOTES_SCREEN,
		PROMOTION_CODE_SCREEN;
	}
	
	/**
	 * Back stack depth treated as the base layer; e.g. 3 entries counts as no entries (hamburger
	 * shown), 4 counts as having entries (back arrow shown).
	 */
	private static final int ROOT_ACTIVITY_VALUE = 3;
	/**
	 * Captured once at class load from ApplicationInstance, so the application context must exist
	 * before this class is first touched; getColour uses these resources, not the activity's.
	 */
	private static Context mContext = ApplicationInstance.getContext();
	private static Resources mResources = mContext.getResources();
	
	private DrawerManager mDrawerManager;
	private MenuItems mMenuItems;
	private PresentationInterface mPresentationInterface;
	/**
	 * When true, onBackPressed skips popping and returns no action, leaving the pop to whoever set
	 * manual mode; it stays set until setAutoPopBackStack or remotePopBackstack clears it.
	 */
	private boolean delayPopBackStack;
	private InputMethodManager imm;
	/**
	 * Back-key listeners, notified newest first by notifyBackKeyListeners.
	 */
	private List <BackKeyPressedListener> listener = new ArrayList<>();
	
	/**
	 * The interface must already return its activity, because setBackstackChangeListener
	 * immediately asks it for the FragmentManager.
	 */
	public PresentationController(PresentationInterface presentationInterface)
	{
		Debug.info();
		imm = (InputMethodManager) ApplicationInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		mPresentationInterface = presentationInterface;
		delayPopBackStack = false;	// By default the backstack is popped automatically.
		
		setBackstackChangeListener();	// Attach the listener so we can log backstack changes
	}
	
	/**
	 * The event object is created and discarded; this class keeps no reference to it.
	 */
	public void dispatchCancellationEventToUI(AppEvent appEvent) {
		new EVENT_UI_USER_EVENT_MESSAGE(appEvent);
	}

	/**
	 * Falls back to the taxi service number held in Settings.
	 */
	public void callTelephoneNumber(Context context)
	{
		callTelephoneNumber(context, Settings.getInstance().getTaxiServiceTelephoneNumber());
	}
	
	/**
	 * Opens the dialer with the number pre-filled rather than placing the call; a null or empty
	 * number does nothing, and any exception from starting the activity is swallowed, so callers
	 * get no signal of failure.
	 */
	private void callTelephoneNumber(Context context, String telephoneNumber)
	{
		if (!Strings.isNullOrEmpty(telephoneNumber))
		{
			Intent dialer = null;
			
			try
			{
				dialer = new Intent(Intent.ACTION_DIAL);
				// NEW_TASK lets a non-activity context, such as the application context, start the
				// dialer.
				dialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialer.setData(Uri.parse("tel:" + telephoneNumber));
				context.startActivity(dialer);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Chooses the driver only while the car is Dispatched or VehicleArrived and a driver number
	 * exists; e.g. Dispatched with an empty driver number goes to the vendor, then to the service
	 * number.
	 */
	public void callBooking(Context context, final BookingContent bookingContent) {
		if (bookingContent != null && !Strings.isNullOrEmpty(bookingContent.getDriverTelephoneNumber()) && (bookingContent.getBookingStatus() == BookingStatus.Dispatched || bookingContent.getBookingStatus() == BookingStatus.VehicleArrived))
		{
			callTelephoneNumber(context, bookingContent.getDriverTelephoneNumber());
		}
		else
		{
			callBookingVendor(context, bookingContent);		
		}	
	}
	
	/**
	 * A null booking or empty vendor phone falls through to the Settings service number.
	 */
	public void callBookingVendor(Context context, final BookingContent bookingContent) {
		if (bookingContent != null && !Strings.isNullOrEmpty(bookingContent.getVendorPhone())) {
			callTelephoneNumber(context, bookingContent.getVendorPhone());
		} else {
			callTelephoneNumber(context);
		}	
	}

	/**
	 * The booking is looked up by id and may be null, in which case the call from the dialog goes
	 * to the service number.
	 */
	public void showBookingCancellationFailure(Context context, int bookingRS) {
		final BookingContent bookingToCall = UserProfile.getInstance().findBookingById(bookingRS);
		new EVENT_UI_SHOW_MESSAGE_DIALOG(
				R.string.booking_cancellation_failed_title, R.string.booking_cancellation_failed, R.string.booking_cancellation_close, R.string.booking_cancellation_call,
				CustomMessageDialogFragment.DIALOG_STYLE.TWO_BUTTON, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING, (byte) 0, 0, 0, -1, null, new CustomMessageDialogFragment.OnCancelListener() {
				@Override
				public void onCancel() {
					// The listener supplied as the dialog's OnCancelListener dials the vendor;
					// context is captured, so it must stay effectively final.
					callBookingVendor(context, bookingToCall);
				}
			}
		);			
	}
	
	/**
	 * Reads state straight from the activity, which must be a MapViewActivity or the cast throws;
	 * the setter below goes through an event instead.
	 */
	public EVENT_PROGRESS_VIEW.Status getProgressWaitingScreenStatus()
	{
		return ((MapViewActivity)mPresentationInterface.getActivityContext()).getDimmerPanelStatus();
	}
	
	public void setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status state)
	{
		new EVENT_PROGRESS_VIEW(state);
	}
	
	/**
	 * Builds a spanned title, then sets it only if the activity has a support action bar.
	 */
	public void setActionBarTitle(final String title)
	{
		ActionBar actionBar;

		actionBar = mPresentationInterface.getActivityContext().getSupportActionBar();

		SpannableString s = new SpannableString(title);
		
		// Only the first occurrence of this resource string is styled.
		String iGoString = mContext.getString(R.string.igo);
		
		// Check that the title contains the string 'iGo'
		if (title.contains(iGoString))
		{
			// Style the three characters of the iGo logo in the logo colour, bold and italic.
			int start = title.indexOf(iGoString);
			// The span is always three characters long rather than iGoString.length(), so it lines
			// up with the logo only while that resource has that length.
			int end = start + 3;
			
			ForegroundColorSpan igoWhiteFontColour = new ForegroundColorSpan(ContextCompat.getColor(mPresentationInterface.getActivityContext(), R.color.igo_logo_colour));
			StyleSpan iGoStyle = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
			
			s.setSpan(igoWhiteFontColour, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(iGoStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else
		{
			// Style the Action Bar Title text with the colour defined in the Theme
			s.setSpan(new ForegroundColorSpan(Settings.getInstance().getDynamicIntValue(mPresentationInterface.getActivityContext().getResources().getString(R.string.emphasisFGColour))),
											0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Spans are built even when there is no action bar, and are then dropped.
		if (actionBar != null)
		{
			actionBar.setTitle(s);
		}
	}

	/**
	 * Strictly greater than ROOT_ACTIVITY_VALUE; decides both the toolbar icon and what the
	 * navigation click does.
	 */
	private boolean backStackContainsEntries() {
		return (getFragmentManager().getBackStackEntryCount() > ROOT_ACTIVITY_VALUE);
	}

	/**
	 * Linear scan of back stack entry names for CurrentLocationFragment's tag, stopping at the
	 * first match.
	 */
	private boolean backStackContainsRootEntry() {
		boolean backstackContainsRootEntry = false;

		for (int i = 0; i < getFragmentManager().getBackStackEntryCount() ; ++i) {
			if (getFragmentManager().getBackStackEntryAt(i).getName().contentEquals(CurrentLocationFragment.FRAGMENT_TAG)) {
				backstackContainsRootEntry = true;
				break;
			}
		}
		return backstackContainsRootEntry;
	}
	
	/**
	 * Deeper than the base layer: shows the up arrow, locks the drawer closed and hides the
	 * notification. Otherwise: hides the arrow, unlocks the drawer, resyncs the toggle icon and
	 * shows the notification. The support action bar must already be set.
	 */
	private void autosetActionBarState(ActionBarDrawerToggle drawerToggle)
	{
		ActionBar actionBar = mPresentationInterface.getActivityContext().getSupportActionBar();
		
		if (backStackContainsEntries() && drawerToggle != null)
		{
			// if backstack has an entry, enable the back arrow
			Debug.info("setting home as up enabled");
			actionBar.setDisplayHomeAsUpEnabled(true);

			drawerLockClosed();
			new EVENT_UI_HIDE_NOTIFICATION();
		}
		else
		{
			// else enable the hamburger menu and re-open it (otherwise you get stuck)
			Debug.info("setting home as up disabled");
			actionBar.setDisplayHomeAsUpEnabled(false);

			drawerUnlockOpen();
			drawerToggle.syncState();
			new EVENT_UI_SHOW_NOTIFICATION();
		}
	}

	// This method does 2 things.
	// 1. Autosets the initial state of the Menu Item: Back Arrow or Drawer Hamburger Icon
	// 2. Adds a listener which will change the state of this button as and when the backStack changes
	private void enableToolBarStateManagement(final ActionBarDrawerToggle drawerToggle)
	{
		Debug.info();

		// autoset at initial entry first
		autosetActionBarState(drawerToggle);
		
		//Now add a listener for backstack changes so we can change the back arrow (or not)
		getFragmentManager().addOnBackStackChangedListener(
			new FragmentManager.OnBackStackChangedListener()
			{
				public void onBackStackChanged()
				{
					autosetActionBarState(drawerToggle);
				}
			}
		);
	}

	/**
	 * setSupportActionBar must run first so that autosetActionBarState, reached at the end, finds
	 * an action bar.
	 */
	public void setupToolBar(final AppCompatActivity activity, DrawerLayout drawerLayout, Toolbar toolbar)
	{
		Debug.info();

        activity.setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(Settings.getInstance().getTranslatedSettings().getNavigationBarBGColour());

        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, 
        																	toolbar, 
        																	R.string.booking_screen_button_text_notes, 
        																	R.string.booking_screen_button_text_notes);

        drawerToggle.setDrawerIndicatorEnabled(true);

        // Registering the toggle as the drawer listener makes its icon follow drawer open and
        // close.
        drawerLayout.setDrawerListener(drawerToggle);
        
        // Add override click listener for toolbar, and action bar hamburger menu that handles onBackArrow and openDrawer. 
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(backStackContainsEntries()){
            		activity.onBackPressed();
            	} else {
            		// Needs mDrawerManager from setDrawer; there is no null check here.
            		mDrawerManager.openDrawer();
            	}
            }
        });
        
        // Aligns the toggle icon with the drawer's current state before the back stack decides
        // arrow or hamburger.
        drawerToggle.syncState();
        
		// Each call adds another back stack listener, so calling setupToolBar twice makes every
		// change run autosetActionBarState twice.
		enableToolBarStateManagement(drawerToggle);
	}

	 /**
	  * Shows tracking for the booking returned by getLatestTrackingBooking, or an information
	  * dialog when there is none.
	  */
	 public PresentationController showTrackingScreenLatest()
	 {
		Debug.info();

		BookingContent bookingRecord = UserProfile.getInstance().getLatestTrackingBooking();

		if (bookingRecord != null)
		{
			TrackingMapViewFragment.show(this, bookingRecord);
		}
		else
		{
			new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.tracking_screen_title, R.string.tracking_dialog_not_available, R.string.tracking_dialog_close_button, CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
		}
		return this;
	 }

	public PresentationController showTrackingScreenBasedOnBookingRecord(final BookingContent bookingContent) {
		Debug.info();

		TrackingMapViewFragment.show(this, bookingContent);

		return this;
	}

	/**
	 * Manual mode is switched on and not reset here, so later onBackPressed calls return no action
	 * until setAutoPopBackStack or remotePopBackstack runs. The pop happens only if the drawer did
	 * not consume it and the stack is deeper than the base layer.
	 */
	public PresentationController popAndShowTrackingScreenLatest()
	{
		Debug.info();

		BookingContent bookingRecord = UserProfile.getInstance().getLatestTrackingBooking();

		if (bookingRecord != null)
		{
			// pop the top fragment unless the drawer consumed the back action
			boolean mHandled = false;
			
			if(mDrawerManager != null) {
				mHandled = mDrawerManager.onBackPressed();
			}
			
			if(!mHandled && backStackContainsEntries()){
				setManualPopBackStack();
				// popBackStack is queued, not immediate, so the pop and the tracking screen's
				// transaction run in that order later.
				popBackstack();
			}
			
			TrackingMapViewFragment.show(this, bookingRecord);
		}
		else
		{
			new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.tracking_screen_title, R.string.tracking_dialog_not_available, R.string.tracking_dialog_close_button, CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
		}
		return this;
	}

	/**
	 * Pops unconditionally, even at the base layer, and likewise leaves manual mode on.
	 */
	public PresentationController popAndShowTrackingScreenBasedOnBookingRecord(final BookingContent bookingContent) {
		Debug.info();

		setManualPopBackStack();
		popBackstack();
		
		TrackingMapViewFragment.show(this, bookingContent);

		return this;
	}
	
	/**
	 * Only logs; no fragment is touched.
	 */
	public PresentationController exitTrackingScreen()
	{
		Debug.info();

		return this;
	}

	public PresentationController showBookingCompletedScreen(int serviceRS, boolean showTrackingButton)
	{
		Debug.info();

		BookingCompletedFragment.show(this, serviceRS, showTrackingButton);

		return this;
	}

	/**
	 * Guards against stacking a second splash screen when one is already on the back stack.
	 */
	public PresentationController showSplashScreen()
	{
		Debug.info();

		if (!SplashScreenFragment.isOnBackStack(this))
		{
			SplashScreenFragment.show(this);
		}
		
		return this;
	}
	
	public PresentationController setMainWindowFeatures()
	{
		// Hide the title and draw behind a translucent status bar
		Debug.info();
		
		// requestWindowFeature must run before the activity's content view is set, so this belongs
		// early in activity setup.
		mPresentationInterface.getActivityContext().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPresentationInterface.getActivityContext().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		return this;
	}
	
	// Full base fragment = attached to root Frame layout and can overlay any previous fragments
	public PresentationController showBaseFragment(Fragment fragment, String backStackStateName)
	{
		Debug.info("TAG = " + backStackStateName);
		// Uses add rather than replace, so earlier fragments stay underneath;
		// commitAllowingStateLoss avoids an exception after onSaveInstanceState, but such a commit
		// can be lost on restore.
		getFragmentManager().beginTransaction().addToBackStack(backStackStateName).
			add(R.id.fragment_container_base, fragment).commitAllowingStateLoss();

		return this;
	}
	
	/**
	 * The fragment must implement ParameterInterface, or the cast throws; it builds its own
	 * transaction.
	 */
	public PresentationController showFragment(Fragment fragment)
	{
		Debug.info();

		((ParameterInterface)fragment).getFragmentTransaction(getFragmentManager()).commitAllowingStateLoss();
		
		return this;
	}
	
	public PresentationController showDialogFragment(DialogFragment dialogFragment, String tag)
	{
		dialogFragment.show(getFragmentManager(), tag);
		return this;
	}
	
	/**
	 * Despite the name, this looks up by tag and returns null when nothing matches.
	 */
	public Fragment findFragmentById(String tag)
	{
		return getFragmentManager().findFragmentByTag(tag);
	}
	
	
	/**
	 * Removes the fragment with this tag using the fragment's own removal transaction. If there is
	 * none and the tag is LAST_FRAGMENT, it uses the fragment named by the top back stack entry. A
	 * null transaction means nothing is removed.
	 */
	public PresentationController removeFragment(String tag)
	{
		Debug.info();

		FragmentTransaction fragmentTransaction = null;
		Fragment fragment = null;
		
		fragment = getFragmentManager().findFragmentByTag(tag);
		
		if (fragment != null)
		{
			fragmentTransaction = ((ParameterInterface)fragment).getFragmentRemovalTransaction(getFragmentManager());
			
			if (fragmentTransaction != null)
			{
				// Plain commit, unlike the show methods, so it throws if the activity state has
				// already been saved.
				fragmentTransaction.commit();
			}
		}
		else
		{
			if (tag.contentEquals(LAST_FRAGMENT))
			{
				fragment = getNextAvailableBackstackFragment();
				
				if (fragment != null)
				{
					fragmentTransaction = ((ParameterInterface)fragment).getFragmentRemovalTransaction(getFragmentManager());
				}
				
				if (fragmentTransaction != null)
				{
					fragmentTransaction.commit();
				}
			}
		}
		
		return this;
	}
	
	private FragmentManager getFragmentManager()
	{
		return mPresentationInterface.getActivityContext().getSupportFragmentManager();
	}
	
	
	
	/**
	 * Returns the top back stack entry's name; it needs at least one entry, because an empty stack
	 * makes the index -1.
	 */
	private String getNextAvailableBackstackFragmentTag()
	{
		String takeName = null;
		FragmentManager fm = getFragmentManager();
		FragmentManager.BackStackEntry backStackEntry = null;
		
		// Return the tag of the next full frame fragment (if available)
		backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
				
		if (backStackEntry != null)
		{
			takeName = backStackEntry.getName();
		}
		
		return takeName;
		
	}
	
	/**
	 * Returns null on an empty stack or when no fragment has the top entry's name as its tag. It
	 * relies on each entry's name being the same as its fragment's tag.
	 */
	private Fragment getNextAvailableBackstackFragment()
	{
		Fragment takeFragment = null;
		FragmentManager fm = getFragmentManager();
		FragmentManager.BackStackEntry backStackEntry = null;
		String fragmentTag;
		
		if (fm.getBackStackEntryCount() > 0)
		{
			// Return the tag of the next full frame fragment (if available)
			backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
		}
		
		if (backStackEntry != null)
		{
			fragmentTag = backStackEntry.getName();
			takeFragment = fm.findFragmentByTag(fragmentTag);
		}
		
		return takeFragment;
	}

	
	/**
	 * Linear scan that compares each entry name with tag and stops at the first match.
	 */
	public boolean isInFragmentBackStack(String tag)
	{
        String backStackTag;
        boolean isOnBackStack = false;

        FragmentManager fm = getFragmentManager();
        
		for (int i = 0; i < fm.getBackStackEntryCount(); i = i + 1)
		{
             backStackTag = fm.getBackStackEntryAt(i).getName();
            
             if (backStackTag.contentEquals(tag))
             {
            	 Debug.info("found matching fragment on backstack: " + backStackTag);
            	 isOnBackStack = true;
            	 break;
             }				
		}
		
		return isOnBackStack;
	}

	/**
	 * Joins entry names from bottom to top; e.g. entries A, B, C give "A->B->C". Each entry is
	 * also logged.
	 */
	public String dumpBackstack()
	{
		int i;
        FragmentManager.BackStackEntry backStackEntry;
        String currentTag;
        StringBuilder formattedTags = new StringBuilder();

		Debug.info();
		
        FragmentManager fm = getFragmentManager();
        
		for (i = 0; i < fm.getBackStackEntryCount(); i = i + 1)
		{
             backStackEntry = fm.getBackStackEntryAt(i);
             
             currentTag = backStackEntry.getName();
             
             if (formattedTags.length() > 0)
             {
                 formattedTags.append("->" + currentTag);
             }
             else
             {
                 formattedTags.append(currentTag);
             }

             Debug.info("currentTag at # = " + i + " " + currentTag + "\n");

		}
		
		return formattedTags.toString();
	}
	
	public void addBackKeyPressedListener(BackKeyPressedListener backKeyPressedListener) {
		listener.add(backKeyPressedListener);
	}
	
	public void removeBackKeyPressedListener(BackKeyPressedListener backKeyPressedListener) {
		listener.remove(backKeyPressedListener);
	}
	
	/**
	 * Walks from the end so the newest listener runs first; a listener that removes itself during
	 * its callback does not make the loop skip earlier ones.
	 */
	private void notifyBackKeyListeners() {
		for(int i = listener.size() - 1 ; i >= 0 ; i--){
			listener.get(i).onBackKeyPressed();
		}
	}
	
	/**
	 * Manual mode: onBackPressed will not pop, so the caller must pop itself.
	 */
	public void setManualPopBackStack()
	{
		delayPopBackStack = true;
	}

	public boolean isManualPopBackStack()
	{
		return delayPopBackStack;
	}
	
	public void setAutoPopBackStack()
	{
		delayPopBackStack = false;
	}

	
	/**
	 * The drawer gets first claim, for example to close itself. Otherwise the fragment is removed
	 * and the remaining depth decides the result: MAIN finishes at 3 or fewer entries, any other
	 * state only at exactly 1.
	 */
	private int performPopBackStackLogic(String tag, BusinessLogic.UI_STATE state)
	{
		boolean handled;
		int result = BACK_KEY_NO_ACTION_REQUIRED;
		
		Debug.info("popping " + tag);
		
		handled = false;
		
		if(mDrawerManager != null) {
			handled = mDrawerManager.onBackPressed();
		}
		
		if(!handled) {
			
			removeFragment(tag);
			
			// commit is queued, so the count read right after normally still includes the entry
			// being removed; e.g. MAIN with 3 entries before the press returns finish.
			int entryCount = getFragmentManager().getBackStackEntryCount();
			
			if (
					(state == BusinessLogic.UI_STATE.MAIN && entryCount <= 3)
				||
					(state != BusinessLogic.UI_STATE.MAIN && entryCount == 1)
			   )
			{
				result = BACK_KEY_FINISH_ACTIVITY_REQUIRED;
			}
		}
		return result;
	}

	/**
	 * Called from the constructor; every call adds another listener that stores the dump in
	 * Crashlytics.
	 */
	public void setBackstackChangeListener()
	{
		Debug.info();

		getFragmentManager().addOnBackStackChangedListener(
			new FragmentManager.OnBackStackChangedListener()
			{
				public void onBackStackChanged()
				{
					Debug.info("backstack changed!!!");
					Crashlytics.setString(BACKSTACK_KEY, dumpBackstack());
				}
			}
		);

	}

	/**
	 * Returns the second entry from the top; it needs at least two entries.
	 */
	private String getNext()
	{
		int i;
		FragmentManager.BackStackEntry backStackEntry;
		String nextFragmentTag = null;
		
        FragmentManager fm = getFragmentManager();
		
		 i = fm.getBackStackEntryCount() - 2;
		 
         backStackEntry = fm.getBackStackEntryAt(i);
         
         nextFragmentTag = backStackEntry.getName();
         
		 return nextFragmentTag;
	}
	
	
	/**
	 * Pops the named entry and everything above it, asynchronously.
	 */
	public void popBackStackDownTo(String stateName)
	{
		// pop this state and everything on top of it
        FragmentManager fm = getFragmentManager();
		fm.popBackStack(stateName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void showRegistrationScreen()
	{
		Debug.info();
		
		RegisterFragment.show(this);
	}
	
	public void showBookingConfirmationScreen(BookingContent bookingRecord)
	{
		BookingConfirmationFragment.show(this, bookingRecord);
	}

	public void showLandingScreen()
	{
		Debug.info();

		if (!LandingPageFragment.isOnBackStack(this))
		{
			LandingPageFragment.show(this);
		}
	}

	public void showLoginScreen()
	{
		Debug.info();

		LoginFragment.show(this);
	}
	
	public void popBackstack()
	{
		Debug.info();

		getFragmentManager().popBackStack();
	}
	
	public void remotePopBackstack(String tag)
	{
		Debug.info();

		// The finish code is ignored here. A null state is not MAIN, so only a depth of 1 would
		// yield it anyway.
		performPopBackStackLogic(tag, null);
		// Clears manual mode after popping, restoring automatic back handling.
		delayPopBackStack = false;
	}
	
	public void popAllFragments()
	{
		Debug.info();

		// A null name with INCLUSIVE pops every entry, synchronously.
		getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void popToRootFragment()
	{
		Debug.info();
		// Flag 0 keeps the named entry itself; this works only if the root screen was added under
		// ROOT_SCREEN.name().
		getFragmentManager().popBackStack(ROOT_SCREEN.name(), 0);
	}

	public void popToPaymentMethodList()
	{
		Debug.info();
		try
		{
			// Any exception falls back to popping to the root screen.
			popBackStackDownTo(SelectAddPaymentFragment.class.getSimpleName());
		}
		catch(Exception e)
		{
			popToRootFragment();
		}
	}

	public void lateCloseDown()
	{
		mPresentationInterface.lateCloseDown();
	}
	
	/**
	 * Listeners are notified only when a drawer manager exists and it will not consume the press.
	 * In manual mode nothing is popped and no action is returned.
	 */
	public int onBackPressed(BusinessLogic.UI_STATE state)
	{
		Debug.info();

		if(mDrawerManager != null) {
			if(! mDrawerManager.willWeConsumeBackPressedEvent())
				notifyBackKeyListeners();
		}
		
		if(! delayPopBackStack)
			return performPopBackStackLogic(LAST_FRAGMENT, state);
		else 
			return BACK_KEY_NO_ACTION_REQUIRED;
	}

	public PresentationController showMap()
	{
		Debug.info();

		// Map first, then the location identifier on top, in that order.
		MapViewFragment.show(this);
		
		CurrentLocationIdentifier.show(this);
		
		return this;
	}

	public void showBookingScreen(Address pickupAddress, Address destinationAddress, int vehicleSpecification, ETADetails etaDetails, final int publishedETA, final FlightDetails flightDetails)
	{
		Debug.info();

		BookingFragment.show(this, pickupAddress, destinationAddress, vehicleSpecification, etaDetails, publishedETA, flightDetails);
	}

	public PresentationController showPickupLocationScreen()
	{
		Debug.info();

		CurrentLocationFragment.show(this);
		return this;
	}

	public void showMenu()
	{
		Debug.info();

		// This and the following drawer methods need setDrawer to have created mDrawerManager;
		// none of them checks for null.
		mDrawerManager.openDrawer();
	}
	
	public void removeMenu()
	{
		Debug.info();

		mDrawerManager.closeDrawer();
	}

	public void showSearch() {
		Debug.info();
		
		// The cast selects the Address overload of show; null means no prefilled destination.
		AddAddressFragment.show(this, (Address) null);
	}

	public void addDrawerListener(DrawerLayout.DrawerListener listener){
		mDrawerManager.addDrawerListener(listener);
	}
	
	public void removeDrawerListener(DrawerLayout.DrawerListener listener){
		mDrawerManager.removeDrawerListener(listener);
	}
	
	public void drawerClose(){
		Debug.info();
		
		mDrawerManager.closeDrawer();
	}

	//Called to programatically close the drawer and lock it out
	//So it can't be opened again by swiping
	public void drawerLockClosed(){
		Debug.info();
		
		mDrawerManager.lock();
	}

	public void drawerLockClosedDelayed(int delay){
		Debug.info();
		
		mDrawerManager.lockDrawerDelayed(delay);
	}

	//After a lock has happened, this unlocks the drawer so it can be opened again.
	public void drawerUnlockOpen(){
		Debug.info();
		
		mDrawerManager.unlock();
	}

	/**
	 * Menu items are always rebuilt from the string array, but a DrawerManager is created only
	 * when a layout is given, so a null layout leaves any previous manager in place.
	 */
	public PresentationController setDrawer(DrawerLayout drawerLayout, DrawerRecyclerView drawerRecyclerView) {
		
		mMenuItems = new MenuItems(Arrays.asList(
				ApplicationInstance.getContext().getResources().getStringArray(R.array.side_menu_items))
				);
		
		if(drawerLayout !=  null){
			mDrawerManager = new DrawerManager(drawerLayout, drawerRecyclerView);
		}
		
		return this;
	}
	
	//Sets the number of bookings to display next to booking option on menu
	public void setBookingMenuItemNumber(int number) {
		// A non-null mMenuItems implies setDrawer ran; the recycler view is refreshed with the
		// updated count.
		if (mMenuItems != null) {
			mMenuItems.getItem(SIDE_MENU_BOOKING_LIST).setNumber(number);
			
			mDrawerManager.getDrawerRecyclerView().setElements(mMenuItems);
		}
	}
	
	/**
	 * Does nothing unless logged in. Cities stay visible when Settings or its translated settings
	 * are missing, while loyalty and onboarding are hidden in that case.
	 */
	public void setDrawerOptionsVisibility() {
		Debug.info();
		if (UserProfile.isLoggedIn()) {
			// Track your car enable/disable
			mMenuItems.setItemVisibility(
					SIDE_MENU_TRACK_YOUR_CAR,
					UserProfile.getInstance().isActiveBookingDispatched());
			
			// National app enabled/disabled
			mMenuItems.setItemVisibility(
					SIDE_MENU_CITIES, 
					Settings.getInstance() == null
					|| Settings.getInstance().getTranslatedSettings() == null
					|| Settings.getInstance().getTranslatedSettings().isNationalApp()
					);
			
			// Loyalty enabled/disabled
			mMenuItems.setItemVisibility(
					SIDE_MENU_LOYALTY,
					Settings.getInstance()!=null && Settings.getInstance().getTranslatedSettings()!= null &&
					Settings.getInstance().getTranslatedSettings().isLoyaltyEnabled()
					);
			
			// Driver OnBoarding enabled/disabled
			mMenuItems.setItemVisibility(
					SIDE_MENU_ON_BOARDING,
					Settings.getInstance()!=null && Settings.getInstance().getTranslatedSettings()!= null &&
					Settings.getInstance().getTranslatedSettings().isDriverOnBoardingEnabled()
					);
			
			mDrawerManager.getDrawerRecyclerView().setElements(mMenuItems);
		}
	}

	public void showEditAddressScreen(Address address, float x, float y, float width, float height)
	{
		Debug.info();
		
		// Background goes first with the source geometry, then the foreground with the address, so
		// it stacks above.
		EditAddressBackgroundFragment.show(this, x, y, width, height);
		EditAddressForegroundFragment.show(this, address);
		
	}
	
	public void showDriverNoScreen(String driverPhoneNumer) {
		// Hands the phone number to the same DriverNotesFragment.show(this, String) that
		// showDriverNotesScreen uses for notes.
		DriverNotesFragment.show(this, driverPhoneNumer);
	}
	
	public void showPromotionsScreen(String promoCode) {
		PromotionFragment.show(this, promoCode);
	}
	
	public void showLoyaltyScreen() {
		LoyaltyFragment.show(this);
	}

	public void showDriverNotesScreen(String notes) {
		DriverNotesFragment.show(this, notes);
	}
	
	public void showThreeDSecureScreen(BookingContent bookingContent) {
		ThreeDSecureFragment.show(this, bookingContent);
	}

	public void showThreeDSecureScreenTopUp(ThreeDSecureContent threeDSecureTopUpContent) {
		ThreeDSecureFragment.showFromTopUp(this, threeDSecureTopUpContent);
	}

	
	public void showSelectPaymentMethod(final boolean matchCardWithChosenWallet, final boolean isPreviouslyCreatedCCBeingEdited, final SelectPaymentMethodFragment.PaymentListPageSource comingFrom) {
		SelectPaymentMethodFragment.show(this, matchCardWithChosenWallet, isPreviouslyCreatedCCBeingEdited,
				comingFrom);
	}
	
	public void showSelectFlightPickupScreen(String airportName, String airportCode) {
		SelectFlightPickupFragment.show(this, airportName, airportCode);
	}
	
	public void showSelectAddPayment(final boolean showDialog) {
		SelectAddPaymentFragment.show(this, showDialog);
	}
	
	public void showAddAccount() {
		AddAccountFragment.show(this);
	}
	
	public void showAddCustomCreditCard(){
		CustomAddCreditCardFragment.show(this);
	}

	public void showSelectPickupDate(Calendar bookingTime, boolean asDirected) {
		SelectPickupDateFragment.show(this, bookingTime, asDirected);
	}
	
	public void showBookingListScreen() {
		BookingListFragment.show(this);
	}

	public void showUserProfile() {
		UserProfileFragment.show(this);
	}
	
	public void showChangePassword() {
		ChangePasswordFragment.show(this);
	}
	
	public void showAboutScreen() {
		AboutFragment.show(this);
	}
	
	public void showCitiesList() {
		CitiesListFragment.show(this);
	}
	
	public void showOnBoardingScreen() {
		try {
			// Opens the onboarding URL from translated settings in whatever app handles
			// ACTION_VIEW; missing settings or no handler end in a swallowed exception.
			Intent iOnBoarding = new Intent(Intent.ACTION_VIEW);
			iOnBoarding.setData(Uri.parse(Settings.getInstance().getTranslatedSettings().getDriverOnBoardingURL()));
			mPresentationInterface.getActivityContext().startActivity(iOnBoarding);
		} catch (Exception e) {
		}
		
	}
	
	public void showLoyaltyListScreen() {
		LoyaltyListFragment.show(this);
	}
	
	public void showLoyaltyTopUpScreen() {
		LoyaltyTopUpFragment.show(this);
	}
	
	/**
	 * Values with no case, including SIDE_MENU_ON_BOARDING, open nothing, but EVENT_HIDE_MAP is
	 * still sent for every value.
	 */
	public void showNavigationScreen(int value) {
		switch (value) {
		case SIDE_MENU_BOOKING_LIST:
			showBookingListScreen();
			break;
		case SIDE_MENU_TRACK_YOUR_CAR:
			showTrackingScreenLatest();
			break;
		case SIDE_MENU_WALLET:
			showSelectPaymentMethod(false, false, SelectPaymentMethodFragment.PaymentListPageSource.MENU);
			break;

		case SIDE_MENU_LOYALTY:
			showLoyaltyListScreen();
			break;
			
		case SIDE_MENU_USER_PROFILE:
			showUserProfile();
			break;
		case SIDE_MENU_ABOUT:
			showAboutScreen();
			break;
		case SIDE_MENU_CITIES:
			showCitiesList();
			break;
		}
		
		new EVENT_HIDE_MAP();
	}

	public void showAddDestinationScreen(Address destinationAddress) {
		AddAddressFragment.show(this, destinationAddress);
	}

	public void showBookingDetailsScreen(BookingContent bookingRecord, boolean isDirectedFromTheTrackingScreen) {
		BookingDetailsFragment.show(this, bookingRecord, isDirectedFromTheTrackingScreen);
	}
	
	public static int getColour(int colourId)
	{
		// The single-argument getColor reads from the application resources captured at class
		// load, with no activity theme applied.
		return mResources.getColor(colourId);
	}
	
	public void showKeyboard(final View editText) {
		showKeyboard(editText, 0);
	}
	public void hideKeyboard(final View editText) {
		hideKeyboard(editText, 0);
	}
	
	/**
	 * Posts to the main looper after postDelay milliseconds; even 0 defers the call to a later
	 * loop pass, after the current UI work.
	 */
	public void showKeyboard(final View editText, int postDelay) {
		new Handler(Looper.getMainLooper()).postDelayed(
				    new Runnable() {
				        @Override
				        public void run() {
				        	imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				        }
				    }, postDelay);
	}
	public void hideKeyboard(final View editText, int postDelay) {
		new Handler(Looper.getMainLooper()).postDelayed(
				    new Runnable() {
				        @Override
				        public void run() {
				        	// A null view is skipped, since its window token is needed to hide the
				        	// keyboard.
				        	if (editText != null) {
				        		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				        	}	
				        }
				    }, postDelay);
	}
	
	public void setMyLocation() {
		new EVENT_MAP_MOVE_MY_LOCATION();
	}
	
}
