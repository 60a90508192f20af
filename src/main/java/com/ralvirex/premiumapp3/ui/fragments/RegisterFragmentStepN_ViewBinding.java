/*
 * Connects RegisterFragmentStepN to the widgets of its layout. The constructor looks up each
 * widget by id under source and stores it in the fragment's field, and for the buttons and the
 * area-code spinner it attaches a listener that forwards to target.onClickHandler. Every lookup
 * here is optional, so a layout that lacks a widget leaves that field null and gets no listener.
 * The view fields keep each widget that received a listener so unbind can detach it, and unbind
 * may run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class RegisterFragmentStepN_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here is how unbind detects that the
   * bindings were already released.
   */
  private RegisterFragmentStepN target;

  /**
   * Each of these fields holds a widget that was given a listener, so unbind can remove it; it
   * stays null when the layout has no such widget.
   */
  private View view2131296437;

  private View view2131296426;

  private View view2131296413;

  private View view2131296414;

  private View view2131296836;

  private View view2131296452;

  @UiThread
  public RegisterFragmentStepN_ViewBinding(final RegisterFragmentStepN target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.bttPrevious);
    target.mBttPreviousButton = Utils.castView(view, R.id.bttPrevious, "field 'mBttPreviousButton'", Button.class);
    // castView on a missing view yields null rather than throwing, so the field ends up null and
    // this block skips the listener.
    if (view != null) {
      view2131296437 = view;
      // The debouncing listener filters out rapid repeated clicks, so a quick double tap on
      // Previous does not run onClickHandler twice in succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }
    view = source.findViewById(R.id.bttNext);
    target.mBttNextButton = Utils.castView(view, R.id.bttNext, "field 'mBttNextButton'", Button.class);
    if (view != null) {
      view2131296426 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }
    view = source.findViewById(R.id.bttCodeNotReceived);
    target.mBttCodeNotReceivedButton = Utils.castView(view, R.id.bttCodeNotReceived, "field 'mBttCodeNotReceivedButton'", Button.class);
    if (view != null) {
      view2131296413 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }
    view = source.findViewById(R.id.bttConfirm);
    target.mBttConfirmButton = Utils.castView(view, R.id.bttConfirm, "field 'mBttConfirmButton'", Button.class);
    if (view != null) {
      view2131296414 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }
    // Widgets that need no listener are fetched with findOptionalViewAsType, which returns null
    // when the id is absent from the layout.
    target.mTxtEmailAddress = Utils.findOptionalViewAsType(source, R.id.txtEmailAddress, "field 'mTxtEmailAddress'", CustomAutoCompleteTextView.class);
    view = source.findViewById(R.id.spnAreaCode);
    target.mSpnAreaCode = Utils.castView(view, R.id.spnAreaCode, "field 'mSpnAreaCode'", Spinner.class);
    if (view != null) {
      view2131296836 = view;
      ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onClickHandler(p1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> p0) {
        }
      });
    }
    target.mTxtFirstName = Utils.findOptionalViewAsType(source, R.id.txtFirstName, "field 'mTxtFirstName'", EditText.class);
    target.mTxtLastName = Utils.findOptionalViewAsType(source, R.id.txtLastName, "field 'mTxtLastName'", EditText.class);
    target.mTxtPassword = Utils.findOptionalViewAsType(source, R.id.txtPassword, "field 'mTxtPassword'", EditText.class);
    view = source.findViewById(R.id.bttTelephoneNumberLeftEmbeddedIconButton);
    target.mBttTelephoneIcon = Utils.castView(view, R.id.bttTelephoneNumberLeftEmbeddedIconButton, "field 'mBttTelephoneIcon'", CustomButton.class);
    if (view != null) {
      view2131296452 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }
    target.mTxtTelephoneNumber = Utils.findOptionalViewAsType(source, R.id.txtTelephoneNumber, "field 'mTxtTelephoneNumber'", CustomAutoCompleteTextView.class);
    target.mTxtConfirmationCode = Utils.findOptionalViewAsType(source, R.id.txtConfirmationCode, "field 'mTxtConfirmationCode'", CustomAutoCompleteTextView.class);
    target.mTxtConfirmationCodePreamble = Utils.findOptionalViewAsType(source, R.id.txtConfirmationCodePreamble, "field 'mTxtConfirmationCodePreamble'", CustomTextView.class);
    target.mLblTerms = Utils.findOptionalViewAsType(source, R.id.lblTerms, "field 'mLblTerms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind fail fast with
    // IllegalStateException instead of clearing a fragment that was already released.
    RegisterFragmentStepN target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBttPreviousButton = null;
    target.mBttNextButton = null;
    target.mBttCodeNotReceivedButton = null;
    target.mBttConfirmButton = null;
    target.mTxtEmailAddress = null;
    target.mSpnAreaCode = null;
    target.mTxtFirstName = null;
    target.mTxtLastName = null;
    target.mTxtPassword = null;
    target.mBttTelephoneIcon = null;
    target.mTxtTelephoneNumber = null;
    target.mTxtConfirmationCode = null;
    target.mTxtConfirmationCodePreamble = null;
    target.mLblTerms = null;

    // The listeners are anonymous classes that hold the fragment, so detaching them keeps the
    // widgets from referencing it after unbind.
    if (view2131296437 != null) {
      view2131296437.setOnClickListener(null);
      view2131296437 = null;
    }
    if (view2131296426 != null) {
      view2131296426.setOnClickListener(null);
      view2131296426 = null;
    }
    if (view2131296413 != null) {
      view2131296413.setOnClickListener(null);
      view2131296413 = null;
    }
    if (view2131296414 != null) {
      view2131296414.setOnClickListener(null);
      view2131296414 = null;
    }
    if (view2131296836 != null) {
      ((AdapterView<?>) view2131296836).setOnItemSelectedListener(null);
      view2131296836 = null;
    }
    if (view2131296452 != null) {
      view2131296452.setOnClickListener(null);
      view2131296452 = null;
    }
  }
}
