/*
 * Keeps a filtered copy of the menu and fills each row from the item at the row's position. The
 * list starts empty, so no rows show until setMenuItems runs. Holders reach the adapter's list and
 * listener through the inner-class link, so a new list or listener takes effect on the next bind
 * or tap. A tap turns the row's current adapter position back into an item before handing it on.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.datatype.MenuItem;
import com.ralvirex.premiumapp3.ui.datatype.MenuItems;

import java.util.Locale;

/**
 * Side menu rows: the visible menu items, each with its count (e.g. the number of bookings) when
 * that is above zero. A tap is passed to the DrawerRecyclerListener.
 */
public class DrawerRecyclerAdapter extends RecyclerView.Adapter<DrawerRecyclerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Empty rather than null, so getItemCount returns 0 before the first setMenuItems call.
     */
    private MenuItems mMenuItems = new MenuItems();
    private DrawerRecyclerListener mListener;

    public DrawerRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only the items marked visible are shown; ids stay the positions in the full menu.
     */
    public void setMenuItems(MenuItems menuItems) {
        // A null menu gives an empty list, so the later size and getItem calls never see null.
        mMenuItems = (menuItems != null) ? menuItems.getVisibleMenuItems() : new MenuItems();
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setListener(DrawerRecyclerListener listener) {
        // The listener may be null; taps are then ignored.
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes the filtered visible list, not the full menu.
        holder.bind(mMenuItems.getItem(position));
    }

    @Override
    public int getItemCount() {
        return mMenuItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.menuItemTextView)
        TextView mMenuItemTextView;

        @BindView(R.id.menuItemNumberTextView)
        TextView mMenuItemNumberTextView;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        void bind(MenuItem menuItem) {
            mMenuItemTextView.setText(menuItem.getItemText());

            // Zero or a negative count hides the number. GONE also frees its space, while a count
            // of 3 shows "3".
            if (menuItem.getNumber() > 0) {
                // Formats with the device locale, so digits follow the user's language.
                mMenuItemNumberTextView.setText(String.format(Locale.getDefault(), "%d", menuItem.getNumber()));
                mMenuItemNumberTextView.setVisibility(View.VISIBLE);
            } else {
                mMenuItemNumberTextView.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.rootView)
        void menuItemSelected() {
            // The current adapter position, which can differ from the position at bind time if
            // rows have moved since.
            int position = getAdapterPosition();

            // A row tapped while the list is being replaced has no position.
            if (mListener != null && position != RecyclerView.NO_POSITION && position < mMenuItems.size()) {
                mListener.menuItemPressed(mMenuItems.getItem(position));
            }
        }
    }

    public interface DrawerRecyclerListener {
        void menuItemPressed(MenuItem menuItem);
    }
}
