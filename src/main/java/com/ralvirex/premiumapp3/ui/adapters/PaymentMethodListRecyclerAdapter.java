/*
 * Copies the given methods into its own list, keeping only those that isOffered allows for the
 * page source and the national flag; rows, taps and long presses all read that filtered list.
 * Holders reach the list and listener through the inner-class link. A tap maps the row's current
 * position back to a method, or to nothing when the row has no valid position. The listener, flag
 * and source are fixed at construction.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet list: one row per payment method with its icon, its text and a tick on the default
 * one. A national booking can't be paid in cash, and a loyalty top-up only by card, so those
 * methods are left out there. Taps and long presses go to the PaymentMethodListListener.
 */
public class PaymentMethodListRecyclerAdapter extends RecyclerView.Adapter<PaymentMethodListRecyclerAdapter.ViewHolder> {

    /**
     * May be null; taps and long presses are then ignored.
     */
    private final PaymentMethodListListener mListener;
    private final boolean mIsNational;
    private final SelectPaymentMethodFragment.PaymentListPageSource mSource;
    /**
     * A separate list from the caller's, so later changes to the passed list show only after
     * another setPaymentMethods call.
     */
    private final List<GetPaymentMethodsContent> mPaymentMethods = new ArrayList<>();

    public PaymentMethodListRecyclerAdapter(PaymentMethodListListener listener, boolean isNational, SelectPaymentMethodFragment.PaymentListPageSource source) {
        mListener = listener;
        mIsNational = isNational;
        mSource = source;
    }

    public void setPaymentMethods(ArrayList<GetPaymentMethodsContent> paymentMethods) {
        // Clearing first makes a second call replace the rows rather than add to them.
        mPaymentMethods.clear();

        // A null argument leaves the list empty, giving zero rows.
        if (paymentMethods != null) {
            for (GetPaymentMethodsContent paymentMethod : paymentMethods) {
                if (isOffered(paymentMethod)) {
                    mPaymentMethods.add(paymentMethod);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * For example, on the LOYALTY page a card with card data is kept, while a card without data or
     * cash is dropped even when not national. On any other page a national cash method is dropped
     * and everything else is kept, including a card without data.
     */
    private boolean isOffered(GetPaymentMethodsContent paymentMethod) {
        if (mSource == SelectPaymentMethodFragment.PaymentListPageSource.LOYALTY) {
            // The national flag plays no part on this page.
            return paymentMethod.getPaymentType() == PaymentMethod.PaymentType.CREDIT_CARD && paymentMethod.creditCardData != null;
        }
        return !(mIsNational && paymentMethod.getPaymentType() == PaymentMethod.PaymentType.CASH);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; attachToRoot is false because RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes the filtered list, not the list passed to setPaymentMethods.
        holder.bind(mPaymentMethods.get(position));
    }

    @Override
    public int getItemCount() {
        return mPaymentMethods.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.paymentMethodIconTextView)
        TextView mPaymentMethodIconTextView;

        @BindView(R.id.paymentMethodTextView)
        TextView mPaymentMethodTextView;

        @BindView(R.id.paymentMethodDefaultTextView)
        TextView mPaymentMethodDefaultTextView;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        void bind(GetPaymentMethodsContent paymentMethod) {
            // A card row needs its card data for the icon and the masked number; without it the
            // description is shown.
            boolean cardWithoutData = paymentMethod.getPaymentType() == PaymentMethod.PaymentType.CREDIT_CARD && paymentMethod.creditCardData == null;

            // Null text leaves the icon view blank for a card that lacks its card data.
            mPaymentMethodIconTextView.setText(cardWithoutData ? null : GetPaymentMethods.getPaymentMethodIcon(paymentMethod));
            // Every other method shows the text built by its toString.
            mPaymentMethodTextView.setText(cardWithoutData ? paymentMethod.description : paymentMethod.toString());
            // INVISIBLE keeps the tick's space, so rows without it lay out the same as the default
            // row.
            mPaymentMethodDefaultTextView.setVisibility(paymentMethod.isDefault ? View.VISIBLE : View.INVISIBLE);
        }

        private GetPaymentMethodsContent getPaymentMethod() {
            // Returns null when the row has no position or the position lies beyond a list that
            // was replaced since the last layout.
            int position = getAdapterPosition();
            return (position != RecyclerView.NO_POSITION && position < mPaymentMethods.size()) ? mPaymentMethods.get(position) : null;
        }

        @OnClick(R.id.rootView)
        void paymentMethodSelected() {
            GetPaymentMethodsContent paymentMethod = getPaymentMethod();
            // A null method means the row is stale, so the tap is dropped.
            if (mListener != null && paymentMethod != null) {
                mListener.paymentMethodSelected(paymentMethod);
            }
        }

        @OnLongClick(R.id.rootView)
        boolean paymentMethodLongPressed() {
            GetPaymentMethodsContent paymentMethod = getPaymentMethod();
            if (mListener != null && paymentMethod != null) {
                mListener.paymentMethodLongPressed(paymentMethod);
                // True consumes the long press, so no tap follows it.
                return true;
            }
            // False leaves the press unconsumed, so lifting the finger is also treated as a tap.
            return false;
        }
    }

    /**
     * Both callbacks receive an entry of the filtered list, never one removed by isOffered.
     */
    public interface PaymentMethodListListener {
        void paymentMethodSelected(GetPaymentMethodsContent selectedMethod);

        void paymentMethodLongPressed(GetPaymentMethodsContent selectedMethod);
    }
}
