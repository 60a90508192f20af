/*
 * Looks up three text views and the row view by id and wires the row's tap and long press to the
 * holder. Unbind removes both listeners and nulls every reference, and may run only once.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;

/**
 * Binds a payment method row; a tap on the row goes to paymentMethodSelected and a long press to
 * paymentMethodLongPressed.
 */
public class PaymentMethodListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PaymentMethodListRecyclerAdapter.ViewHolder target;

    private View rootView;

    @UiThread
    public PaymentMethodListRecyclerAdapter$ViewHolder_ViewBinding(final PaymentMethodListRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mPaymentMethodIconTextView = Utils.findRequiredViewAsType(source, R.id.paymentMethodIconTextView, "field 'mPaymentMethodIconTextView'", TextView.class);
        target.mPaymentMethodTextView = Utils.findRequiredViewAsType(source, R.id.paymentMethodTextView, "field 'mPaymentMethodTextView'", TextView.class);
        target.mPaymentMethodDefaultTextView = Utils.findRequiredViewAsType(source, R.id.paymentMethodDefaultTextView, "field 'mPaymentMethodDefaultTextView'", TextView.class);

        // Both listeners go on this one view; the quoted text names both methods in the failure
        // raised when the id is missing.
        rootView = Utils.findRequiredView(source, R.id.rootView, "method 'paymentMethodSelected' and method 'paymentMethodLongPressed'");
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paymentMethodSelected();
            }
        });
        // This listener is not debounced. Its result decides whether the press is consumed: true
        // means no tap follows when the finger lifts, false lets the release also count as a tap.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.paymentMethodLongPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentMethodListRecyclerAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPaymentMethodIconTextView = null;
        target.mPaymentMethodTextView = null;
        target.mPaymentMethodDefaultTextView = null;

        // Both listeners hold the holder through the anonymous classes, so both must be removed.
        rootView.setOnClickListener(null);
        rootView.setOnLongClickListener(null);
        rootView = null;
    }
}
