/*
 * Shows one scrolling list for choosing a pickup or destination location. It flattens several
 * lists into a single sequence of header, airport, "more airports" and address rows: merged search
 * results, a short and a full airport list, recent addresses and popular addresses.
 * AddressSearchDataManager reports changes through addressManagerUpdated, which copies the lists,
 * caches their sizes and notifies the RecyclerView. getItemCount, getItemViewType and the position
 * lookups each derive the row layout from those cached sizes, mSource and mShowAllAirports, so
 * they must agree with one another. Row taps reach the listener as a selected address or airport.
 * Tapping "more airports" expands the airport section in place.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.utils.Airport;
import com.ralvirex.premiumapp3.utils.CustomAddress;
import com.ralvirex.premiumapp3.utils.PlacesAddress;
import com.ralvirex.premiumapp3.utils.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddressSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AddressSearchDataManager.AddressSearchManagerListener {
    /**
     * VIEW_TYPE_HEADER is 0, and several checks compare a position against it to mean "the first
     * row", which is always a header.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_AIRPORT = 1;
    private static final int VIEW_TYPE_ADDRESS = 2;
    private static final int VIEW_TYPE_MORE_AIRPORTS  = 3;

    /**
     * Rows added when converting between list indices and adapter positions: one for each section
     * header and one for the "more airports" row.
     */
    private static final int ADDITIONAL_ROW_FOR_HEADER = 1;
    private static final int ADDITIONAL_ROW_FOR_MORE_AIRPORTS = 1;

    /**
     * Sizes cached at the last addressManagerUpdated; every layout calculation reads these rather
     * than the lists.
     */
    private int mergedAddressSize;
    private int smallAirportSize;
    private int fullAirportSize;
    private int recentAddressSize;
    private int popularAddressSize;

    private ArrayList<Address> mergedAddressList = new ArrayList<>();
    private ArrayList<Airport> smallAirportList = new ArrayList<>();
    private ArrayList<CustomAddress> popularAddressList = new ArrayList<>();
    private ArrayList<Airport> airportList = new ArrayList<>();
    private ArrayList<CustomAddress> recentAddressList = new ArrayList<>();

    /**
     * Only ever set to true in this class, so once the airport section is expanded it stays
     * expanded for the adapter's lifetime.
     */
    private boolean mShowAllAirports = false; //true once the full airport list is shown

    private Context mContext;
    private AddAddressFragment.AddAddressSource mSource;
    private AddressSearchDataManager mAddressSearchDataManager;
    private AddressSearchAdapterListener mListener;
    public interface AddressSearchAdapterListener {
        void addressSelected(Address address, boolean isRecent, boolean isPopular);
        void airportSelected(Airport addressObject);
    }
    /**
     * The data manager receives this adapter as its listener, so later data changes come back
     * through addressManagerUpdated.
     */
    public AddressSearchAdapter(@NonNull Context context, @NonNull AddAddressFragment.AddAddressSource source, @NonNull Location userLocation, @NonNull AddressSearchAdapterListener listener) {
        mContext = context;
        mSource = source;
        mAddressSearchDataManager = new AddressSearchDataManager(this, userLocation);
        mListener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater;
        // Airport and address rows inflate the same layout and differ only in holder class. Any
        // unknown view type becomes an address row.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layoutInflater = LayoutInflater.from(parent.getContext());
                viewHolder = new HeaderViewHolder(layoutInflater.inflate(R.layout.recycler_header_item, parent, false));
                break;
            case VIEW_TYPE_AIRPORT:
                layoutInflater = LayoutInflater.from((parent.getContext()));
                viewHolder = new AirportViewHolder(layoutInflater.inflate(R.layout.address_search_list_item, parent, false));
                break;
            case VIEW_TYPE_MORE_AIRPORTS:
                layoutInflater = LayoutInflater.from((parent.getContext()));
                viewHolder = new MoreAirportsViewHolder(layoutInflater.inflate(R.layout.address_search_more_airports, parent, false));
                break;
            default: //case VIEW_TYPE_ADDRESS:
                layoutInflater = LayoutInflater.from((parent.getContext()));
                viewHolder = new AddressViewHolder(layoutInflater.inflate(R.layout.address_search_list_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so each cast matches the holder that
        // onCreateViewHolder made for that type. "More airports" rows have nothing to bind.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                headerViewHolder.bind(getHeaderTitleForPosition(position));
                break;
            case VIEW_TYPE_AIRPORT:
                AirportViewHolder airportViewHolder = (AirportViewHolder)holder;
                airportViewHolder.bindAirport(getAirportForPosition(position));
                break;
            case VIEW_TYPE_ADDRESS:
                AddressViewHolder addressViewHolder = (AddressViewHolder)holder;
                addressViewHolder.bindAddress(getAddressForPosition(position));
                break;
            default:
                break;
        }
    }
    /**
     * Chooses a header title from the mode and whether the row is the first one. With merged
     * results, the first row gets the search title. In pickup mode, the first row gets the
     * airports title when airports exist, and any other header is recents. In destination mode,
     * the first row is recents when recents exist; otherwise it is populars. This also covers the
     * second header, which follows the recents.
     */
    private String getHeaderTitleForPosition(int position) {
        String headerTitle = "";
        //merged search
        if (mergedAddressSize > 0 && position == VIEW_TYPE_HEADER) {
            headerTitle = mContext.getString(R.string.add_destination_screen_search_header);
            return headerTitle;
        }
        switch (mSource) {
            case PICKUP:
                if (!mShowAllAirports && smallAirportSize > 0 && position == VIEW_TYPE_HEADER) {
                    headerTitle = mContext.getString(R.string.add_destination_screen_airports_header);
                }
                else if (fullAirportSize > 0 && position == VIEW_TYPE_HEADER) {
                    headerTitle = mContext.getString(R.string.add_destination_screen_airports_header);
                }
                else {
                    headerTitle = mContext.getString(R.string.add_destination_screen_recents_header);
                }
                break;
            case DESTINATION:
            default:
                if (recentAddressSize > 0 && position == VIEW_TYPE_HEADER) {
                    headerTitle = mContext.getString(R.string.add_destination_screen_recents_header);
                }
                else {
                    headerTitle = mContext.getString(R.string.add_destination_screen_populars_header);
                }
                break;
        }
        return headerTitle;
    }

    /**
     * Reads from the full airport list in both modes, skipping the first header row; position 3
     * gives airportList.get(2).
     */
    private Airport getAirportForPosition(int position) {
        return airportList.get(position - ADDITIONAL_ROW_FOR_HEADER);
    }

    /**
     * Converts a position into an index in the right address list by removing the header, airport
     * and "more" rows above it. For example, in pickup mode with 3 short and 10 full airports,
     * collapsed, rows 0–5 are a header, 3 airports, "more" and a header, so the offset is 3+1+1+1
     * = 6 and position 6 maps to recent index 0. Expanded, the offset is 10+1+1 = 12.
     */
    private Address getAddressForPosition(int position) {
        //merged search
        if (mergedAddressSize > 0) {
            return mergedAddressList.get(position - ADDITIONAL_ROW_FOR_HEADER);
        }
        switch (mSource) {
            case PICKUP: {
                if (fullAirportSize > 0) {
                    int offsetForPosition = 0;
                    //calc offset based on header and airports
                    if (!mShowAllAirports) {
                        offsetForPosition = smallAirportSize + ADDITIONAL_ROW_FOR_HEADER + ADDITIONAL_ROW_FOR_MORE_AIRPORTS + ADDITIONAL_ROW_FOR_HEADER;
                    }
                    else {
                        offsetForPosition = fullAirportSize + ADDITIONAL_ROW_FOR_HEADER + ADDITIONAL_ROW_FOR_HEADER;
                    }
                    return recentAddressList.get(position - offsetForPosition);
                }
                else {
                    return recentAddressList.get(position - ADDITIONAL_ROW_FOR_HEADER);
                }
            }
            case DESTINATION:
            default:
            {
                // Positions 1..recentAddressSize hold the recents. After them, the populars start
                // one row later because of their own header: with 2 recents, position 4 gives
                // 4-2-2 = 0. With no recents, position 1 gives 1-0-1 = 0.
                if (position <= recentAddressSize) {
                    return recentAddressList.get(position - ADDITIONAL_ROW_FOR_HEADER);
                }
                else {
                    if (recentAddressSize > 0) { //account for recents so have an additional header row
                        return popularAddressList.get(position - recentAddressSize - 2);
                    }
                    else {
                        return popularAddressList.get(position - recentAddressSize - 1);
                    }
                }

            }
        }
    }

    /**
     * Refreshes right away after the manager drops its search results, instead of waiting for a
     * callback.
     */
    public void clearSearchResults() {
        mAddressSearchDataManager.clearSearchResults();
        addressManagerUpdated();
    }

    /**
     * Mirrors the layout that getItemCount counts. In pickup mode with 3 short airports,
     * collapsed, positions 1–3 are airports, 4 is "more", 5 is the recents header and later rows
     * are addresses. Expanded with 10 airports, positions 1–10 are airports and 11 is the header.
     * With no airports at all, every row after the first is an address.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == VIEW_TYPE_HEADER) {
            return VIEW_TYPE_HEADER;
        }
        else if (mergedAddressSize > 0) {
            return VIEW_TYPE_ADDRESS;
        }
        else {
            switch (mSource) {
                case PICKUP: {
                    if (fullAirportSize > 0) {
                        if (position <= smallAirportSize) {
                            return VIEW_TYPE_AIRPORT;
                        }
                        else if (!mShowAllAirports && position == smallAirportSize + 1) {
                            return VIEW_TYPE_MORE_AIRPORTS;
                        }
                        else if (mShowAllAirports && position <= fullAirportSize) {
                            return VIEW_TYPE_AIRPORT;
                        }
                        else {
                            // The recents header comes right after the airport section: at
                            // smallAirportSize + 2 when collapsed, or at fullAirportSize + 1 when
                            // expanded.
                            if (position == ((!mShowAllAirports) ? smallAirportSize + 1 : fullAirportSize) + 1) {
                                return VIEW_TYPE_HEADER;
                            }
                        }
                    }
                    return VIEW_TYPE_ADDRESS; //recent addresses
                }
                case DESTINATION:
                default:
                {
                    // With 2 recents, position 3 is the populars header. With no recents there is
                    // no second header, and row 0 heads the populars.
                    if (recentAddressSize > 0 && position == recentAddressSize + 1) { //check for header
                        return VIEW_TYPE_HEADER;
                    }
                    else {
                        return VIEW_TYPE_ADDRESS;
                    }
                }
            }
        }
    }

    /**
     * Merged results take precedence and hide every other section. In pickup mode, 3 short
     * airports (collapsed) and 4 recents give 3+1+1 + 4+1 = 10 rows, numbered 0–9. Position 9 then
     * maps to recent index 9-6 = 3. With all lists empty, the count is 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        //merged search
        if (mergedAddressSize > 0) {
            count += mergedAddressSize + ADDITIONAL_ROW_FOR_HEADER;
        }
        else {
            switch (mSource) {
                case PICKUP: {
                    if (fullAirportSize > 0) {
                        if (!mShowAllAirports) {
                            count += smallAirportSize + ADDITIONAL_ROW_FOR_HEADER + ADDITIONAL_ROW_FOR_MORE_AIRPORTS;
                        }
                        else {
                            count += fullAirportSize + ADDITIONAL_ROW_FOR_HEADER;
                        }
                    }
                    if (recentAddressSize > 0) {
                        count += recentAddressSize + ADDITIONAL_ROW_FOR_HEADER; //add in header row for recents
                    }
                }
                    break;
                case DESTINATION: {
                    if (recentAddressSize > 0) {
                        count += recentAddressSize + ADDITIONAL_ROW_FOR_HEADER;
                    }
                    if (popularAddressSize > 0) {
                        count += popularAddressSize + ADDITIONAL_ROW_FOR_HEADER;
                    }
                }
                break;
                default:
                    break;
            }
        }
        return count;
    }

    /**
     * Refills the adapter's own ArrayLists from the manager, so the rows change only when this
     * runs.
     */
    @Override
    public void addressManagerUpdated() {
        //get all new lists
        mergedAddressList.clear();
        mergedAddressList.addAll(mAddressSearchDataManager.getAddressLists().getMergedAddressList());
        smallAirportList.clear();
        smallAirportList.addAll(mAddressSearchDataManager.getAddressLists().getSmallAirportList());
        popularAddressList.clear();
        popularAddressList.addAll(mAddressSearchDataManager.getAddressLists().getPopularAddressList());
        airportList.clear();
        airportList.addAll(mAddressSearchDataManager.getAddressLists().getAirportList());
        recentAddressList.clear();
        recentAddressList.addAll(mAddressSearchDataManager.getAddressLists().getRecentAddressList());
        //set all new sizes
        smallAirportSize = smallAirportList.size();
        fullAirportSize =  airportList.size();
        mergedAddressSize = mergedAddressList.size();
        recentAddressSize = recentAddressList.size();
        popularAddressSize = popularAddressList.size();
        //check for showing all airports in source pickup
        if (!mShowAllAirports && fullAirportSize > 0 && fullAirportSize <= smallAirportSize) {
            mShowAllAirports = true;
        }
        //notify
        notifyDataSetChanged();
    }

    /**
     * Row for any Address. The bound address is kept so that a click can report it or look up its
     * coordinates.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.addressTextView) TextView mAddressTextView;
        @BindView(R.id.subAddressTextView) TextView mSubAddressTextView;
        @BindView(R.id.iconImageView) ImageView mIconImageView;

        private Address mAddress;

        AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the first address line on top and the remaining lines below; the lower line is
         * hidden when it is empty. A null address leaves both lines blank.
         */
        void bindAddress(Address address) {
            mAddress = address;
            mIconImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.location_icon));
            // The icon tint is read from Settings, keyed by a string resource.
            mIconImageView.setColorFilter(Settings.getInstance().getDynamicIntValue(mContext.getString(R.string.emphasisBGColour)));

            String firstLine = mAddress != null ? mAddress.getAddressLine(0) : "";
            mAddressTextView.setText(firstLine);

            String subAddress = "";
            if (mAddress != null) {
                subAddress = getSubAddress(mAddress);
            }
            mSubAddressTextView.setText(subAddress);
            mSubAddressTextView.setVisibility(mSubAddressTextView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }

        private String getSubAddress(Address address) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= address.getMaxAddressLineIndex(); ++i) {
                String addressLine = address.getAddressLine(i);
                if (addressLine != null && addressLine.length() > 0) {
                    sb.append(i == 1 ? addressLine : ", " + addressLine);
                }
            }
            return sb.toString();
        }

        /**
         * Reports the address at once when it has both coordinates. Otherwise, if the geocoder
         * setting is on, it joins every line with commas and asks Geocoder for one match. On
         * success it copies that match's coordinates into mAddress and reports it. An IOException
         * or an empty result falls through to a Places lookup. That cast requires mAddress to be a
         * PlacesAddress, or it throws ClassCastException. A null address does nothing.
         */
        @OnClick(R.id.rootView)
        void onClick() {
            if (mListener != null) {
                if (mAddress != null && mAddress.hasLatitude() && mAddress.hasLongitude()) {
                    // The flags record whether this Address object is in the recent or popular
                    // list, as tested by List.contains.
                    mListener.addressSelected(mAddress, recentAddressList.contains(mAddress), popularAddressList.contains(mAddress));
                }
                else {
                    if (mAddress != null) {
                        //ifShouldUseGeocoder<true> doAddressLookup
                        //ifGeocoderFindsLatLng<true> doCallReturn
                        //ifGeocoderFindsLatLng<false> doPlacesLookup
                        if (Settings.getInstance().getTranslatedSettings().shouldUseGeocoder()) {
                            List<Address> addresses = null;
                            try {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i <= mAddress.getMaxAddressLineIndex(); i++) {
                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.append(",");
                                    }
                                    stringBuilder.append(mAddress.getAddressLine(i));
                                }
                                Geocoder geocoder = new Geocoder(ApplicationInstance.getContext());
                                addresses = geocoder.getFromLocationName(stringBuilder.toString(), 1);
                            } catch (IOException ex) {
                                addresses = null;
                            }
                            if (addresses != null && !addresses.isEmpty()) {
                                // The coordinates are written into the bound Address itself, so
                                // the next tap on this row takes the direct branch.
                                mAddress.setLatitude(addresses.get(0).getLatitude());
                                mAddress.setLongitude(addresses.get(0).getLongitude());
                                mListener.addressSelected(mAddress, recentAddressList.contains(mAddress), popularAddressList.contains(mAddress));
                            } else {
                                ServiceAPI.sendGooglePlacesLookup((PlacesAddress) mAddress);
                                //listen for response of have coords
                            }
                        }
                        else {
                                ServiceAPI.sendGooglePlacesLookup((PlacesAddress) mAddress);
                                //listen for response of have coords
                        }
                    }
                }
            }
        }
    }

    /**
     * Declares its own copies of the three views, which hide the inherited ones. bindAirport and
     * this class's onClick work only with these copies.
     */
    class AirportViewHolder extends AddressViewHolder {
        @BindView(R.id.addressTextView) TextView mAddressTextView;
        @BindView(R.id.subAddressTextView) TextView mSubAddressTextView;
        @BindView(R.id.iconImageView) ImageView mIconImageView;

        private Airport mAirport;

        AirportViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows just the airport name and hides the second line; the airport must be non-null.
         */
        void bindAirport(Airport airport) {
            mAirport = airport;

            mIconImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.airport_icon));
            mIconImageView.setColorFilter(Settings.getInstance().getDynamicIntValue(mContext.getString(R.string.emphasisBGColour)));

            mAddressTextView.setText(mAirport.getAirport());
            mSubAddressTextView.setVisibility(View.GONE);
        }

        /**
         * Overrides the address click, so an airport row reports the bound airport and never
         * geocodes.
         */
        @Override
        @OnClick(R.id.rootView)
        void onClick() {
            if (mListener != null) {
                mListener.airportSelected(mAirport);
            }
        }
    }

    /**
     * The background colour does not depend on the row, so it is set once when the holder is
     * created rather than on each bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headerTextView) TextView mHeaderTextView;
        @BindView(R.id.backgroundView) View mBackgroundView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mBackgroundView.setBackgroundColor(Settings.getInstance().getDynamicIntValue(mContext.getString(R.string.emphasisBGColour)));
        }

        void bind(String headerTitle) {
            mHeaderTextView.setText(headerTitle);
        }
    }

    class MoreAirportsViewHolder extends RecyclerView.ViewHolder {
        MoreAirportsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Expands the airport section, then rereads the manager's lists and notifies, so
         * getItemCount and getItemViewType switch to the full airport list.
         */
        @OnClick(R.id.rootView)
        void moreAirportsPressed() {
            mShowAllAirports = true;
            addressManagerUpdated();
        }
    }

}
