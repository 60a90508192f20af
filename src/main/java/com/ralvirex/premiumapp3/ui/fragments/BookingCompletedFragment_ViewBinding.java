/*
 * Binds the views of a booking-completed layout to fields of BookingCompletedFragment and routes
 * clicks from the finish button and five rating views to its onClickHandler. The constructor looks
 * up every view in the given root and fails if one is missing. unbind then clears the fragment's
 * fields and detaches each click listener, and may run at most once. Both share the target
 * reference and the saved clickable views, so the views wired in the constructor must match those
 * unwound in unbind.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingCompletedFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private BookingCompletedFragment target;

  /**
   * Each of these view fields keeps one view that got a click listener, only so that unbind can
   * remove that listener later.
   */
  private View view2131296421;

  private View view2131296737;

  private View view2131296738;

  private View view2131296739;

  private View view2131296740;

  private View view2131296741;

  /**
   * Runs on the UI thread with source being the inflated root; each lookup throws if the id is
   * absent or the view has the wrong type, and the description string names the field or method in
   * that error.
   */
  @UiThread
  public BookingCompletedFragment_ViewBinding(final BookingCompletedFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.bttFinishBooking, "field 'bttFinishBooking' and method 'onClickHandler'");
    target.bttFinishBooking = Utils.castView(view, R.id.bttFinishBooking, "field 'bttFinishBooking'", CustomButton.class);
    view2131296421 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap on finish reaches onClickHandler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHandler(clickedView);
      }
    });
    target.mTopScreenSegment = Utils.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
    target.mBottomScreenSegment = Utils.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
    target.mBookingCompletedScreen = Utils.findRequiredView(source, R.id.booking_completed_screen, "field 'mBookingCompletedScreen'");
    // The view with id bttPickupButton is the one stored as mBookingIconBackground.
    target.mBookingIconBackground = Utils.findRequiredView(source, R.id.bttPickupButton, "field 'mBookingIconBackground'");
    target.mBookingIcon = Utils.findRequiredViewAsType(source, R.id.booking_icon, "field 'mBookingIcon'", CustomTextView.class);
    target.mBookingCompletedText = Utils.findRequiredViewAsType(source, R.id.txtBookingConfirmedText, "field 'mBookingCompletedText'", TextView.class);
    target.mPassengerComments = Utils.findRequiredViewAsType(source, R.id.txtPassengerComments, "field 'mPassengerComments'", EditText.class);
    // The rating views are looked up here for their listeners and again below for the list; both
    // lookups use the same ids, so the views that are listened to are also the list entries.
    view = Utils.findRequiredView(source, R.id.ratingText1, "method 'onClickHandler'");
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText2, "method 'onClickHandler'");
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText3, "method 'onClickHandler'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText4, "method 'onClickHandler'");
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingText5, "method 'onClickHandler'");
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHandler(clickedView);
      }
    });
    // List order follows the ids, so index 0 is ratingText1 and index 4 is ratingText5.
    target.mRatingText = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ratingText1, "field 'mRatingText'", CustomTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ratingText2, "field 'mRatingText'", CustomTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ratingText3, "field 'mRatingText'", CustomTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ratingText4, "field 'mRatingText'", CustomTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ratingText5, "field 'mRatingText'", CustomTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing, so a second unbind call fails
    // the null check and throws instead of clearing again.
    BookingCompletedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bttFinishBooking = null;
    target.mTopScreenSegment = null;
    target.mBottomScreenSegment = null;
    target.mBookingCompletedScreen = null;
    target.mBookingIconBackground = null;
    target.mBookingIcon = null;
    target.mBookingCompletedText = null;
    target.mPassengerComments = null;
    target.mRatingText = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep it reachable.
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
  }
}
