package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS;
import com.ralvirex.premiumapp3.feed.GetLoyaltyCardTransactionsFromDate;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyListFragment;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.List;

/**
 * Loyalty transaction history. The list is the fragment's own, which it appends each page to;
 * when the rows shown come within PAGE_OFFSET of the end and the server holds more transactions,
 * the next page is asked for with EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS.
 */
public class LoyaltyAdapter extends RecyclerView.Adapter<LoyaltyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This is the fragment's list, not a copy. After appending a page, the fragment must call
     * loyaltyUpdated, or the RecyclerView holds a stale count.
     */
    private final List<GetLoyaltyCardTransactionsFromDate.GetLoyaltyCardTransactionsTransaction> mTransactions;
    /**
     * Zero until the first loyaltyUpdated, so no page is requested before the first page has
     * arrived.
     */
    private int mTotalCount = 0;
    /**
     * Set while a page is on its way, so scrolling doesn't ask for it again.
     */
    private boolean mLoadingNextPage = false;

    public LoyaltyAdapter(Context context, List<GetLoyaltyCardTransactionsFromDate.GetLoyaltyCardTransactionsTransaction> transactions) {
        mContext = context;
        mTransactions = transactions;
    }

    /**
     * Called after a page has been added to the list (or on an error, with 0).
     */
    public void loyaltyUpdated(int totalCount) {
        mTotalCount = totalCount;
        // The flag is cleared even on an error. With a total of 0, loaded < mTotalCount is false,
        // so no further page is requested until a later update reports a count.
        mLoadingNextPage = false;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.loyalty_list_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Binding a row also drives paging: a row near the end triggers the next page.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mTransactions.get(position));

        int loaded = mTransactions.size();
        // For example, with 30 loaded and a total of 45, a page is requested once a row at
        // position 30 - PAGE_OFFSET or later is bound, and only once until loyaltyUpdated.
        if (!mLoadingNextPage && loaded < mTotalCount && position >= loaded - LoyaltyListFragment.PAGE_OFFSET) {
            mLoadingNextPage = true;
            // Pages count from 0 and hold NUMBER_OF_TRANSACTIONS each: 30 rows loaded asks for page 1.
            new EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS(loaded / LoyaltyListFragment.NUMBER_OF_TRANSACTIONS);
        }
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.loyaltyDateTextView)
        TextView mDateTextView;

        @BindView(R.id.loyaltyDescriptionTextView)
        TextView mDescriptionTextView;

        @BindView(R.id.loyaltyAmountTextView)
        TextView mAmountTextView;

        @BindView(R.id.loyaltyBalanceTextView)
        TextView mBalanceTextView;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        void bind(GetLoyaltyCardTransactionsFromDate.GetLoyaltyCardTransactionsTransaction transaction) {
            // The currency is read on each bind, so a settings change shows on the next rebind.
            String currency = Settings.getInstance().getTranslatedSettings().getDefaultCurrency();

            mDateTextView.setText(Utility.getFriendlyDate(transaction.localTime));
            mDescriptionTextView.setText(transaction.transactionDescription);
            mAmountTextView.setText(Utility.getFormattedPrice(currency, (float) transaction.amount, false));
            mBalanceTextView.setText(Utility.getFormattedPrice(currency, (float) transaction.balance, false));
        }
    }
}
