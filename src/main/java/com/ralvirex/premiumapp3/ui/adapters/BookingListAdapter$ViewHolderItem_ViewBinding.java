/*
 * Finds the four text views of a booking row in the given source view and stores them on the
 * holder; unbind clears them again. Each lookup throws if the view is missing or of another type,
 * and the message names the field. Calling unbind a second time throws IllegalStateException.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private BookingListAdapter.ViewHolderItem target;

  @UiThread
  public BookingListAdapter$ViewHolderItem_ViewBinding(BookingListAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    target.mTxtJobAText = Utils.findRequiredViewAsType(source, R.id.job_a_text, "field 'mTxtJobAText'", CustomTextView.class);
    target.mTxtJobBText = Utils.findRequiredViewAsType(source, R.id.job_b_text, "field 'mTxtJobBText'", CustomTextView.class);
    target.mBookingDateTime = Utils.findRequiredViewAsType(source, R.id.bookingDateTime, "field 'mBookingDateTime'", CustomTextView.class);
    target.mBookingStatusIcon = Utils.findRequiredViewAsType(source, R.id.bookingStatusIcon, "field 'mBookingStatusIcon'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingListAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets a repeated unbind be detected by the null check
    // above.
    this.target = null;

    target.mTxtJobAText = null;
    target.mTxtJobBText = null;
    target.mBookingDateTime = null;
    target.mBookingStatusIcon = null;
  }
}
