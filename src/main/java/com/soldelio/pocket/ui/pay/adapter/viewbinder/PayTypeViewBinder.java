/*
 * Renders each PayOption as a selectable payment-method row. onCreateViewHolder inflates
 * item_pay_type into a holder that keeps a reference to this binder. onBindViewHolder stores the
 * option on the holder, hides the divider on the adapter's last row, and picks an icon and a label
 * from the option's type. A click on the row sends the holder's current option to the callback
 * given to the constructor.
 */
package com.soldelio.pocket.ui.pay.adapter.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.trade.PayType;
import com.soldelio.pocket.model.order.pay.PayOption;
import com.soldelio.pocket.ui.pay.adapter.callback.ItemSelectCallback;
import com.soldelio.pocket.widget.actions.ActionItemBinder;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class PayTypeViewBinder extends ActionItemBinder {

    /**
     * Package-private so that the holder's click listener can read it through its binder
     * reference.
     */
    ItemSelectCallback<PayOption> callback;

    public PayTypeViewBinder(ItemSelectCallback<PayOption> callback) {
        this.callback = callback;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_pay_type, parent, false), this);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        final ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.option = ((PayOption) item);
        // If this is NO_POSITION (-1), the divider is hidden only when the adapter is empty,
        // because count is then -1 as well.
        int position = viewHolder.getAdapterPosition();
        // Both ids stay 0 when the type matches none of the four branches below.
        int resId = 0;
        int strId = 0;
        if (getAdapter() == null) {
            throw new IllegalStateException("ItemViewBinder " + this
                    + " not attached to MultiTypeAdapter. You should not call the method before registering the binder.");
        }
        // Index of the last row. With 3 items count is 2, so the row at position 2 hides its
        // divider and rows 0 and 1 show theirs.
        int count = getAdapter().getItemCount() - 1;
        if (position == count) {
            viewHolder.mViewDivider.setVisibility(View.GONE);
        } else {
            viewHolder.mViewDivider.setVisibility(View.VISIBLE);
        }
        // The type is compared with equals on option.type, so a null type throws here.
        if (viewHolder.option.type.equals(PayType.WECHATPAY.value)) {
            resId = R.drawable.icon_wechat_pay;
            strId = R.string.text_wechat_pay;
        } else if (viewHolder.option.type.equals(PayType.ALIPAY.value)) {
            resId = R.drawable.icon_alipay;
            strId = R.string.text_alipay;
        } else if (viewHolder.option.type.equals(PayType.STEP.value)) {
            resId = R.drawable.icon_successive_payment;
            strId = R.string.text_step_pay;
        } else if (viewHolder.option.type.equals(PayType.BANK.value)) {
            resId = R.drawable.icon_online_bank_pay;
            strId = R.string.text_online_bank_pay;
        }
        // With resId 0 the ImageView shows no drawable.
        viewHolder.mIvPaymentOption.setImageResource(resId);
        viewHolder.mTvPaymentOption.setText(viewHolder.getString0(strId));
        viewHolder.mTvPaymentOptionDesc.setText(viewHolder.option.description);


    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_payment_option)
        ImageView mIvPaymentOption;
        @BindView(R.id.view_divider)
        View mViewDivider;
        @BindView(R.id.tv_payment_option)
        TextView mTvPaymentOption;
        @BindView(R.id.tv_payment_option_desc)
        TextView mTvPaymentOptionDesc;
        private PayTypeViewBinder binder;
        private PayOption option;


        public ViewHolder(View rootView, PayTypeViewBinder binder) {
            super(rootView);
            this.binder = binder;
            ButterKnife.bind(this, rootView);
            // DebouncingOnClickListener drops repeat clicks until the main thread has handled the
            // first one, so a double tap selects only once.
            rootView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    ItemSelectCallback<PayOption> callback = binder.callback;
                    getAdapterPosition();
                    // option is read when the click happens, so the callback receives the item the
                    // holder was last bound to.
                    callback.onSelect(option);
                }
            });

        }


    }

}
