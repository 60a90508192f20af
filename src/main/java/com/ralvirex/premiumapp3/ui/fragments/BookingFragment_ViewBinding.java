/*
 * Connects BookingFragment to its inflated layout. Views are found by id and cast to their field
 * types, six views get click listeners that all call onClickHandler, and strings are copied from
 * resources. The six clickable views are also kept here, so unbind can clear the target's fields
 * and detach each listener. The constructor must finish before unbind, and unbind may run only
 * once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private BookingFragment target;

  /**
   * Clickable views kept so that unbind can remove their listeners, including the two that have no
   * field on the target.
   */
  private View bttSelectPaymentMethodView;
  private View bttAddButtonIconView;
  private View bttPromotionsView;
  private View bttPlaceBookingView;
  private View bttNotesButtonView;
  private View bttPickupDateView;

  @UiThread
  public BookingFragment_ViewBinding(BookingFragment target, View source) {

    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field when the id is missing, so
    // a layout without any of these views fails here and not later.
    target.mBookingScreenView = Utils.findRequiredView(source, R.id.booking_screen, "field 'mBookingScreenView'");
    target.mBookingScreenTopFrame = Utils.findRequiredView(source, R.id.booking_screen_top_frame, "field 'mBookingScreenTopFrame'");
    target.mBookingScreenBottomFrame = Utils.findRequiredView(source, R.id.booking_screen_bottom_frame, "field 'mBookingScreenBottomFrame'");
    target.mBookingScreenFooter = Utils.findRequiredView(source, R.id.booking_screen_footer, "field 'mBookingScreenFooter'");
    target.mTxtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txtPickupAddress, "field 'mTxtPickupAddress'", TextView.class);
    // Reused for each clickable view; it holds the found view until that view is cast and stored.
    View view;
    view = Utils.findRequiredView(source, R.id.bttSelectPaymentMethod, "field 'mBttCard' and method 'onClickHandler'");
    // castView checks the found view's type and throws, using the description, if the view is not
    // a CustomButton.
    target.mBttCard = Utils.castView(view, R.id.bttSelectPaymentMethod, "field 'mBttCard'", CustomButton.class);
    bttSelectPaymentMethodView = view;
    // Every click goes to target.onClickHandler, which gets the clicked view and uses it to tell
    // the buttons apart; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {

        target.onClickHandler(clickedView);
      }
    });
    // The add-icon button has its own field but shares the same click handler.
    view = Utils.findRequiredView(source, R.id.bttAddButtonIcon, "field 'mBttCard2' and method 'onClickHandler'");
    target.mBttCard2 = Utils.castView(view, R.id.bttAddButtonIcon, "field 'mBttCard2'", CustomButton.class);
    bttAddButtonIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {

        target.onClickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttPromotions, "field 'mBtnPromotions' and method 'onClickHandler'");
    target.mBtnPromotions = Utils.castView(view, R.id.bttPromotions, "field 'mBtnPromotions'", CustomButton.class);
    bttPromotionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {

        target.onClickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttPlaceBooking, "field 'mBtnPlaceBooking' and method 'onClickHandler'");
    target.mBtnPlaceBooking = Utils.castView(view, R.id.bttPlaceBooking, "field 'mBtnPlaceBooking'", CustomButton.class);
    bttPlaceBookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {

        target.onClickHandler(clickedView);
      }
    });
    // These plain fields need only the type check, with no listener.
    target.mTxtPickupDate = Utils.findRequiredViewAsType(source, R.id.txtPickupDate, "field 'mTxtPickupDate'", CustomTextView.class);
    target.mTxtDestinationAddress = Utils.findRequiredViewAsType(source, R.id.txtAddDestination, "field 'mTxtDestinationAddress'", CustomTextView.class);
    target.mTxtPromotions = Utils.findRequiredViewAsType(source, R.id.promotionsTextView, "field 'mTxtPromotions'", CustomTextView.class);
    target.mCard1Layout = Utils.findRequiredView(source, R.id.card1Layout, "field 'mCard1Layout'");
    target.mCard2Layout = Utils.findRequiredView(source, R.id.card2Layout, "field 'mCard2Layout'");
    target.mTxtCardDescription = Utils.findRequiredViewAsType(source, R.id.txtCardDescription, "field 'mTxtCardDescription'", TextView.class);
    target.mImgCardType = Utils.findRequiredViewAsType(source, R.id.imgCardType, "field 'mImgCardType'", ImageView.class);
    target.mIconMaterialCardType = Utils.findRequiredViewAsType(source, R.id.row_icon_material_font, "field 'mIconMaterialCardType'", CustomTextView.class);
    target.mIconWebFontCardType = Utils.findRequiredViewAsType(source, R.id.row_icon_web_font, "field 'mIconWebFontCardType'", CustomTextView.class);
    target.mTxtCardType = Utils.findRequiredViewAsType(source, R.id.txtCardType, "field 'mTxtCardType'", CustomTextView.class);
    target.mTxtCardType2 = Utils.findRequiredViewAsType(source, R.id.txtCardType2, "field 'mTxtCardType2'", CustomTextView.class);
    target.mQuoteTextView = Utils.findRequiredViewAsType(source, R.id.txtQuote, "field 'mQuoteTextView'", CustomTextView.class);
    target.mGratuityTextView = Utils.findRequiredViewAsType(source, R.id.txtGratuity, "field 'mGratuityTextView'", CustomTextView.class);
    target.mIcoPlane = Utils.findRequiredViewAsType(source, R.id.imgPlane, "field 'mIcoPlane'", CustomTextView.class);
    // The notes and pickup-date buttons get a handler but no target field, so only this class
    // keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.bttNotesButton, "method 'onClickHandler'");
    bttNotesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {

        target.onClickHandler(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttPickupDate, "method 'onClickHandler'");
    bttPickupDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {

        target.onClickHandler(clickedView);
      }
    });

    // Strings are resolved once, at bind time, from the layout's context.
    final Resources resources = source.getContext().getResources();

    target.SCREEN_TITLE = resources.getString(R.string.booking_screen_title);
    target.DESTINATION_DEFAULT_TEXT = resources.getString(R.string.booking_screen_destination_text_default);
    target.QUOTE_POSTFIX_TEXT_ESTIMATED = resources.getString(R.string.booking_screen_quote_postfix_text_estimated);
    target.QUOTE_POSTFIX_TEXT_FIXED = resources.getString(R.string.booking_screen_quote_postfix_text_fixed);
    target.NO_CARS_AVAILABLE = resources.getString(R.string.nocarsavailable_screen_no_cars_available);
    target.FLIGHT_BOOKING_DIALOGUE_TITLE = resources.getString(R.string.booking_screen_flight_pickup_dialogue_title);
    target.CANNOT_CHANGE_TIME = resources.getString(R.string.booking_screen_unable_to_change_arrival_time);
    target.CASH = resources.getString(R.string.booking_screen_cash);
    target.INVALID = resources.getString(R.string.booking_screen_invalid_payment);
  }

  @Override
  @CallSuper
  public void unbind() {

    // The target is copied to a local and the field cleared first, so a repeated call hits the
    // null check and throws.
    final BookingFragment target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Clearing every view field drops the fragment's references to the old layout.
    target.mBookingScreenView = null;
    target.mBookingScreenTopFrame = null;
    target.mBookingScreenBottomFrame = null;
    target.mBookingScreenFooter = null;
    target.mTxtPickupAddress = null;
    target.mBttCard = null;
    target.mBttCard2 = null;
    target.mBtnPromotions = null;
    target.mBtnPlaceBooking = null;
    target.mTxtPickupDate = null;
    target.mTxtDestinationAddress = null;
    target.mTxtPromotions = null;
    target.mCard1Layout = null;
    target.mCard2Layout = null;
    target.mTxtCardDescription = null;
    target.mImgCardType = null;
    target.mIconMaterialCardType = null;
    target.mIconWebFontCardType = null;
    target.mTxtCardType = null;
    target.mTxtCardType2 = null;
    target.mQuoteTextView = null;
    target.mGratuityTextView = null;
    target.mIcoPlane = null;

    // Each listener is removed before its view reference is dropped; the saved views are needed
    // because two of them have no field on the target.
    bttSelectPaymentMethodView.setOnClickListener(null);
    bttSelectPaymentMethodView = null;
    bttAddButtonIconView.setOnClickListener(null);
    bttAddButtonIconView = null;
    bttPromotionsView.setOnClickListener(null);
    bttPromotionsView = null;
    bttPlaceBookingView.setOnClickListener(null);
    bttPlaceBookingView = null;
    bttNotesButtonView.setOnClickListener(null);
    bttNotesButtonView = null;
    bttPickupDateView.setOnClickListener(null);
    bttPickupDateView = null;
  }
}
