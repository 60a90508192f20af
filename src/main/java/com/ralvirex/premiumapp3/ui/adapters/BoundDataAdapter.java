package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirex.premiumapp3.feed.BoundData;

import java.util.List;

/**
 * The row layout comes from each item, so every item chooses and fills its own view.
 */
public class BoundDataAdapter extends BaseArrayAdapter<BoundData> {

    private List<BoundData> mList;

    public BoundDataAdapter(Context context, List<BoundData> list) {
        // The list is also kept here as mList, alongside the one passed to the superclass.
        super(context, list, null);
        mList = list;
    }

    //	The position refers to an individual item in the List (so 0 to mList.size() - 1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //	Get a reference to the object in the array of data
        BoundData bindObject = getItem(position);

        View view;
        // A recycled view is reused as is, so this assumes the recycled view was inflated from a
        // layout that fits this item.
        if (convertView == null) {
            //	Inflate a view template
            view = mInflater.inflate(bindObject.getViewResource(), parent, false);
        } else {
            view = convertView;
        }

        //	Bind the data
        bindObject.writeData(view);

        return view;
    }
}
