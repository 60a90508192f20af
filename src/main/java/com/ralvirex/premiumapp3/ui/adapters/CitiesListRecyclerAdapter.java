/*
 * Shows a list of cities, each with its county and a location icon tinted in the configured
 * emphasis colour. setCities replaces the backing list and refreshes the whole view.
 * onBindViewHolder then reads the city at each position from the current list and passes it to the
 * holder's bind.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.CityEntry;
import com.ralvirex.premiumapp3.utils.Settings;

import java.util.ArrayList;

public class CitiesListRecyclerAdapter extends RecyclerView.Adapter<CitiesListRecyclerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list starts empty, so getItemCount returns 0 until setCities is called.
     */
    private ArrayList<CityEntry> mCities = new ArrayList<>();

    public CitiesListRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, whatever the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.igo_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CityEntry city = mCities.get(position);

        holder.bind(city);
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    public void setCities(ArrayList<CityEntry> cities) {
        // The adapter keeps the caller's list object itself, so changes the caller makes to it
        // later show only after another notify call.
        mCities = cities;

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.locationImageView)
        ImageView mLocationIcon;

        @BindView(R.id.cityTextView)
        TextView mCityTextView;

        @BindView(R.id.countyTextView)
        TextView mCountyTextView;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        void bind(CityEntry cityLocation) {
            mCityTextView.setText(cityLocation.getCity());
            mCountyTextView.setText(cityLocation.getCounty());

            // The colour is looked up in Settings on every bind by the name stored in the string
            // resource, and applied as a tint on the icon.
            int bgColor = Settings.getInstance().getDynamicIntValue(mContext.getString(R.string.emphasisBGColour));
            mLocationIcon.setColorFilter(bgColor);
        }
    }
}
