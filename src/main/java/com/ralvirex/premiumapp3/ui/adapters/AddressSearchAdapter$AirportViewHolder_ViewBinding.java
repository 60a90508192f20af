/*
 * Binds an airport row, which reuses the address row's view ids. The super constructor first fills
 * the view fields declared on AddressViewHolder and attaches its own click listener. This
 * constructor then fills the same-named fields that AirportViewHolder declares and attaches a
 * second listener. unbind clears this class's fields and listener, then delegates to super.unbind
 * for the inherited ones.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

public class AddressSearchAdapter$AirportViewHolder_ViewBinding extends AddressSearchAdapter$AddressViewHolder_ViewBinding {
  private AddressSearchAdapter.AirportViewHolder target;

  private View rootView;

  @UiThread
  public AddressSearchAdapter$AirportViewHolder_ViewBinding(AddressSearchAdapter.AirportViewHolder target,
      View source) {
    // Needed because the subclass fields hide the inherited ones: super fills AddressViewHolder's
    // copies, and the lookups below fill the copies that bindAirport reads.
    super(target, source);

    this.target = target;

    View view;
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'mAddressTextView'", TextView.class);
    target.mSubAddressTextView = Utils.findRequiredViewAsType(source, R.id.subAddressTextView, "field 'mSubAddressTextView'", TextView.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'mIconImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
    rootView = view;
    // This replaces the listener super set on the same root view. Either listener would reach the
    // airport override of onClick, because the call is virtual.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressSearchAdapter.AirportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressTextView = null;
    target.mSubAddressTextView = null;
    target.mIconImageView = null;

    rootView.setOnClickListener(null);
    rootView = null;

    // Runs last, so the inherited fields are cleared after this class's own. It also throws if the
    // base binding was already unbound.
    super.unbind();
  }
}
