/*
 * Lets the user search for and pick a pickup or destination address from a RecyclerView adapter;
 * the mode depends on whether a pickup address was passed in. Typing in the activity's toolbar
 * search view restarts a one-second delayed query through a Handler, so the location client is
 * asked only after typing pauses. A pick from the adapter, or a place lookup result, sets
 * BookingFragment's static location state, creates an address event and slides the screen out. The
 * end of that animation decides how the back stack is popped, using mBackKeyPressed and the
 * presentation controller's manual pop flag. An airport pick instead opens the flight pickup
 * screen after the exit animation.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_DESTINATION_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_GOOGLE_PLACE_LOOKUP_RESULT;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Airport;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.add_destination_screen)
public class AddAddressFragment
		extends BaseFragment
		implements
			SearchView.OnQueryTextListener,
			AddressSearchAdapter.AddressSearchAdapterListener
{

	public static final String FRAGMENT_TAG = "AddAddressFragment";
	private static final String PICKUP_ADDRESS = "PICKUP_ADDRESS";
	// Constants for the delayed address query
	private static final int EVENT_SEND_ADDRESS_QUERY = 324234;
	/**
	 * Each keystroke pushes the query back by this many milliseconds, so typing "par" and then
	 * "pari" within 1000 ms issues a single query for "pari".
	 */
	private static final int EVENT_SEND_ADDRESS_QUERY_HOLDOFF_PERIOD = 1000;  // Ms
	private static final int ANIMATION_DURATION_MS = 300;
	/**
	 * Runs the address lookup when the delayed EVENT_SEND_ADDRESS_QUERY message fires; it reads
	 * mLocation at that moment, so it uses the latest text, and passes whether this is a pickup
	 * search along with mPickupAddress.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == EVENT_SEND_ADDRESS_QUERY)
			{
				LocationClient.getInstance().requestAddressListByName(mLocation,
						mSource == AddAddressSource.PICKUP,
						mPickupAddress);
			}
		}
	};

	@BindString(R.string.add_destination_screen_title)
	protected String SCREEN_TITLE;

	@BindString(R.string.add_destination_screen_search_header)
	protected String mSearchHeaderString;
	@BindString(R.string.add_destination_screen_airports_header)
	protected String mAirportsHeaderString;
	@BindString(R.string.add_destination_screen_recents_header)
	protected String mRecentsHeaderString;
	@BindString(R.string.add_destination_screen_nearbys_header)
	protected String mNearbysHeaderString;
	@BindString(R.string.add_destination_screen_populars_header)
	protected String mPopularsHeaderString;
	// Controls
	@BindView(R.id.addDestinationScreen)
	protected View mAddDestinationScreen;
	@BindView(R.id.cityRecyclerView)
	protected RecyclerView mRecyclerView;
	// Holds the search results
	private AddressSearchAdapter mAdapter;
	// SearchView
	private SearchView searchView;
	/**
	 * The card holding the activity's search view; made visible in onActivityCreated and hidden
	 * again in onDestroyView.
	 */
	private View searchCardView;
	//PICKUP or DESTINATION
	private AddAddressSource mSource;
	// Location searching control. Null if not set.
	private Address mPickupAddress;
	/**
	 * Latest trimmed search text, written by onQueryTextChange and read by the delayed query.
	 */
	private String mLocation = null;
	// Set to true when the back key was pressed
	boolean mBackKeyPressed = false;

	/**
	 * Pickup picks create an EVENT_ADDRESS_AVAILABLE tagged PICKUP_ADDRESS, and destination picks
	 * an EVENT_DESTINATION_ADDRESS; either way the screen then closes with no completion runnable,
	 * so animateAway's end listener decides the pop.
	 */
	private void sendAddressEvent(Address theAddress)
	{
		if (mSource == AddAddressSource.PICKUP)
		{
			Debug.info("Sending ADDDRESS AVAILABLE");
			new EVENT_ADDRESS_AVAILABLE(theAddress, true, LocationAddress.TARGET_ADDRESS_TYPE.PICKUP_ADDRESS, false, false);
		}
		else
		{
			Debug.info("Sending DESTINATION ADDRESS");
			new EVENT_DESTINATION_ADDRESS(theAddress);
		}

		performFragmentCloseDown(null);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Needs a non-null arguments bundle, which show() provides by always setting one. A null
		// pickup address selects PICKUP mode; a non-null one selects DESTINATION and is later
		// passed to the address query.
		mPickupAddress = getArguments().getParcelable(PICKUP_ADDRESS);
		mSource = mPickupAddress == null
				? AddAddressSource.PICKUP
				: AddAddressSource.DESTINATION;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);

		// The host must be a MapViewActivity, because its toolbar and support action bar are used
		// directly; the toolbar's start inset next to navigation is set to 0.
		MapViewActivity theActivity = (MapViewActivity) getActivity();
		theActivity.getToolbar().setContentInsetStartWithNavigation(0);

		// hide title - use search view instead.
		((MapViewActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

		searchView = (SearchView) getActivity().findViewById(R.id.my_awesome_search_view);
		searchCardView = getActivity().findViewById(R.id.my_awesome_search_card_view);
		searchCardView.setVisibility(View.VISIBLE);
		searchView.setIconifiedByDefault(false);

		// The search field stays expanded because it is not iconified by default, and focus is
		// cleared after the listener is attached so the field does not start focused.
		searchView.setOnQueryTextListener(this);
		searchView.clearFocus();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		Debug.info();

		// setup address list
		Location mapLocation = LocationClient.getInstance().getMapLocation();
		// The adapter gets the mode and the current map location, and it reports picks back
		// through this fragment's airportSelected and addressSelected.
		mAdapter = new AddressSearchAdapter(getContext(), mSource, mapLocation, this);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);

		//Add a separator between list items
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), mLayoutManager.getOrientation()));

		animateIn();

		// Fire up a query to load the nearest addresses from the server.
		ServiceAPI.sendGetNearestAddresses(LocationClient.getInstance().getMapLocationLatLng());
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Undoes onActivityCreated: hides the search card and shows the action bar title again.
		searchCardView.setVisibility(View.GONE);
		((MapViewActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	private void animateIn()
	{
		Debug.info();

		// Entry animation
		new AnimatorBuilder()
				.with(mAddDestinationScreen)
				.animateFromRight(ANIMATION_DURATION_MS, mAddDestinationScreen)
				.withAlpha()
				.perform();
	}

	/**
	 * With a runnable, the runnable is posted to the screen view after the animation and no pop
	 * happens here. Without one, a pickup screen left by a pick rather than the back key pops
	 * itself; otherwise the screen pops only if the manual pop flag is set, after dumping the back
	 * stack and installing the controller's change listener. A destination pick, with the flag set
	 * by performFragmentCloseDown, takes that last branch.
	 */
	private void animateAway(final Runnable onComplete)
	{
		Debug.info();

		// Exit animation
		new AnimatorBuilder()
				.with(mAddDestinationScreen)
				.animateToRight(ANIMATION_DURATION_MS, mAddDestinationScreen)
				.withAlpha()
				.setTopAnimatorListener(new AnimatorListener()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						Debug.info();
						if (onComplete != null)
							mAddDestinationScreen.post(onComplete);
						else
						if (mSource == AddAddressSource.PICKUP && !mBackKeyPressed)
							mPresentationController.remotePopBackstack(FRAGMENT_TAG);
						else if (mPresentationController.isManualPopBackStack())
						{
							mPresentationController.dumpBackstack();
							mPresentationController.setBackstackChangeListener();
							mPresentationController.remotePopBackstack(FRAGMENT_TAG);
						}
					}
				})
				.perform();
	}

	/**
	 * Does nothing while the fragment is not visible. Otherwise it clears the query and results,
	 * hides the keyboard and sets the manual pop flag before the exit animation, whose end
	 * listener reads that flag.
	 */
	public void performFragmentCloseDown(Runnable onComplete)
	{
		if (isVisible())
		{
			searchView.setQuery("", false);
			mAdapter.clearSearchResults();
			mPresentationController.hideKeyboard(mAddDestinationScreen);
			mPresentationController.setManualPopBackStack();
			animateAway(onComplete);
		}
	}

	@Override
	public void onBackKeyPressed()
	{
		Debug.info();
		// Set before closing so that the end-of-animation branch treats a back-key exit from the
		// pickup screen as a manual pop instead of a direct pop.
		mBackKeyPressed = true;
		performFragmentCloseDown(null);
	}

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
	{
		Debug.info("Don't transition to booking");

		return fragmentManager.beginTransaction()
				.addToBackStack(FRAGMENT_TAG)
				.replace(R.id.fragment_container, this, FRAGMENT_TAG);
	}

	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
	{
		// Removal happens by popping the back stack directly, so the caller receives null instead
		// of a transaction.
		Debug.info();
		Debug.info("Setting pop normal");
		fragmentManager.popBackStack();
		return null;
	}

	public static void show(PresentationController presentationController,
	                        @Nullable Address pickupAddress)
	{
		Bundle parameters = new Bundle();
		// A null pickup address is stored as is, and onCreate reads it back as PICKUP mode.
		parameters.putParcelable(PICKUP_ADDRESS, pickupAddress);

		AddAddressFragment fragment = new AddAddressFragment();
		fragment.setArguments(parameters);

		presentationController.showFragment(fragment);
	}

	@Override
	public String getFragmentTag()
	{
		return FRAGMENT_TAG;
	}

	@Override
	public boolean onQueryTextChange(String locationText)
	{
		Debug.info();

		// The trimmed text is what gets queried, so "  rome " searches "rome"; whitespace-only
		// text empties the result list at once but still schedules a query with an empty string.
		locationText = locationText.trim();
		if (locationText.isEmpty())
			mAdapter.clearSearchResults();

		mLocation = locationText;
		// Restart the delayed address query so it only runs once typing pauses
		mHandler.removeMessages(EVENT_SEND_ADDRESS_QUERY);
		mHandler.sendEmptyMessageDelayed(EVENT_SEND_ADDRESS_QUERY,
				EVENT_SEND_ADDRESS_QUERY_HOLDOFF_PERIOD);
		// Returning true tells the search view the change has been handled.
		return true;
	}

	// Not used.
	@Override
	public boolean onQueryTextSubmit(String s)
	{
		Debug.info();
		// Returning true marks the submit as handled, so the search view runs no default submit
		// action; results come only from the delayed query.
		return true;
	}

	@Subscribe
	public void handleEventGooglePlacesLookup(EVENT_GOOGLE_PLACE_LOOKUP_RESULT event)
	{
		// Lookups without an address are ignored; otherwise the booking state records that the
		// address came from search, for pickup or destination according to the mode.
		if (event.getAddress() != null)
		{
			if (mSource == AddAddressSource.PICKUP)
				BookingFragment.bookingPickupState = BookingFragment.LOCATION_STATE.MAP_LOCATION_SEARCH;
			else
				BookingFragment.bookingDestinationState = BookingFragment.LOCATION_STATE.MAP_LOCATION_SEARCH;

			sendAddressEvent(event.getAddress());
		}
	}

	@Override
	public void airportSelected(final Airport airport)
	{
		// Airport picks skip performFragmentCloseDown, so the query, results, keyboard and manual
		// pop flag stay as they are; the flight pickup screen opens from the posted runnable once
		// the exit animation ends.
		animateAway(new Runnable()
		{
			@Override
			public void run()
			{

				mPresentationController.showSelectFlightPickupScreen(airport.getCode(),
						airport.getAirport());
			}
		});
	}

	@Override
	public void addressSelected(Address theAddress, boolean recent, boolean popular)
	{
		// Pickup picks always mark the pickup state as recent; destination picks check recent
		// first, then popular, and leave the destination state unchanged when neither flag is set.
		searchView.clearFocus();

		if (mSource == AddAddressSource.PICKUP)
			BookingFragment.bookingPickupState = BookingFragment.LOCATION_STATE.MAP_LOCATION_RECENT;
		else
			if (recent)
				BookingFragment.bookingDestinationState = BookingFragment.LOCATION_STATE.MAP_LOCATION_RECENT;
			else
				if (popular)
					BookingFragment.bookingDestinationState = BookingFragment.LOCATION_STATE.MAP_LOCATION_POPULAR;

		sendAddressEvent(theAddress);
	}

	@Override
	public Object getBusContext()
	{
		return this;
	}

	/**
	 * Chosen in onCreate; it decides which booking state field a pick updates, which event
	 * sendAddressEvent creates and the pickup flag given to the address query.
	 */
	public enum AddAddressSource
	{
		PICKUP, DESTINATION
	}

}
