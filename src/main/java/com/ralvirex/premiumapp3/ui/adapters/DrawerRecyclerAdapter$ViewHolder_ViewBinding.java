/*
 * Fills the holder's two text fields and the row's tap listener from the row view by their ids,
 * and undoes all three in unbind. Binding happens once in the constructor, and unbind may be
 * called only once after it.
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
 * Binds a side menu row and routes taps on the row to menuItemSelected.
 */
public class DrawerRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DrawerRecyclerAdapter.ViewHolder target;

    private View rootView;

    @UiThread
    public DrawerRecyclerAdapter$ViewHolder_ViewBinding(final DrawerRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        // Lookup fails at once if the layout lacks this id or the view is not a TextView. The
        // quoted text names the field in that failure.
        target.mMenuItemTextView = Utils.findRequiredViewAsType(source, R.id.menuItemTextView, "field 'mMenuItemTextView'", TextView.class);
        target.mMenuItemNumberTextView = Utils.findRequiredViewAsType(source, R.id.menuItemNumberTextView, "field 'mMenuItemNumberTextView'", TextView.class);

        rootView = Utils.findRequiredView(source, R.id.rootView, "method 'menuItemSelected'");
        // The debouncing listener ignores a second tap until the first has been handled, so a
        // quick double tap selects the menu item once.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuItemSelected();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawerRecyclerAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuItemTextView = null;
        target.mMenuItemNumberTextView = null;

        // Removing the listener drops the anonymous class's reference to the old holder, so a tap
        // after unbind no longer reaches it.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
