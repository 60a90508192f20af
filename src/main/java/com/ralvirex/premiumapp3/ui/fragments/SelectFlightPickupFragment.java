/*
 * Lets the user choose an arriving flight at one airport for a pickup. show() passes the airport
 * code and name as arguments, and onCreate reads them back. onViewCreated asks for today's
 * airlines at that airport, and the response fills the airline field's suggestions. Picking an
 * airline clears and enables the flight field and asks for that airline's flights, and that
 * response fills the flight suggestions. Picking a flight animates the screen away, and only then
 * is the flight published and the stack popped back to the address screen. Both fields filter with
 * FilterTextAdapter, which keeps its full list apart from the items it shows.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_AIRLINES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_PICKUP_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.feed.BoundData;
import com.ralvirex.premiumapp3.feed.FlightAirline;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.BoundDataAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Airport pickup: the user picks the airline, then the arriving flight of today at the chosen
 * airport. The flight is published as EVENT_FLIGHT_PICKUP_AVAILABLE, which makes the arrival
 * airport the pickup, and the screen returns to the pickup screen.
 */
@InjectLayout(R.layout.select_flight_pickup)
public class SelectFlightPickupFragment extends BaseFragment {

    /**
     * The tag names both the back stack entry and the fragment, and remotePopBackstack finds this
     * screen by it.
     */
    private static final String FRAGMENT_TAG = "SelectFlightPickupFragment";
    /**
     * Argument keys written by show() and read back in onCreate; both sides must use the same
     * keys.
     */
    private static final String AIRPORT_CODE = "AIRPORT_CODE";
    private static final String AIRPORT_NAME = "AIRPORT_NAME";
    /**
     * Used for both the slide-in and the slide-out, so the two animations take the same time.
     */
    private static final int ANIMATION_DURATION_MS = 300;

    @BindView(R.id.selectFlightPickupScreen)
    View mFlightPickupScreen;
    @BindView(R.id.txtAirportName)
    TextView mTxtAirportName;
    @BindView(R.id.txtAirline)
    CustomAutoCompleteTextView mTxtAirline;
    @BindView(R.id.txtFlightNumber)
    CustomAutoCompleteTextView mTxtFlightNumber;
    @BindString(R.string.booking_screen_flight_pickup_dialogue_title)
    String SCREEN_TITLE;

    /**
     * Set once in onCreate from the arguments; the code goes into every request, and the name is
     * used only for the header text.
     */
    private String mAirportCode;
    private String mAirportName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAirportCode = getParameters().getString(AIRPORT_CODE);
        mAirportName = getParameters().getString(AIRPORT_NAME);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onViewCreated(view, savedInstanceState);

        mTxtAirportName.setText(mAirportName);
        // With a threshold of 1, suggestions open after the first typed character.
        mTxtAirline.setThreshold(1);
        mTxtFlightNumber.setThreshold(1);
        // No flights can be offered before an airline is chosen.
        mTxtFlightNumber.setEnabled(false);

        mTxtAirline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter holds only the FlightAirline items that handleAirlines supplies, so
                // this cast matches them.
                FlightAirline airline = (FlightAirline) parent.getItemAtPosition(position);
                Debug.info("airline selected: " + airline.code);
                // The old flight text and adapter are dropped first, so flights of a previously
                // picked airline are not offered while the new list is loading.
                mTxtFlightNumber.setText("");
                mTxtFlightNumber.setAdapter(null);
                mTxtFlightNumber.setEnabled(true);
                // Focus matters here: handleFlights opens the drop-down only if this field has
                // focus when the flights arrive.
                mTxtFlightNumber.requestFocus();
                // The request uses the current date and time of the device, so the flights asked
                // for are today's, at this airport, for the picked airline.
                ServiceAPI.sendGetFlightsByAirportAndAirlineRequest(mAirportCode, airline.code, Calendar.getInstance());
            }
        });

        mTxtFlightNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                flightSelected((FlightDetails) parent.getItemAtPosition(position));
            }
        });

        // The airline list is asked for once per created view; until it arrives, the airline field
        // offers nothing.
        ServiceAPI.sendGetAirlinesRequest(mAirportCode, Calendar.getInstance());
        animateIn();
    }

    private void flightSelected(final FlightDetails flight) {
        Debug.info("flight selected: " + flight.toString());
        // The keyboard is closed before the screen slides out, while the field still exists.
        mPresentationController.hideKeyboard(mTxtFlightNumber);
        animateAway(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The event and the pop wait for the end of the animation, so the screen is fully
                // out of view before the pickup screen returns.
                new EVENT_FLIGHT_PICKUP_AVAILABLE(flight);
                // Back to the pickup screen: the airport search below this screen goes as well.
                mPresentationController.popBackStackDownTo(AddAddressFragment.FRAGMENT_TAG);
            }
        });
    }

    private void animateIn() {
        new AnimatorBuilder()
                .with(mFlightPickupScreen)
                .animateFromRight(ANIMATION_DURATION_MS, mFlightPickupScreen)
                .withAlpha()
                .perform();
    }

    private void animateAway(AnimatorListener listener) {
        new AnimatorBuilder()
                .with(mFlightPickupScreen)
                .animateToRight(ANIMATION_DURATION_MS, mFlightPickupScreen)
                .withAlpha()
                .setTopAnimatorListener(listener)
                .perform();
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        // A back press while the screen is hidden starts no animation and pops nothing.
        if (isVisible()) {
            mPresentationController.hideKeyboard(mFlightPickupScreen);
            // The flag is set before the animation and checked when it ends, so the pop is skipped
            // if the controller clears the flag in between.
            mPresentationController.setManualPopBackStack();
            animateAway(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mPresentationController.isManualPopBackStack()) {
                        mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                    }
                }
            });
        }
    }

    @Subscribe
    public void handleAirlines(EVENT_FLIGHT_AIRLINES_RESPONSE event) {
        List<FlightAirline> airlines = event.getAirlines();
        // The view check drops a response that arrives after the views were unbound, when the
        // bound fields are null.
        if (airlines != null && mTxtAirline != null) {
            mTxtAirline.setAdapter(new FilterTextAdapter(getContext(), airlines));
        }
    }

    @Subscribe
    public void handleFlights(EVENT_FLIGHT_DETAILS_RESPONSE event) {
        List<FlightDetails> flights = event.getFlightDetails();
        if (flights != null && mTxtFlightNumber != null) {
            // Each response brings a new adapter, which replaces the whole list.
            mTxtFlightNumber.setAdapter(new FilterTextAdapter(getContext(), flights));
            // Offers the whole list straight away; typing narrows it.
            if (mTxtFlightNumber.hasFocus() && isResumed()) {
                mTxtFlightNumber.showDropDown();
            }
        }
    }

    /**
     * Builds the arguments that onCreate reads and hands the new fragment to the controller.
     */
    public static void show(PresentationController presentationController, String airportCode, String airportName) {
        Bundle bundle = new Bundle();
        bundle.putString(AIRPORT_CODE, airportCode);
        bundle.putString(AIRPORT_NAME, airportName);

        SelectFlightPickupFragment fragment = new SelectFlightPickupFragment();
        fragment.setArguments(bundle);
        presentationController.showFragment(fragment);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replaces the content of the fragment container and records the step on the back stack
        // under the tag, so a back pop brings back the screen below.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Removal pops the back stack here, so no transaction is returned.
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    /**
     * Suggestions matching the typed text anywhere in their filter text (the airline name, or the
     * airline code and flight number), ignoring case. The text put in the field on a pick is the
     * item's toString().
     */
    private static class FilterTextAdapter extends BoundDataAdapter {

        /**
         * The full list, never changed after construction; filtering reads it, while the adapter's
         * own list holds only the current matches.
         */
        private final List<BoundData> mAllItems;

        FilterTextAdapter(Context context, List<? extends BoundData> items) {
            // Two separate copies are made: the adapter's list is cleared on every filter pass, so
            // it cannot also serve as the source.
            super(context, new ArrayList<BoundData>(items));
            mAllItems = new ArrayList<BoundData>(items);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null or empty constraint becomes "", which every non-null filter text
                    // contains, so all items are offered. Example: typing " Air " is trimmed and
                    // lowered to "air" and matches an item whose filter text contains "Airways".
                    String typed = (constraint == null) ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                    List<BoundData> matches = new ArrayList<>();
                    for (BoundData item : mAllItems) {
                        String filterText = item.filterText();
                        // Items with a null filter text never match.
                        if (filterText != null && filterText.toLowerCase(Locale.getDefault()).contains(typed)) {
                            matches.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Change notification is turned off so that clear and addAll don't each
                    // refresh the list; the single notifyDataSetChanged below refreshes it once.
                    setNotifyOnChange(false);
                    clear();
                    addAll((List<BoundData>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
