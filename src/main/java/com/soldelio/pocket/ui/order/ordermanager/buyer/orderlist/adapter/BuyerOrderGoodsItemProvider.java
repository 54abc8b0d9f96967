/*
 * Renders one goods line of a buyer order inside a multi-type RecyclerView list.
 * onCreateViewHolder inflates the row and builds a ViewHolder that wraps its bound goods container
 * in an OrderItemViewHolder. onBindViewHolder fills that wrapper from the OrderItem, sends row
 * clicks to the shared action listener, and shows or hides the divider.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.trade.RefundStatus;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.OnOrderItemActionListener;
import com.soldelio.pocket.ui.widget.order.OrderItemViewHolder;
import com.soldelio.web.sdk.model.order.OrderItem;

import me.drakeet.multitype.ItemViewBinder;

public final class BuyerOrderGoodsItemProvider extends ItemViewBinder<OrderItem, BuyerOrderGoodsItemProvider.ViewHolder> {
    OnOrderItemActionListener listener;

    public BuyerOrderGoodsItemProvider(OnOrderItemActionListener listener) {

        this.listener = listener;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false leaves attaching to the RecyclerView, which adds the row itself.
        View root = inflater.inflate(R.layout.layout_goods_item_provider, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final OrderItem item) {
        RefundStatus.CAN_REFUND_GOODS.value.intValue();
        holder.goodsView.bind(item);
        // Holders are recycled, so every bind replaces the listener so that it captures the
        // current item; a null listener makes the click do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(item.index, 12);
                }
            }
        });
        // Both branches set visibility because a recycled row may still carry the previous item's
        // divider state.
        if (item.dismissDiver) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_goods_layout)
        View goodsLayout;

        @BindView(R.id.view_line)
        View viewLine;

        OrderItemViewHolder goodsView;
        ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            // This must follow ButterKnife.bind, which fills goodsLayout; before that call the
            // field is null.
            goodsView = new OrderItemViewHolder(goodsLayout);
        }
    }
}
