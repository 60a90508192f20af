/*
 * Shows the user's bookings: a header card for the latest active booking, with a child mini map,
 * pickup time, from and to text and tracking and cancel buttons, above a recycler list of the
 * other bookings. When the slide-in animation ends, a list request is sent. The response, update
 * and cancellation handlers pass a list to getBookingLists, which sets mBookingList, mFirstBooking
 * and the adapter's rows, then calls updateUI with whether the header must be rebuilt. updateUI
 * fills the header only once mUIComplete is set and while the fragment is resumed; before that it
 * shows only the refreshing or empty state. mRefresh is shared by all of these: while it is true a
 * progress view shows and the next list response is accepted.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_UI_MINI_MAP_READY;
import com.ralvirex.premiumapp3.events.EVENT_UI_MINI_MAP_UPDATE_REQ;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.BookingListRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's listener, so row taps reach bookingSelected, and as a one-shot global
 * layout listener that handleMiniMapReady registers.
 */
@InjectLayout(R.layout.booking_list_screen)
public class BookingListFragment extends BaseFragment implements BookingListRecyclerAdapter.BookingListListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String FRAGMENT_TAG = BookingListFragment.class.getSimpleName();
    private static final int ANIMATION_DURATION_MS = 300;
    private static final String LIST_ID_NEW = "LIST_ID_NEW";
    private static final String LIST_ID_OLD = "LIST_ID_OLD";
    private static final int HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_CANCELLATION_MS = 30000;
    /**
     * Message code that mHandler reacts to; it ends a cancellation that waited too long.
     */
    private static final int CANCEL_BOOKING_REQUEST_TIMEOUT = 99;

    private BookingListRecyclerAdapter mAdapter;

    @BindString(R.string.booking_list_screen_title) public String SCREEN_TITLE;
    @BindString(R.string.booking_list_screen_time_text) public String TIME_TEXT;
    @BindString(R.string.booking_list_screen_as_directed) public String AS_DIRECTED;
    @BindString(R.string.booking_list_screen_next_booking) public String MINI_MAP_TITLE;

    @BindString(R.string.booking_list_section_new_bookings_title) public String LIST_SECTION_NEW_BOOKINGS;
    @BindString(R.string.booking_list_section_old_bookings_title) public String LIST_SECTION_OLD_BOOKINGS;
    @BindString(R.string.booking_list_no_bookings) public String NO_BOOKINGS;
    @BindString(R.string.booking_list_refreshing) public String REFRESHING_BOOKINGS;

    @BindView(R.id.booking_list_screen) public View mBookingListScreen;
    @BindView(R.id.bookingListScreen) public View mBookingListOuterScreen;
    @BindView(R.id.bookingListButtonLayout) public View mBookingListButtonLayout;

    @BindView(R.id.txtTimeToday) public CustomTextView mTxtTimeToday;
    @BindView(R.id.bttBookingListTrack) public CustomButton mBttTrackingButton;
    @BindView(R.id.topBitmap) public ImageView mTopScreenSegment;
    @BindView(R.id.bottomBitmap) public ImageView mBottomScreenSegment;
    @BindView(R.id.cityRecyclerView) public RecyclerView mRecyclerView;
    @BindView(R.id.txtNoBookings) public TextView mTxtNoBookings;
    @BindView(R.id.prgLoadingBookingList) public View mPrgLoadingBookingList;

    @BindView(R.id.location_map) public View mMiniMapLocation;
    @BindView(R.id.job_a_text) public CustomTextView mTxtJobAText;
    @BindView(R.id.job_b_text) public CustomTextView mTxtJobBText;
    @BindView(R.id.mapTile) public ImageView mMapTile;
    @BindView(R.id.mapTile2) public ImageView mMapTile2;

    @BindView(R.id.miniMapDetailsTitle) public CustomTextView mMiniMapTitle;
    @BindView(R.id.bttBookingListCancelBooking) public CustomButton mBttCancelBooking;
    @BindView(R.id.mainContainer) public ViewGroup mMainContainer;

    @BindView(R.id.location_transistioner) public View locationTransistioner;

    private MiniMapFragment mMiniMapChildFragment;
    /**
     * Latest active booking shown in the header card; getBookingLists leaves it out of the
     * adapter's rows.
     */
    private BookingContent mFirstBooking = null;
    /**
     * Status captured when mFirstBooking was set, so a status change on the same object is still
     * detected.
     */
    private BookingStatus mFirstBookingStatus = null;
    /**
     * True while a list is awaited; it decides between the refreshing text with progress and the
     * no-bookings text, and gates handleBookingListResponse.
     */
    private boolean mRefresh = false;
    /**
     * Set only when the slide-in animation ends; until then updateUI never touches the header card
     * or the list state.
     */
    private boolean mUIComplete = false;
    private ArrayList<BookingContent> mBookingList = new ArrayList<>();

    /**
     * Every message other than CANCEL_BOOKING_REQUEST_TIMEOUT is dropped without action.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == CANCEL_BOOKING_REQUEST_TIMEOUT) {
                timeoutCancelBooking();
            }
        }
    };

    /**
     * Tells the service the UI stopped waiting for the cancellation, then dismisses the progress
     * waiting screen.
     */
    private void timeoutCancelBooking() {
        ServiceAPI.sendBookingCancellationRequestUITimeout(0);
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        setBusRegisterBackgroundEvents(false);
        super.onCreate(savedInstanceState);
        // Set so that the first list response is accepted by handleBookingListResponse.
        mRefresh = true;
        // The adapter belongs to the fragment instance and is attached again to each new
        // RecyclerView in onCreateView.
        mAdapter = new BookingListRecyclerAdapter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // The bound view fields are used right below, so this call has to run before them.
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), mLayoutManager.getOrientation()));

        // turn on location transition initially here...
        locationTransistioner.setVisibility(View.VISIBLE);

        return layout;
    }

    @Override
    public void onResume() {
        Debug.info();
        super.onResume();
        // While mUIComplete is false this only shows the refreshing or empty state; the header is
        // rebuilt later, from the animation's end callback.
        updateUI(false);
    }

    /**
     * Fills the header card from mFirstBooking, or hides it when there is none. A booking without
     * a to address shows AS_DIRECTED in place of the second line.
     */
    private void handleDisplayOfMapTile() {
        Debug.info();

        // do we even have a booking to show?
        if (mFirstBooking == null || mMainContainer == null) {
            if (mMainContainer != null) {
                mMainContainer.setVisibility(View.GONE);
            }
        } else {
            // ... we do.
            mMainContainer.setVisibility(View.VISIBLE);
            mBookingListButtonLayout.setVisibility(View.VISIBLE);
            mTxtTimeToday.setText(Utility.getFriendlyDate(mFirstBooking.getLocalPickupDate()));
            mTxtJobAText.setText(mFirstBooking.getFromAddress().getAddressFirstLine());
            if (mFirstBooking.getToAddress() != null) {
                mTxtJobBText.setText(mFirstBooking.getToAddress().getAddressFirstLine());
            } else {
                mTxtJobBText.setText(AS_DIRECTED);
            }
        }
    }

    /**
     * On the first call it adds a MiniMapFragment whose arguments copy getParameters() plus the
     * booking under BEST_OFFER_RESULT. Later calls only construct an update-request event that
     * carries the new first booking, so the child fragment is kept.
     */
    private void setupMiniFragment() {
        Debug.info();
        if (mMainContainer != null) {
            if (mFirstBooking != null) {
                if (mMiniMapChildFragment == null) {
                    mMiniMapChildFragment = new MiniMapFragment();
                    Bundle arguments = new Bundle(getParameters());
                    arguments.putParcelable(GetAppBestOfferConfirm.MetaData.BEST_OFFER_RESULT, mFirstBooking);
                    mMiniMapChildFragment.setArguments(arguments);
                    getChildFragmentManager().beginTransaction().add(R.id.location_map, mMiniMapChildFragment).commit();
                } else {
                    new EVENT_UI_MINI_MAP_UPDATE_REQ(mFirstBooking);
                }
                mMainContainer.setVisibility(View.VISIBLE);
            } else {
                mMainContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The end callback is where the screen becomes live. It sets mUIComplete, clears mRefresh,
     * sends the list request, and forces a header rebuild through updateUI(true).
     */
    private void animateIn(View fragment) {
        Debug.info();
        new AnimatorBuilder()
                .with(mBookingListScreen)
                .animateFromRight(ANIMATION_DURATION_MS, mBookingListScreen)
                .withAlpha()
                .setTopAnimatorListener(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mUIComplete = true;
                        mRefresh = false;
                        updateBookingsList();
                        updateUI(true);
                    }
                })
                .perform();
    }

    /**
     * After the slide-out, the back stack is popped only if the controller was flagged for a
     * manual pop, as onBackKeyPressed does first.
     */
    private void animateAway(View theScreen) {
        Debug.info();
        new AnimatorBuilder()
                .with(mBookingListScreen)
                .animateToRight(ANIMATION_DURATION_MS, mBookingListScreen)
                .withAlpha()
                .setTopAnimatorListener(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Debug.info();
                        if (mPresentationController.isManualPopBackStack()) {
                            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                        }
                    }
                })
                .perform();
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        if (isVisible()) {
            // Must come before animateAway, whose end callback checks this flag.
            mPresentationController.setManualPopBackStack();
            animateAway(mBookingListScreen);
        }
    }

    /**
     * Dispatched always shows tracking. VehicleArrived and PassengerOnBoard show it only when the
     * translated settings enable tracking after pickup. Every other status hides it. With no first
     * booking the visibility is left as it was.
     */
    private void updateTrackingIcon() {
        if (mFirstBooking != null) {
            switch (mFirstBooking.getBookingStatus()) {
                case Dispatched:
                    mBttTrackingButton.setVisibility(View.VISIBLE);
                    break;

                case VehicleArrived:
                case PassengerOnBoard:
                    if (Settings.getInstance().getTranslatedSettings().isTrackPOBEnabled()) {
                        mBttTrackingButton.setVisibility(View.VISIBLE);
                    } else {
                        mBttTrackingButton.setVisibility(View.GONE);
                    }
                    break;

                default:
                    mBttTrackingButton.setVisibility(View.GONE);
                    break;
            }
        }
        mBookingListButtonLayout.invalidate();
    }

    private void updateCancelBookingButton() {
        // A missing booking maps to Any, so the button is hidden; for example, after a refresh
        // clears mFirstBooking, the cancel button disappears.
        BookingStatus currentStatus = (mFirstBooking == null ? BookingStatus.Any : mFirstBooking.getBookingStatus());
        switch (currentStatus) {
            case VehicleArrived:
            case PassengerOnBoard:
            case Any:
            case Cancelled:
            case Completed:
                mBttCancelBooking.setVisibility(View.GONE);
                break;

            default:
                mBttCancelBooking.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        // The updateUI call below changes views only if the fragment is already resumed; otherwise
        // onResume makes the same call.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
        animateIn(view);
        mRefresh = true;
        updateUI(false);
    }

    /**
     * Runs once per registration: it lays out the mini map's text views over the second tile, then
     * removes itself so later layout passes skip it.
     */
    @Override
    public void onGlobalLayout() {
        if (mMiniMapChildFragment != null) {
            mMiniMapChildFragment.layoutTextViews(mMapTile2, mTxtTimeToday, mTxtJobAText, mTxtJobBText);
        }
        View view = getView();
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Does nothing unless resumed. The title is set but left invisible, the title and second
     * address line are dimmed to 0.75 alpha, and then the list is requested.
     */
    private void updateBookingsList() {
        if (isResumed()) {
            mMiniMapTitle.setText(MINI_MAP_TITLE);
            mMiniMapTitle.setVisibility(View.INVISIBLE);
            mMiniMapTitle.setAlpha(0.75f);
            mTxtJobBText.setAlpha(0.75f);
            ServiceAPI.sendGetAppBookingListRequestForUser();
            updateTrackingIcon();
            updateCancelBookingButton();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh empties the adapter, mFirstBooking and mBookingList and sets mRefresh. Once the
        // UI is complete, updateUI(true) then hides the header and shows the progress view.
        // Because mFirstBooking is null, the next getBookingLists reports a change whenever a
        // booking exists.
        if (item.getItemId() == R.id.mnuRefresh) {
            mRefresh = true;
            mAdapter.setBookingList(new ArrayList<BookingContent>());
            mFirstBooking = null;
            mBookingList.clear();
            updateUI(true);
            ServiceAPI.sendGetAppBookingListRequestForUser();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static void show(PresentationController controller) {
        BaseFragment fragment = new BookingListFragment();
        // The arguments bundle starts empty; 2 is only its initial capacity.
        Bundle bundle = new Bundle(2);
        fragment.setArguments(bundle);
        controller.showFragment(fragment);
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        Debug.info("popping the backstack...");
        // Removal goes through the controller's back stack, and null tells the caller there is no
        // transaction to commit.
        mPresentationController.popBackstack();
        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    /**
     * Before the UI is complete, only the empty-state views are set, and only while resumed. After
     * that, the header is refreshed and, when forceMapUpdate is true, the buttons and mini map are
     * rebuilt too. Example: complete, with an empty list and mRefresh true, the no-bookings text
     * is gone and the progress view shows; with mRefresh false the NO_BOOKINGS text shows instead.
     */
    private void updateUI(boolean forceMapUpdate) {
        if (!isResumed() || !mUIComplete) {
            if (isResumed()) {
                mTxtNoBookings.setVisibility((!mRefresh ? View.VISIBLE : View.GONE));
                mTxtNoBookings.setText((mRefresh ? (REFRESHING_BOOKINGS) : (NO_BOOKINGS)));
                mPrgLoadingBookingList.setVisibility((!mRefresh ? View.GONE : View.VISIBLE));
                mMainContainer.setVisibility(View.GONE);
            }
        } else {
            handleDisplayOfMapTile();

            if (forceMapUpdate) {
                updateTrackingIcon();
                updateCancelBookingButton();
                setupMiniFragment();
            }

            // A non-empty mBookingList always hides both the text and the progress view, whatever
            // mRefresh holds.
            if (mBookingList.size() == 0) {
                mTxtNoBookings.setVisibility((mRefresh ? View.GONE : View.VISIBLE));
                mTxtNoBookings.setText((mRefresh ? (REFRESHING_BOOKINGS) : (NO_BOOKINGS)));
                mPrgLoadingBookingList.setVisibility((!mRefresh ? View.GONE : View.VISIBLE));
            } else {
                mTxtNoBookings.setVisibility(View.GONE);
                mPrgLoadingBookingList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * updateCancelBookingButton hides this button whenever mFirstBooking is null.
     */
    @OnClick(R.id.bttBookingListCancelBooking)
    protected void showConfirmCancelBookingDialog() {
        RequestCancellationFragment.show(mPresentationController, mFirstBooking.getBookingId(), mFirstBooking.getBookingStatus());
    }

    /**
     * Both the header card and the map open the first booking's details, passing false for the
     * flag that bookingSelected sets only for the adapter's last ratable booking.
     */
    @OnClick({R.id.mainContainer, R.id.location_map})
    protected void nextBookingPressed() {
        mPresentationController.showBookingDetailsScreen(mFirstBooking, false);
    }

    @OnClick(R.id.bttBookingListTrack)
    protected void trackBookingPressed() {
        mPresentationController.showTrackingScreenLatest();
    }

    @OnClick(R.id.bttBookingListProblemCallUs)
    protected void callUsPressed() {
        mPresentationController.callBooking(getContext(), mFirstBooking);
    }

    @Override
    public void bookingSelected(BookingContent booking) {
        // The flag is true only when the tapped row is the same object as the adapter's last
        // ratable booking.
        mPresentationController.showBookingDetailsScreen(booking, booking == mAdapter.getLastRatableBooking());
    }

    /**
     * When the child map reports it is ready, it draws its bitmap into both tiles and the
     * transition view. The layout listener is then added so that text placement waits for the next
     * layout pass.
     */
    @Subscribe
    public void handleMiniMapReady(EVENT_UI_MINI_MAP_READY result) {
        Debug.info();

        if (mMiniMapChildFragment != null) {
            mMiniMapChildFragment.renderBitmap(mMiniMapLocation, mMapTile, mMapTile2, locationTransistioner, true);
        }

        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Subscribe
    public void handleBookingListResponse(EVENT_BOOKING_LIST_FOR_USER_RESPONSE response) {
        // Only the first response after a refresh is used; mRefresh is cleared first, so later
        // responses are ignored until the next refresh.
        if (mRefresh) {
            mRefresh = false;
            updateUI(getBookingLists(response.getBookingList()));
        }
    }

    @Subscribe
    public void handleBookingListUpdated(EVENT_UI_BOOKING_LIST_UPDATED result) {
        Debug.info();
        // Unlike the response handler, list updates are applied every time, without checking
        // mRefresh.
        updateUI(getBookingLists(result.getBookingList()));
    }

    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE result) {
        Debug.info();
        // The event's content is not used; the list is read from UserProfile.
        updateUI(getBookingLists(UserProfile.getInstance().getBookingList()));
    }

    @Subscribe
    public void handleBookingCancellationFailure(EVENT_BOOKING_CANCELLATION_FAILURE result) {
        Debug.info();

        // Failure shows a message for the booking id carried by the event; the list and header are
        // left unchanged.
        mPresentationController.
                showBookingCancellationFailure(getContext(), result.getBookingId());
    }

    /**
     * Copies the incoming list into mBookingList, takes the latest active booking from UserProfile
     * as the first booking, and gives the adapter every booking except that one, matched by
     * booking id. Returns true only when the fragment is resumed and the first booking differs by
     * reference or status and, if both exist, by booking date or status. The result feeds updateUI
     * as forceMapUpdate.
     */
    private boolean getBookingLists(List<BookingContent> bookings) {
        mBookingList.clear();
        mBookingList.addAll(bookings);

        // The header booking comes from UserProfile, not from the incoming list, so it may be
        // absent from that list.
        BookingContent currentFirstBooking = UserProfile.getInstance().getLatestActiveBooking();

        // We've changed booking, so yes - regardless of anything else, out first booking has changed
        boolean didFirstBookingChange = ((isResumed()) && (currentFirstBooking != mFirstBooking
                || (currentFirstBooking != null && currentFirstBooking.getBookingStatus() != mFirstBookingStatus)));

        // never mind -> nothing has changed...
        if ((didFirstBookingChange) && (mFirstBooking != null) && (currentFirstBooking != null)) {
            // Two distinct objects with the same booking date and status count as the same first
            // booking, so a reload that returns fresh objects does not rebuild the mini map or buttons.
            didFirstBookingChange = !(mFirstBooking.getBookingDate().equals(currentFirstBooking.getBookingDate()))
                    || (mFirstBookingStatus != currentFirstBooking.getBookingStatus());
        }

        mFirstBooking = currentFirstBooking;
        // Stores the status as it is now, because the same object may later carry a new status,
        // and the reference check alone would miss that.
        mFirstBookingStatus = (currentFirstBooking == null ? null : currentFirstBooking.getBookingStatus());

        // Example: ids A, B and C arrive and the latest active booking is B, so the adapter gets A
        // and C. With no active booking, every booking becomes a row.
        ArrayList<BookingContent> newBookings = new ArrayList<BookingContent>();
        for (BookingContent bookingContent : bookings) {
            if (mFirstBooking == null || bookingContent.getBookingId() != mFirstBooking.getBookingId()) {
                newBookings.add(bookingContent);
            }
        }

        mAdapter.setBookingList(newBookings);

        // Computed before mFirstBooking was replaced, so it compares the previous header booking
        // with the new one.
        return didFirstBookingChange;
    }
}
