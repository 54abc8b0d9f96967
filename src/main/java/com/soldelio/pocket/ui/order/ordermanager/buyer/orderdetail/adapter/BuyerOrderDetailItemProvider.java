/*
 * Binds each OrderItem of a buyer's order detail list to a goods row. The shared
 * OrderItemViewHolder draws the item, and a click on the row opens the product page unless the
 * item was sold by auction. The divider is hidden, and a refund hint is shown or hidden depending
 * on mode and the item's refund code.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.common.format.TimeFormatter;
import com.soldelio.pocket.trade.RefundStatus;
import com.soldelio.pocket.trade.TradeType;
import com.soldelio.pocket.ui.shop.ProductActivity;
import com.soldelio.pocket.ui.widget.order.OrderItemViewHolder;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.order.OrderItem;

import me.drakeet.multitype.ItemViewBinder;

public final class BuyerOrderDetailItemProvider
    extends ItemViewBinder<OrderItem, BuyerOrderDetailItemProvider.ViewHolder> {

  /**
   * Set to 1 by the only constructor; the refund hint texts are written only when it is 2.
   */
  private final int mode;

  public BuyerOrderDetailItemProvider() {
    mode = 1;
  }

  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.id_goods_layout)
    View goodsLayout;

    @BindView(R.id.view_line)
    View viewLine;

    OrderItemViewHolder orderItemHolder;

    @BindView(R.id.tv_refund)
    TextView tvRefundLeft;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      // Needs goodsLayout, which ButterKnife.bind has just filled.
      orderItemHolder = new OrderItemViewHolder(goodsLayout);
    }
  }

  @NonNull
  @Override
  public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.layout_goods_item_provider, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(@NonNull final ViewHolder holder,
      @NonNull final OrderItem orderItem) {

    RefundStatus.CAN_REFUND_GOODS.value.intValue();

    holder.orderItemHolder.bind(orderItem);

    holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Auction items, whose saleType equals TradeType.AUCTION.value, ignore the click; other
        // items start ProductActivity with itemId.
        if (orderItem.saleType != TradeType.AUCTION.value) {
          ProductActivity.start(holder.itemView.getContext(), orderItem.itemId);
        }
      }
    });

    holder.viewLine.setVisibility(View.GONE);
    Context c = holder.itemView.getContext();
    // With mode at 1, as the constructor sets it, the else branch runs and the refund hint is
    // GONE.
    if (mode == 2) {
      // A refundRemainTime of 0 hides the hint before its text is chosen. Codes 1 and 9 share one
      // text built from the formatted milliseconds. Code 6 passes the value divided by 1000, so
      // 90000 becomes 90. Code 7 leaves the text as it was, and other codes hide the hint.
      holder.tvRefundLeft.setVisibility(orderItem.refundRemainTime == 0 ? View.GONE : View.VISIBLE);
      if (orderItem.refund == 1) {
        holder.tvRefundLeft.setText(
            c.getString(R.string.text_refund_hint_delivered_crafts_raw,
                ElapsedTimes.formatMillisDuration(orderItem.refundRemainTime)));
      } else if (orderItem.refund == 6) {
        holder.tvRefundLeft.setText(c.getString(R.string.order_manager_goods_status_applying,
            TimeFormatter.formatDuration(c, orderItem.refundRemainTime / 1000)));
      } else if (orderItem.refund == 7) {
        // the hint keeps the visibility set above
      } else if (orderItem.refund == 9) {
        holder.tvRefundLeft.setText(c.getString(R.string.text_refund_hint_delivered_crafts_raw,
            ElapsedTimes.formatMillisDuration(orderItem.refundRemainTime)));
      } else {
        holder.tvRefundLeft.setVisibility(View.GONE);
      }
    } else {
      holder.tvRefundLeft.setVisibility(View.GONE);
    }
  }


}
