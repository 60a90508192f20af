/*
 * Shows bookings in a RecyclerView as an upcoming section and a previous section, each with its
 * own header row. setBookingList sorts the incoming bookings into the two lists, records the first
 * completed previous booking when rate-on-complete is enabled, and refreshes the view.
 * getItemCount, getItemViewType, getTitleForPosition and getBookingForPosition share one layout:
 * header, upcoming rows, header, previous rows, with a section left out when its list is empty. A
 * tap on a booking row maps the row position back to a booking and passes it to the listener.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.ArrayList;

public class BookingListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_BOOKING = 1;
    /**
     * Each non-empty section adds one header row above its bookings, and every position
     * calculation below subtracts these rows.
     */
    private static final int ADDITIONAL_ROW_FOR_HEADER = 1;

    private BookingListListener mListener;
    private Context mContext;
    private ArrayList<BookingContent> mPreviousBookings = new ArrayList<>();
    private ArrayList<BookingContent> mUpcomingBookings = new ArrayList<>();
    /**
     * The first completed previous booking, in setBookingList's input order, or null.
     */
    private BookingContent lastRatableBooking;

    public BookingListRecyclerAdapter(@NonNull Context context, @NonNull BookingListListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == VIEW_TYPE_BOOKING) {
            View bookingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_list_item, parent, false);

            viewHolder = new BookingListRecyclerAdapter.BookingListViewHolder(bookingView);
        } else {//VIEW_TYPE_HEADER
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header_item, parent, false);

            viewHolder = new BookingListRecyclerAdapter.BookingListHeaderViewHolder(headerView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                ((BookingListHeaderViewHolder) holder).bind(getTitleForPosition(position));
                break;
            case VIEW_TYPE_BOOKING:
                ((BookingListViewHolder) holder).bind(getBookingForPosition(position), (position <= mUpcomingBookings.size()));
                break;
        }
    }

    private String getTitleForPosition(int position) {
        String title;

        // Position 0 gets the new-bookings title only when an upcoming section exists; otherwise
        // every header, including position 0, gets the old-bookings title.
        if (mUpcomingBookings.size() > 0 && position == 0) {
            title = mContext.getString(R.string.booking_list_section_new_bookings_title);
        } else {
            title = mContext.getString(R.string.booking_list_section_old_bookings_title);
        }

        return title;
    }

    public BookingContent getLastRatableBooking() {
        // The setting is checked again when this is read, so the result is null if
        // rate-on-complete is off at that moment.
        return Settings.getInstance().getTranslatedSettings().isRateOnComplete() ? lastRatableBooking : null;
    }

    private BookingContent getBookingForPosition(int position) {
        // The three checks are tried in order. With 2 upcoming and 3 previous bookings, position 5
        // gives itemPos 4, which is outside upcoming; the second check gives 5 - 2 - 2 = 1, which
        // is previous[1].
        int itemPos = position - ADDITIONAL_ROW_FOR_HEADER;

        // Return UPCOMING bookings
        if (!mUpcomingBookings.isEmpty() && itemPos >= 0 && itemPos < mUpcomingBookings.size()) {
            return mUpcomingBookings.get(itemPos);
        }

        // Two header rows come before the previous section when upcoming bookings exist.
        itemPos = position - mUpcomingBookings.size() - (ADDITIONAL_ROW_FOR_HEADER + ADDITIONAL_ROW_FOR_HEADER);

        // Return PREVIOUS bookings due to at least one appearing before it & there are more previous bookings
        if (!mUpcomingBookings.isEmpty() && itemPos >= 0 && itemPos < mPreviousBookings.size()) {
            return mPreviousBookings.get(itemPos);
        }

        // This is reached when there are no upcoming bookings, so the previous section sits
        // directly under the single header at position 0.
        itemPos = position - ADDITIONAL_ROW_FOR_HEADER;

        // Return PREVIOUS bookings, since they are the only one that have been populated.
        if (!mPreviousBookings.isEmpty() && itemPos >= 0 && itemPos < mPreviousBookings.size()) {
            return mPreviousBookings.get(itemPos);
        }

        // Header positions and out-of-range positions end here; callers must handle the null.
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // With 2 upcoming and 3 previous bookings this gives (3 + 1) + (2 + 1) = 7 rows, and 0
        // when both lists are empty.
        if (mPreviousBookings.size() > 0) {
            count += mPreviousBookings.size() + ADDITIONAL_ROW_FOR_HEADER;
        }

        if (mUpcomingBookings.size() > 0) {
            count += mUpcomingBookings.size() + ADDITIONAL_ROW_FOR_HEADER;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The second header sits just after the upcoming rows: with 2 upcoming bookings it is at
        // position 3.
        if (position == 0 || (mUpcomingBookings.size() > 0 && position == (mUpcomingBookings.size() + ADDITIONAL_ROW_FOR_HEADER))) {
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_BOOKING;
    }

    public void setBookingList(ArrayList<BookingContent> bookings) {
        // Both lists are cleared before they are refilled, so repeated calls replace the rows
        // instead of adding to them.
        mUpcomingBookings.clear();
        mPreviousBookings.clear();

        lastRatableBooking = null;

        for (BookingContent booking : bookings) {
            if (booking.isUpcoming()) {
                mUpcomingBookings.add(booking);
            } else {
                mPreviousBookings.add(booking);

                // The null check keeps only the first match, and only previous bookings are
                // considered.
                if (lastRatableBooking == null && Settings.getInstance().getTranslatedSettings().isRateOnComplete() &&
                        booking.getBookingStatus() == BookingStatus.Completed) {
                    lastRatableBooking = booking;
                }
            }
        }

        // A full refresh is used because header positions can shift when the size of either
        // section changes.
        notifyDataSetChanged();
    }

    /**
     * Fills a booking row and reports taps on it; it uses the adapter's context, lists and
     * listener.
     */
    class BookingListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pickupTextView)
        TextView mPickupTextView;

        @BindView(R.id.destinationTextView)
        TextView mDestinationTextView;

        @BindView(R.id.pickupTimeTextView)
        TextView mPickupTimeTextView;

        @BindView(R.id.accessoryTextView)
        TextView mAccessoryTextView;

        BookingListViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        void bind(BookingContent booking, boolean isNewBooking) {
            String pickupText = booking.getFromAddress().getAddressFirstLine();
            String destinationText;

            // A booking with no destination shows the as-directed string in its place.
            if (booking.getToAddress() != null) {
                destinationText = booking.getToAddress().getAddressFirstLine();
            } else {
                destinationText = mContext.getString(R.string.booking_list_screen_as_directed);
            }

            mPickupTextView.setText(pickupText);
            mDestinationTextView.setText(destinationText);
            mPickupTimeTextView.setText(Utility.getFriendlyDate(booking.getLocalPickupDate()));

            // Holders are recycled, so the strike-through is set both ways on every bind;
            // otherwise a reused row could keep it when showing an upcoming booking.
            setStrikeThrough(mPickupTextView, !isNewBooking);
            setStrikeThrough(mDestinationTextView, !isNewBooking);
            setStrikeThrough(mPickupTimeTextView, !isNewBooking);

            // Completed bookings show a tick and cancelled ones a cross. Every other status shows
            // an arrow icon followed by a clock icon.
            switch (booking.getBookingStatus()) {
                case Completed:
                    mAccessoryTextView.setText(mContext.getString(R.string.icon_tick));
                    break;

                case Cancelled:
                    mAccessoryTextView.setText(mContext.getString(R.string.icon_cross));
                    break;

                default:
                    String iconArrowRight = mContext.getString(R.string.icon_arrow_right);
                    String iconClock = mContext.getString(R.string.icon_clock);

                    String accessoryText = String.format("%s%s", iconArrowRight, iconClock);

                    mAccessoryTextView.setText(accessoryText);
                    break;
            }
        }

        /**
         * Only the strike-through bit is changed; the view's other paint flags are kept as they
         * were.
         */
        private void setStrikeThrough(TextView textView, boolean state) {
            int flags = textView.getPaintFlags();

            if (state) {
                flags = flags | Paint.STRIKE_THRU_TEXT_FLAG;
            } else {
                flags = flags & ~Paint.STRIKE_THRU_TEXT_FLAG;
            }

            textView.setPaintFlags(flags);
        }

        @OnClick(R.id.rootView)
        void bookingSelected() {
            if (mListener != null) {
                // getAdapterPosition can be -1 while a layout is pending. Each check in
                // getBookingForPosition then gets a negative index and returns null, so nothing is
                // reported.
                BookingContent booking = getBookingForPosition(getAdapterPosition());

                if (booking != null) {
                    mListener.bookingSelected(booking);
                }
            }
        }
    }

    /**
     * Header row; its text is set per bind, while its colour is set once when it is created.
     */
    class BookingListHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headerTextView)
        TextView mHeaderTextView;

        @BindView(R.id.backgroundView)
        View mBackgroundView;

        BookingListHeaderViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // The emphasis colour is read from Settings by the name stored in the string resource
            // and applied once, since it does not vary from row to row.
            int bgColor = Settings.getInstance().getDynamicIntValue(mContext.getString(R.string.emphasisBGColour));
            mBackgroundView.setBackgroundColor(bgColor);
        }

        void bind(String headerText) {
            mHeaderTextView.setText(headerText);
        }
    }

    public interface BookingListListener {
        void bookingSelected(BookingContent booking);
    }
}
