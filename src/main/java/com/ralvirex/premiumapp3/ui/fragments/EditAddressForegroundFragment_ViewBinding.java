/*
 * Connects EditAddressForegroundFragment to its layout. The constructor looks up three views by id
 * into the fragment's fields and wires two buttons to mainClickListenerHandler and
 * clearPickupText. It keeps the two clicked views so unbind can detach their listeners; unbind
 * also nulls the fragment's fields and may run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;

public class EditAddressForegroundFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null here marks the binding as already released.
   */
  private EditAddressForegroundFragment target;

  private View view2131296432;

  private View view2131296442;

  @UiThread
  public EditAddressForegroundFragment_ViewBinding(final EditAddressForegroundFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a removed or renamed view
    // fails at bind time rather than later.
    target.txtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txtPickupAddress, "field 'txtPickupAddress'", CustomAutoCompleteTextView.class);
    target.mEditAddressFrame = Utils.findRequiredView(source, R.id.edit_address, "field 'mEditAddressFrame'");
    target.vPickupButton = Utils.findRequiredView(source, R.id.pickupButtonLayout, "field 'vPickupButton'");
    view = Utils.findRequiredView(source, R.id.bttPickupButton, "method 'mainClickListenerHandler'");
    view2131296432 = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just delivered,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainClickListenerHandler();
      }
    });
    view = Utils.findRequiredView(source, R.id.bttRightEmbeddedIconButton, "method 'clearPickupText'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPickupText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressForegroundFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPickupAddress = null;
    target.mEditAddressFrame = null;
    target.vPickupButton = null;

    // Listeners are removed so the buttons no longer call into the released fragment.
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
  }
}
