/*
 * Base for booking list adapters. It holds the inflater, resources, the backing booking list and
 * an adapter-wide tag, and fills the subclass's ButterKnife string fields at construction. Rows
 * report their position and tag through the holder stored in each view's tag.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.feed.BookingContent;

import java.util.List;

abstract class BookingListBaseArrayAdapter extends ArrayAdapter {
    protected final String mUniqueTag;
    protected LayoutInflater mInflater = null;
    protected List<BookingContent>mContent;

    protected Resources mResources;

    public BookingListBaseArrayAdapter(FragmentActivity activity, List<BookingContent> content, String uniqueTag) {
        // The resource id of -1 means ArrayAdapter has no layout of its own, so getView in the
        // subclass must inflate the rows.
        super(activity, -1, content);
        mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContent = content;
        mResources = activity.getResources();

        mUniqueTag = uniqueTag;
        // Binding runs inside the base constructor, before any subclass field initializer runs. A
        // subclass field given an initializer would therefore overwrite the bound value.
        ButterKnife.bind(this, activity);
    }

    public int getRowPosition(View view) {
        // The view's tag must be a ViewHolderItemBase, or the cast throws.
        ViewHolderItemBase holder = (ViewHolderItemBase)view.getTag();
        return holder.getParameterCellPosition(view);
    }

    public String getUniqueTag(View view) {
        ViewHolderItemBase holder = (ViewHolderItemBase) view.getTag();
        return holder.getUniqueTag(view);
    }

    public String getAdapterUniqueTag() { return mUniqueTag; }
}
