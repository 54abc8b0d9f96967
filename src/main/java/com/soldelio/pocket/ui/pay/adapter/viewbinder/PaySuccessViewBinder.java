/*
 * Renders an OrderInfo item as a payment-success row in a MultiTypeAdapter list.
 * onCreateViewHolder inflates item_pay_success into a holder whose text views Butter Knife binds.
 * onBindViewHolder stores the order on the holder and fills the texts from string resources. No
 * field of the order is read for display, so the row shows fixed texts.
 */
package com.soldelio.pocket.ui.pay.adapter.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.pay.order.OrderInfo;
import com.soldelio.pocket.ui.pay.adapter.callback.PayItemMarker;
import com.soldelio.pocket.widget.actions.ActionItemBinder;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class PaySuccessViewBinder extends ActionItemBinder {

    private PayItemMarker listener;

    public PaySuccessViewBinder(PayItemMarker listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false keeps the inflated row out of parent, because the RecyclerView adds the
        // row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_pay_success, parent, false), this);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        final ViewHolder viewHolder = ((ViewHolder) holder);
        // The item must be an OrderInfo, the type this binder is registered for; any other type
        // fails this cast.
        viewHolder.order = ((OrderInfo) item);
        // The subtitle string is formatted with the argument 1 and then parsed as HTML before it
        // is shown.
        viewHolder.mTvDesc.setText(Html.fromHtml(viewHolder.itemView.getContext().getString(R.string
                .text_step_payment_clear_subtitle, 1)));
        viewHolder.mTvSuccess.setText(viewHolder.getString0(R.string
                .text_step_payment_clear));
        viewHolder.mTvRight.setText(viewHolder.getString0(R.string
                .text_pay_success_home_page));

        // These four assignments run after the ones above and replace them. The row ends up
        // showing the success title, the success subtitle, the check-order text and the home-page
        // text.
        viewHolder.mTvSuccess.setText(viewHolder.getString0(R.string
                .text_pay_success));
        viewHolder.mTvDesc.setText(viewHolder.getString0(R.string
                .text_pay_success_subtitle));
        viewHolder.mTvLeft.setText(viewHolder.getString0(R.string
                .text_check_order));
        viewHolder.mTvRight.setText(viewHolder.getString0(R.string
                .text_pay_success_home_page));

    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_pay_success)
        TextView mTvSuccess;
        @BindView(R.id.tv_left)
        TextView mTvLeft;
        @BindView(R.id.tv_right)
        TextView mTvRight;
        private PaySuccessViewBinder binder;
        private OrderInfo order;

        public ViewHolder(View rootView, PaySuccessViewBinder binder) {
            super(rootView);
            // Binding here fills the four @BindView fields before any onBindViewHolder call reads
            // them.
            ButterKnife.bind(this, rootView);
            this.binder = binder;

        }


    }

}
