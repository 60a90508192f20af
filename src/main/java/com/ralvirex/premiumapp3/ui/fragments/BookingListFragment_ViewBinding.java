/*
 * Looks up each required view of the booking list layout by id, stores it in the fragment's
 * fields, wires click listeners that forward to fragment methods, and copies string resources into
 * the fragment's text fields. The constructor has to run before the fragment reads any of those
 * fields. unbind undoes it exactly once: it clears the target reference first, nulls the view
 * fields and detaches the five click listeners, and a second call throws IllegalStateException.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingListFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; null after unbind, which is how a repeated unbind
   * is detected.
   */
  private BookingListFragment target;

  /**
   * Each clickable view is also kept here so unbind can detach its listener, including
   * rlNextBooking and the call-us button, which have no field on the fragment.
   */
  private View viewBttTracking;

  private View viewBttCancel;

  private View viewLocationTransistioner;

  private View viewRlNextBooking;

  private View viewBttCallUs;

  @UiThread
  public BookingListFragment_ViewBinding(final BookingListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent from the layout, and the
    // quoted description is used in that error message.
    target.mBookingListScreen = Utils.findRequiredView(source, R.id.booking_list_screen, "field 'mBookingListScreen'");
    target.mBookingListOuterScreen = Utils.findRequiredView(source, R.id.bookingListScreen, "field 'mBookingListOuterScreen'");
    // The AsType variants also cast the view, so a layout element of the wrong class fails here
    // rather than later in the fragment.
    target.mTopScreenSegment = Utils.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
    target.mBottomScreenSegment = Utils.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
    target.mBookingListButtonLayout = Utils.findRequiredView(source, R.id.bookingListButtonLayout, "field 'mBookingListButtonLayout'");
    target.mTxtTimeToday = Utils.findRequiredViewAsType(source, R.id.txtTimeToday, "field 'mTxtTimeToday'", CustomTextView.class);
    target.mTxtJobAText = Utils.findRequiredViewAsType(source, R.id.job_a_text, "field 'mTxtJobAText'", CustomTextView.class);
    target.mTxtJobBText = Utils.findRequiredViewAsType(source, R.id.job_b_text, "field 'mTxtJobBText'", CustomTextView.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mMainContainer'", ViewGroup.class);
    target.mMapTile = Utils.findRequiredViewAsType(source, R.id.mapTile, "field 'mMapTile'", ImageView.class);
    target.mMapTile2 = Utils.findRequiredViewAsType(source, R.id.mapTile2, "field 'mMapTile2'", ImageView.class);
    target.mMiniMapLocation = Utils.findRequiredView(source, R.id.location_map, "field 'mMiniMapLocation'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cityRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mMiniMapTitle = Utils.findRequiredViewAsType(source, R.id.miniMapDetailsTitle, "field 'mMiniMapTitle'", CustomTextView.class);
    // The description names both the field and the handler because this one view fills a field and
    // drives a click method.
    view = Utils.findRequiredView(source, R.id.bttBookingListTrack, "field 'mBttTrackingButton' and method 'trackBookingPressed'");
    target.mBttTrackingButton = Utils.castView(view, R.id.bttBookingListTrack, "field 'mBttTrackingButton'", CustomButton.class);
    viewBttTracking = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // processed, so a double tap cannot run trackBookingPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackBookingPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.bttBookingListCancelBooking, "field 'mBttCancelBooking' and method 'showConfirmCancelBookingDialog'");
    target.mBttCancelBooking = Utils.castView(view, R.id.bttBookingListCancelBooking, "field 'mBttCancelBooking'", CustomButton.class);
    viewBttCancel = view;
    // Same debouncing applies here, so the cancel confirmation dialog cannot be opened twice by a
    // rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showConfirmCancelBookingDialog();
      }
    });
    target.mTxtNoBookings = Utils.findRequiredViewAsType(source, R.id.txtNoBookings, "field 'mTxtNoBookings'", TextView.class);
    target.mPrgLoadingBookingList = Utils.findRequiredView(source, R.id.prgLoadingBookingList, "field 'mPrgLoadingBookingList'");
    // This view is both stored on the fragment and made clickable; it and rlNextBooking below both
    // route to nextBookingPressed.
    view = Utils.findRequiredView(source, R.id.location_transistioner, "field 'locationTransistioner' and method 'nextBookingPressed'");
    target.locationTransistioner = view;
    viewLocationTransistioner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBookingPressed();
      }
    });
    // Only the listener is wired for rlNextBooking; the fragment gets no reference to this view.
    view = Utils.findRequiredView(source, R.id.rlNextBooking, "method 'nextBookingPressed'");
    viewRlNextBooking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBookingPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.bttBookingListProblemCallUs, "method 'callUsPressed'");
    viewBttCallUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callUsPressed();
      }
    });

    // Strings are resolved from the layout's context at bind time, so they match the configuration
    // current when the view was inflated.
    Resources res = source.getContext().getResources();
    target.SCREEN_TITLE = res.getString(R.string.booking_list_screen_title);
    target.TIME_TEXT = res.getString(R.string.booking_list_screen_time_text);
    target.AS_DIRECTED = res.getString(R.string.booking_list_screen_as_directed);
    target.MINI_MAP_TITLE = res.getString(R.string.booking_list_screen_next_booking);
    target.LIST_SECTION_NEW_BOOKINGS = res.getString(R.string.booking_list_section_new_bookings_title);
    target.LIST_SECTION_OLD_BOOKINGS = res.getString(R.string.booking_list_section_old_bookings_title);
    target.NO_BOOKINGS = res.getString(R.string.booking_list_no_bookings);
    target.REFRESHING_BOOKINGS = res.getString(R.string.booking_list_refreshing);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and cleared before any field is touched, so the
    // already-cleared check works even if the fragment calls unbind again.
    BookingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookingListScreen = null;
    target.mBookingListOuterScreen = null;
    target.mTopScreenSegment = null;
    target.mBottomScreenSegment = null;
    target.mBookingListButtonLayout = null;
    target.mTxtTimeToday = null;
    target.mTxtJobAText = null;
    target.mTxtJobBText = null;
    target.mMainContainer = null;
    target.mMapTile = null;
    target.mMapTile2 = null;
    target.mMiniMapLocation = null;
    target.mRecyclerView = null;
    target.mMiniMapTitle = null;
    target.mBttTrackingButton = null;
    target.mBttCancelBooking = null;
    target.mTxtNoBookings = null;
    target.mPrgLoadingBookingList = null;
    target.locationTransistioner = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable after unbind.
    viewBttTracking.setOnClickListener(null);
    viewBttTracking = null;
    viewBttCancel.setOnClickListener(null);
    viewBttCancel = null;
    viewLocationTransistioner.setOnClickListener(null);
    viewLocationTransistioner = null;
    viewRlNextBooking.setOnClickListener(null);
    viewRlNextBooking = null;
    viewBttCallUs.setOnClickListener(null);
    viewBttCallUs = null;
  }
}
