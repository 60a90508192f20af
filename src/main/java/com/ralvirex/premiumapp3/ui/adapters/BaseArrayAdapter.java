/*
 * Shared base for list adapters. It keeps the inflater, resources, backing list and an
 * adapter-wide tag, and reads a row's position and tag back from the holder stored in that row
 * view's tag.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {
    protected final String mUniqueTag;
    protected LayoutInflater mInflater = null;
    protected List<T> mContent;

    protected Resources mResources;

    public BaseArrayAdapter(Context context, List<T> content, String uniqueTag) {
        // A resource id of -1 gives ArrayAdapter no layout of its own, so subclasses must build
        // their rows in getView.
        super(context, -1, content);
        mInflater = LayoutInflater.from(context);
        mContent = content;
        mResources = context.getResources();

        mUniqueTag = uniqueTag;
    }

    public int getRowPosition(View view) {
        // The view's tag must be a ViewHolderItemBase; a tag of another type throws
        // ClassCastException, and a null tag throws NullPointerException.
        ViewHolderItemBase holder = (ViewHolderItemBase) view.getTag();
        return holder.getParameterCellPosition(view);
    }

    public String getUniqueTag(View view) {
        ViewHolderItemBase holder = (ViewHolderItemBase) view.getTag();
        return holder.getUniqueTag(view);
    }

    public String getAdapterUniqueTag() {
        return mUniqueTag;
    }
}
