/*
 * Fills booking rows with the pickup and destination first lines, the pickup date and a status
 * icon, and strikes the text through for cancelled bookings. The label and icon strings are loaded
 * by the ButterKnife binding that the base constructor runs. getView reuses the holder found in a
 * recycled view's tag and stores the row position and the adapter tag on it, so getRowPosition and
 * getUniqueTag can read them back.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.BookingAddress;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.List;

public class BookingListAdapter extends BookingListBaseArrayAdapter {
    /**
     * Filled while the base constructor runs. These fields have no initializers, so the values
     * survive the rest of construction.
     */
    @BindString(R.string.booking_list_screen_as_directed)
    public String AS_DIRECTED;

    @BindString(R.string.icon_tick)
    public String ICON_TICK;

    @BindString(R.string.icon_clock)
    public String ICON_CLOCK;

    @BindString(R.string.icon_cross)
    public String ICON_CROSS;

    @BindString(R.string.icon_arrow_right)
    public String ICON_RIGHT_ARROW;

    /**
     * Every row reports this one view type.
     */
    public static final int VIEW_TYPE = 1;

    public BookingListAdapter(FragmentActivity activity, List<BookingContent> content, String uniqueTag) {
        super(activity, content, uniqueTag);
    }

    /**
     * Add or remove the strikethrough on the text of the cell.
     *
     * @param textView        - the UI item that will have the strikethrough set.
     * @param hasStrikethrough - Set to true to strike the text through.
     */
    private TextView setStrikeThrough(TextView textView, boolean hasStrikethrough) {
        // Only the strike-through bit is set or cleared, and the other paint flags are kept.
        // Clearing matters because a recycled view may still carry the flag from a cancelled row.
        int flags = textView.getPaintFlags();
        if (hasStrikethrough)
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        else
            flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
        textView.setPaintFlags(flags);

        return textView;
    }

    /**
     * Set the address lines on the cell.
     *
     * @param textView        - The UI item that will have the text set.
     * @param text            - The text to use for the label.
     * @param hasStrikethrough - true if the text should be struck through.
     */
    private TextView setTextWithOptionalStrikethrough(TextView textView, String text, boolean hasStrikethrough) {
        textView.setText(text);

        return setStrikeThrough(textView, hasStrikethrough);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderItem holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.booking_list_screen_row_element, parent, false);
            holder = new ViewHolderItem(view);
        } else {
            // A recycled view is expected to hold its ViewHolderItem as its tag. If the tag is
            // null, the row is returned without being filled.
            holder = (ViewHolderItem) view.getTag();
        }

        if (holder != null) {
            holder.setParameterCellPosition(view, position);
            holder.setUniqueTag(view, getAdapterUniqueTag());

            // Position must be within mContent; an empty or null list leaves the row as it was
            // inflated or recycled.
            if (mContent != null && mContent.size() > 0) {
                //Populate the row
                BookingContent data = mContent.get(position);
                BookingAddress toAddress = data.getToAddress();
                holder.mTxtJobAText = (CustomTextView) setTextWithOptionalStrikethrough(holder.mTxtJobAText, data.getFromAddress().getAddressFirstLine(), data.getBookingStatus() == BookingContent.BookingStatus.Cancelled);

                // A booking with no destination shows the as-directed label instead.
                String toLabelText = "";
                if (toAddress != null) {
                    toLabelText = toAddress.getAddressFirstLine();
                }
                else {
                    toLabelText = AS_DIRECTED;
                }
                holder.mTxtJobBText = (CustomTextView) setTextWithOptionalStrikethrough(holder.mTxtJobBText, toLabelText, data.getBookingStatus() == BookingContent.BookingStatus.Cancelled);
                holder.mBookingDateTime = (CustomTextView) setTextWithOptionalStrikethrough(holder.mBookingDateTime, Utility.getFriendlyDate(data.getLocalPickupDate()), data.getBookingStatus() == BookingContent.BookingStatus.Cancelled);;

                // Cancelled shows a cross and Completed shows a tick. Every other status shows the
                // right arrow followed by the clock icon.
                switch(data.getBookingStatus()) {
                    case Cancelled:
                        holder.mBookingStatusIcon.setText(ICON_CROSS);
                        break;
                    case Completed:
                        holder.mBookingStatusIcon.setText(ICON_TICK);
                        break;
                    default:
                        holder.mBookingStatusIcon.setText(ICON_RIGHT_ARROW + ICON_CLOCK);
                        break;
                }

                // Set on every pass, so the date always shows at 75 percent opacity and the
                // destination at 50 percent.
                holder.mBookingDateTime.setAlpha(0.75f);
                holder.mTxtJobBText.setAlpha(0.5f);
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    public static class ViewHolderItem extends ViewHolderItemBase {
        @BindView(R.id.job_a_text)
        public CustomTextView mTxtJobAText;
        @BindView(R.id.job_b_text)
        public CustomTextView mTxtJobBText;
        @BindView(R.id.bookingDateTime)
        public CustomTextView mBookingDateTime;
        @BindView(R.id.bookingStatusIcon)
        public CustomTextView mBookingStatusIcon;

        public int test() {
            return VIEW_TYPE;
        }

        public ViewHolderItem(View view) {
            super(view);
        }
    }
}
