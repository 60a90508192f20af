/*
 * Lets the user cancel a booking, optionally asking for a reason first. show either opens this
 * dialog with the booking id and status in its arguments, or, when the translated settings turn
 * reasons off, builds a yes/no message event whose confirm callback sends the cancellation request
 * directly. onCreate picks the reason list for the status, onDialogCreated hands it to the
 * RecyclerView adapter, and onItemClick sends the request and dismisses.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.CancellationReasonAdapter;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;

import java.util.Arrays;
import java.util.List;

@InjectLayout(R.layout.request_cancel_booking)
public class RequestCancellationFragment extends BaseDialogFragment implements CancellationReasonAdapter.OnItemClickListener {

    /**
     * Argument key for the booking id; the status travels under the separate literal key
     * bookingStatus.
     */
    private static final String BOOKING_ID = "BOOKING_ID";

    private static final String FRAGMENT_TAG = "RequestCancellationFragment";
    View mRootView;

    @BindView(R.id.recCancellationReasons)
    public RecyclerView mRecCancellationReasons;

    private List<String> mReasons;

    private CancellationReasonAdapter mCancellationReasonAdapter;

    private int mBookingId;

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        return null;
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        return null;
    }

    /**
     * bookingId is final because the confirm callback captures it; bookingStatus is read only in
     * the reasons branch.
     */
    public static void show(PresentationController presentationController, final int bookingId, BookingStatus bookingStatus) {
        if (Settings.getInstance().getTranslatedSettings().isShowCancellationReasons()) {
            Bundle arguments = new Bundle();
            arguments.putInt(BOOKING_ID, bookingId);
            // The status is stored by enum name and restored with valueOf in onCreate, so both
            // sides must use the same key and name.
            arguments.putString("bookingStatus", bookingStatus.name());

            RequestCancellationFragment dialog = new RequestCancellationFragment();
            dialog.setArguments(arguments);

            presentationController.showDialogFragment(dialog, FRAGMENT_TAG);
        }
        else {
            // With reasons off, confirming sends the request with no reason attached; no listener
            // is passed for the decline answer.
            new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.booking_details_cancellation, R.string.booking_details_cancellation_message, R.string.booking_details_cancellation_yes,
                    R.string.booking_details_cancellation_no, CustomMessageDialogFragment.DIALOG_STYLE.TWO_BUTTON, CustomMessageDialogFragment.DIALOG_PURPOSE.QUESTION, (byte) 0, 0, 0, -1,
                    new CustomMessageDialogFragment.OnConfirmListener() {
                        @Override
                        public void onConfirm(String string) {
                            ServiceAPI.sendBookingCancellationRequest(bookingId);
                        }
                    }, null
            );
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Relies on the arguments set by show; a fragment created without them fails here on a
        // null Bundle.
        mBookingId = arguments.getInt(BOOKING_ID);
        BookingStatus bookingStatus = BookingStatus.valueOf(arguments.getString("bookingStatus"));
        // Dispatched and VehicleArrived get the post-dispatch reasons; every other status gets the
        // pre-dispatch list.
        if (bookingStatus == BookingStatus.Dispatched || bookingStatus == BookingStatus.VehicleArrived) {
            mReasons = Arrays.asList(getResources().getStringArray(R.array.cancellation_items_post_dispatch));
        }
        else {
            mReasons = Arrays.asList(getResources().getStringArray(R.array.cancellation_items_pre_dispatch));
        }
    }

    @Override
    public String getDialogTitle() {
        return getString(R.string.cancellation_dialogue_title);
    }

    @Override
    public void onDialogCreated(Dialog dialog, View rootView) {
        // Uses mReasons filled in onCreate; this fragment is passed as the item click listener, so
        // taps arrive in onItemClick.
        mCancellationReasonAdapter = new CancellationReasonAdapter(mReasons, this);
        mRecCancellationReasons.setAdapter(mCancellationReasonAdapter);
        mRecCancellationReasons.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCancellationReasonAdapter.notifyDataSetChanged();
        // Back presses and outside taps no longer dismiss, leaving the dismiss in onItemClick as
        // the way out of the list.
        setCancelable(false);
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The last reason in the list does not send a cancellation request
        if (position < mReasons.size() - 1) {
            ServiceAPI.sendBookingCancellationRequest(mBookingId);
        }
        // Dismissal happens after either choice, so the dialog never stays open after a tap.
        getDialog().dismiss();
    }
}
