/*
 * Renders the header row of each buyer order in a multi-type RecyclerView list. onBindViewHolder
 * shows the item's title, loads an avatar with Glide, and sets a status label that getOrderStatus
 * picks from the item's flags and codes. A row click goes to the shared action listener. A tap on
 * the name or avatar opens OtherUserHomeActivity with item.status. The holder's views are bound by
 * ButterKnife when the holder is built, and binding relies on them.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.pocket.R;
import com.soldelio.pocket.trade.AuctionStatus;
import com.soldelio.pocket.trade.OrderStatus;
import com.soldelio.pocket.trade.TradeType;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.OnOrderItemActionListener;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.item.OrderListItem;
import com.soldelio.pocket.ui.user.activities.OtherUserHomeActivity;

import me.drakeet.multitype.ItemViewBinder;

public final class BuyerOrderHeaderItemProvider extends ItemViewBinder<OrderListItem,BuyerOrderHeaderItemProvider.ViewHolder> {

    OnOrderItemActionListener listener;

    public BuyerOrderHeaderItemProvider(OnOrderItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_orderlist_header, parent, false);
        return new ViewHolder(this,root);
    }

    @Override
    public final void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final OrderListItem item) {
        holder.tvCraftsmanName.setText(item.title);
        // Glide needs a context. Without one the avatar load is skipped, and the view keeps
        // whatever image it last showed.
        if (holder.itemView.getContext() != null){
            // item.orderNo is the load source, and the default face is shown while the image loads
            // and when the load fails.
            Glide.with(holder.itemView.getContext())
                    .load(item.orderNo)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.widget_default_face)
                            .error(R.mipmap.widget_default_face))
                    .into(holder.ivCraftsmanAvatar);
        }

        holder.tvStatus.setText(getOrderStatus(holder.itemView.getContext(),item));
        // DebouncingOnClickListener ignores further clicks until a re-enable posted to the view
        // runs, so a quick double tap reports once. The listener receives item.pageSize and the
        // constant 12.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onItemAction(item.pageSize, 12);
                }
            }
        });
        // Name and avatar taps take the same path, and each opens OtherUserHomeActivity with
        // item.status. Both are set again on every bind because holders are recycled.
        holder.tvCraftsmanName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUserHomeActivity.start(holder.itemView.getContext(),item.status);
            }
        });
        holder.ivCraftsmanAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUserHomeActivity.start(holder.itemView.getContext(),item.status);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_craftsman_avatar)
        ImageView ivCraftsmanAvatar;
        @BindView(R.id.tv_craftsman_name)
        TextView tvCraftsmanName;
        @BindView(R.id.iv_craftsman_verify)
        TextView ivCraftsmanVerify;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_from_wechat)
        TextView tvFromWechat;
        BuyerOrderHeaderItemProvider provider;
        ViewHolder(BuyerOrderHeaderItemProvider provider,View root) {
            super(root);
            ButterKnife.bind(this, root);
            this.provider = provider;
        }
    }

    /**
     * Picks the label in a fixed order. item.selected wins over everything. After that, item.count
     * is matched against OrderStatus values, and for two of them item.pageIndex refines the
     * choice. For example, selected false, count equal to STATUS_PAYED.value and pageIndex equal
     * to AuctionStatus.FAILURE.value yields my_order_status_failed_group.
     */
    private String getOrderStatus(Context context, OrderListItem item){
        String orderStatus;
        if (item.selected) {
            orderStatus = context.getString(R.string.my_order_status_cancel);
        } else {
            if (item.count == OrderStatus.STATUS_WAIT_FOR_PAY.value) {
                orderStatus = context.getString(R.string.my_order_status_wait_for_pay);
            } else if (item.count == OrderStatus.STATUS_CLOSE.value) {
                // STATUS_CLOSE shows the same cancel text as a selected item.
                orderStatus = context.getString(R.string.my_order_status_cancel);
            } else {
                if (item.count == OrderStatus.STATUS_WAIT_FOR_DELIVER.value) {
                    // In the wait-for-deliver case, pageIndex is compared with TradeType.BOARD. In
                    // the payed case below, the same field is compared with AuctionStatus values.
                    if (item.pageIndex == TradeType.BOARD.value) {
                        orderStatus = context.getString(R.string.my_order_status_un_group);
                    } else {
                        orderStatus = context.getString(R.string.my_order_status_payed);
                    }
                } else if (item.count == OrderStatus.STATUS_PAYED.value) {
                    if (item.pageIndex == AuctionStatus.OPEN.value) {
                        orderStatus = context.getString(R.string.my_order_status_un_group);
                    } else if (item.pageIndex == AuctionStatus.FAILURE.value) {
                        orderStatus = context.getString(R.string.my_order_status_failed_group);
                    } else {
                        orderStatus = context.getString(R.string.my_order_status_payed);
                    }
                } else if (item.count == OrderStatus.STATUS_WAIT_FOR_CONFIRM.value) {
                    orderStatus = context.getString(R.string.my_order_status_delivered);
                } else if (item.count == OrderStatus.STATUS_WAIT_FOR_RATING.value) {
                    // Wait-for-rating and rated both show the success text.
                    orderStatus = context.getString(R.string.order_item_status_success);
                } else if (item.count == OrderStatus.STATUS_RATED.value) {
                    orderStatus = context.getString(R.string.order_item_status_success);
                } else if (item.count == OrderStatus.STATUS_IN_BOARDING.value) {
                    orderStatus = context.getString(R.string.order_item_status_boarding);
                } else {
                    // Any count not matched above falls back to the cancel text, so every path
                    // assigns a label.
                    orderStatus = context.getString(R.string.my_order_status_cancel);
                }
            }
        }
        return orderStatus;
    }
}
