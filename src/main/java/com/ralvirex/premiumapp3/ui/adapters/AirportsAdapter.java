/*
 * Shows rows whose items choose their own layout and write themselves into the view, and filters
 * flight details and airlines by a typed prefix. setFlightDetails and setAirlines supply the
 * sources the filter searches. The visible rows change only when the filter publishes, which
 * clears the adapter's contents and adds the matches in their place. The filter is created on
 * first request and reused.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.ralvirex.premiumapp3.feed.BoundData;
import com.ralvirex.premiumapp3.feed.FlightAirline;
import com.ralvirex.premiumapp3.feed.FlightDetails;

import java.util.ArrayList;
import java.util.List;

public class AirportsAdapter extends BaseArrayAdapter<BoundData> {
    private List<FlightDetails> mFlightDetails;
    private List<FlightAirline> mAirlines;
    private Filter mFilter;

    public AirportsAdapter(Context context, List<BoundData> content) {
        super(context, content, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own view type, so a recycled view is offered only to rows of the
        // same kind.
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        BoundData data = getItem(position);

        // A recycled view is reused only when its id equals the item's layout resource id.
        // Otherwise, including when there is no view to recycle, a fresh view is inflated from
        // that layout.
        if (convertView == null || data.getViewResource() != convertView.getId()) {
            // Inflate the view
            convertView = mInflater.inflate(data.getViewResource(), parent, false);
        }

        // Write the data to the view
        data.writeData(convertView);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new DataObjectFilter();
        }

        return mFilter;
    }

    public void setAirlines(List<FlightAirline> airlines) {
        mAirlines = airlines;

        notifyDataSetChanged();
    }

    public void setFlightDetails(List<FlightDetails> flightDetails) {
        mFlightDetails = flightDetails;

        notifyDataSetChanged();
    }

    /**
     * Only flight details are dropped; airlines stay as filter sources.
     */
    public void clearData() {
        mFlightDetails = null;

        notifyDataSetChanged();
    }

    private class DataObjectFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<BoundData> filtered = new ArrayList<>();

            // Three or more characters search flight details first, then airlines. Flight filter
            // text is compared exactly as returned, so it must already be upper case to match.
            // Airline filter text is upper-cased first, so "bri" matches an airline whose filter
            // text starts with "British".
            if (constraint != null && constraint.length() > 2) {
                String filterString = constraint.toString().toUpperCase();

                if (mFlightDetails != null) {
                    for (BoundData data : mFlightDetails) {
                        if (data.filterText().startsWith(filterString)) {
                            filtered.add(data);
                        }
                    }
                }

                if (mAirlines != null) {
                    for (FlightAirline airline : mAirlines) {
                        if (airline.filterText().toUpperCase().startsWith(filterString)) {
                            filtered.add(airline);
                        }
                    }
                }
            }

            // Two characters only match flight details, not airlines
            if (constraint != null && constraint.length() == 2) {
                String filterString = constraint.toString().toUpperCase();

                if (mFlightDetails != null) {
                    for (BoundData data : mFlightDetails) {
                        if (data.filterText().startsWith(filterString)) {
                            filtered.add(data);
                        }
                    }
                }
            }

            // A null constraint or one shorter than two characters leaves the result empty.
            results.values = filtered;
            results.count = filtered.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The adapter's current items are always removed first, so zero matches leave an empty
            // list that is reported as invalidated.
            clear();

            if (results.count == 0) {
                notifyDataSetInvalidated();
            }
            else {
                addAll((List<BoundData>) results.values);
                notifyDataSetChanged();
            }
        }
    }
}
