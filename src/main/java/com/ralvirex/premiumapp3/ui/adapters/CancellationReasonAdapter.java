/*
 * Lists cancellation reason strings, one row each, and reports a tap by the reason's index in the
 * list. onBindViewHolder gives the holder its text and position through setReason, and the
 * holder's click handler passes that stored index and the text view to the listener supplied at
 * construction. Every row uses the same layout and view type.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;

import java.util.List;

public class CancellationReasonAdapter extends RecyclerView.Adapter<CancellationReasonAdapter.CancellationReasonViewHolder> {

    public CancellationReasonAdapter(List<String> cancellationReasons, OnItemClickListener listener) {
        this.mItems = cancellationReasons;
        this.mOnItemClickListener = listener;
    }

    private List<String> mItems;

    private final OnItemClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public CancellationReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.request_cancellation_list_item, parent, false);

        return new CancellationReasonViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(CancellationReasonViewHolder holder, int position) {
        String reason = mItems.get(position);
        holder.setReason(reason, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify a reason only while the list order stays the same.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class CancellationReasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTxtCancellationReason;

        /**
         * This stays -1 until setReason runs, so a click before the first bind would report -1.
         */
        private int mPosition = -1;

        private OnItemClickListener mOnItemClickListener;

        private CancellationReasonViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            mTxtCancellationReason = (TextView) itemView.findViewById(R.id.txtCancellationReason);
            // The click listener is on the text view, not on itemView, so only taps on the text
            // are reported.
            mTxtCancellationReason.setOnClickListener(this);

            this.mOnItemClickListener = listener;
            // The tag lets code that holds only the row view get back to its holder through
            // getTag.
            itemView.setTag(this);
        }

        private void setReason(String reason, int position) {
            mTxtCancellationReason.setText(reason);
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The listener receives the text view rather than the whole row, along with the
            // position stored at bind time.
            mOnItemClickListener.onItemClick(mTxtCancellationReason, mPosition);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
