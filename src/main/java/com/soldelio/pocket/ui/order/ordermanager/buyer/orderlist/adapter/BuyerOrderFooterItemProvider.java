/*
 * Builds the footer row of each buyer order in a multitype RecyclerView list. The row shows an
 * item-count and paid-price line, up to four action buttons chosen by order status, and, for
 * step-paid orders, the paid and outstanding amounts. onCreateViewHolder inflates the footer
 * layout and builds a ViewHolder, whose constructor wraps the button area in ActionButtons and
 * stamps the provider-wide lastBindTime. onBindViewHolder then fills that holder from an
 * OrderItem. Every button click reports the order id and an integer action code to the one
 * OnOrderItemActionListener given to the constructor, which is checked for null only when the
 * click happens.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.trade.OrderStatus;
import com.soldelio.pocket.trade.PayType;
import com.soldelio.pocket.trade.TradeType;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.OnOrderItemActionListener;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.item.OrderItem;
import com.soldelio.pocket.util.PriceFormatter;
import com.soldelio.pocket.widget.actions.ActionButtons;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One instance serves every footer row, so listener and lastBindTime are shared by all the holders
 * it creates.
 */
public final class BuyerOrderFooterItemProvider extends ItemViewBinder<OrderItem, BuyerOrderFooterItemProvider.ViewHolder> {

    // listener
    OnOrderItemActionListener   listener;
    // ViewHolder 创建时间，用于计算待支付倒计时
    long                        lastBindTime;

    /**
     * An inner class, so its constructor can write the enclosing provider's lastBindTime.
     * ButterKnife.bind must run before ActionButtons is built, because layoutButtons is null until
     * then.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 显示全部
        @BindView(R.id.tv_show_all)             TextView    tvShowAll;
        @BindView(R.id.view_show_all)             LinearLayout viewShowAll;
        @BindView(R.id.tv_pay_info)             TextView tvPayInfo;
        @BindView(R.id.tv_step_payed)           TextView   tvStepPayed;
        @BindView(R.id.tv_step_to_pay)          TextView   tvStepToPay;
        @BindView(R.id.view_step_pay_info)      LinearLayout   viewStepPayInfo;
        @BindView(R.id.layout_bottom_buttons)   View    layoutButtons;
        ActionButtons               buttons;
        BuyerOrderFooterItemProvider  provider;

        ViewHolder(BuyerOrderFooterItemProvider provider, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.provider = provider;
            this.buttons = new ActionButtons(this.layoutButtons);

            // Each new holder overwrites the shared timestamp, so countdowns on all rows are
            // measured from the most recent holder creation, not from when each row was bound.
            BuyerOrderFooterItemProvider.this.lastBindTime = System.currentTimeMillis();
        }
    }

    public BuyerOrderFooterItemProvider(OnOrderItemActionListener l) {
        super();
        this.listener = l;
    }

    @Override
    @NonNull
    public final ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself; passing parent
        // still lets the layout's root params apply.
        return new ViewHolder(this,
                inflater.inflate(R.layout.item_orderlist_footer, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final OrderItem item) {
        final Context ctx = holder.itemView.getContext();

        // The show-all row is hidden on every bind. The pay line that follows uses the
        // modified-price string only when totalPrice differs from payPrice outside DAHUO trades.
        // For example, totalPrice 1000 with payPrice 800 on a non-DAHUO order picks
        // goods_item_price_modified_buyer, while a DAHUO order always gets the real-pay string.
        // Both strings are parsed as HTML and take count and the formatted payPrice.
        holder.viewShowAll.setVisibility(View.GONE);

        // 订单是否被改价
        boolean isModified = item.totalPrice != item.payPrice
                && item.tradeType != TradeType.DAHUO.value;
        // 数据
        holder.tvPayInfo.setText(Html.fromHtml(ctx.getString(isModified
                        ? R.string.goods_item_price_modified_buyer
                        : R.string.goods_item_price_real_pay_buyer,
                String.valueOf(item.count),
                PriceFormatter.format(item.payPrice))));

        // The holder and its ActionButtons are reused across orders, so reset runs before any
        // branch configures a slot. A status that matches no branch below configures no slot after
        // the reset.
        ActionButtons buttons = holder.buttons;
        buttons.reset();
        // The status chain fills slots independently: third is the main green action, fourth holds
        // delete, logistics or the countdown text, and first is used only for rated orders.
        if (item.status == OrderStatus.STATUS_WAIT_FOR_PAY.value) {

            // For orders waiting for payment, the third slot's label and action code follow
            // payType: step payment sends 2, BANK sends 3, and any other type sends 1.
            if (item.payType == PayType.STEP.value) {
                ActionButtons.ButtonConfig third = buttons.thirdHolder;
                third.text = third.textView.getContext().getString(R.string.text_continue_pay);
                ActionButtons.ButtonConfig config = third.applyGreenStyle();
                config.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemAction(item.orderId, 2);
                        }
                    }
                };
                config.bind();
            }
            // 银行网银
            else if (item.payType == PayType.BANK.value) {
                ActionButtons.ButtonConfig third = buttons.thirdHolder;
                third.text = third.textView.getContext().getString(R.string.text_ebank_pay);
                ActionButtons.ButtonConfig config = third.applyGreenStyle();
                config.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemAction(item.orderId, 3);
                        }
                    }
                };
                config.bind();
            }
            // 其它支付方式
            else {
                ActionButtons.ButtonConfig third = buttons.thirdHolder;
                third.text = third.textView.getContext().getString(R.string.text_pay);
                ActionButtons.ButtonConfig config = third.applyGreenStyle();
                config.onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemAction(item.orderId, 1);
                        }
                    }
                };
                config.bind();
            }

            // 剩余支付时间，竞拍单不显示
            ActionButtons.ButtonConfig fourth = buttons.fourthHolder;
            // Auction orders skip the countdown, and their fourth slot is not configured here.
            if (item.tradeType != TradeType.AUCTION.value) {
                // countdown is scaled from seconds and reduced by the time since lastBindTime. For
                // example, countdown 900 with 60000 ms elapsed leaves 840000 ms to format. It is
                // computed once per bind, and nothing in this method schedules an update.
                long millis = (item.countdown * 1000L)
                        - (System.currentTimeMillis() - lastBindTime);
                // Once the time has run out, the fourth slot is bound with empty text instead of a
                // zero or negative duration.
                if (millis <= 0L) {
                    fourth.text = "";
                    fourth.bind();
                } else {
                    fourth.text = fourth.textView.getContext().getString(R.string.text_remain_time,
                            fourth.textView.getContext().getString(R.string.od_hint_subtitle_not_pay,
                                    ElapsedTimes.formatMillisDuration(millis)));
                    // The countdown slot is marked html and given a transparent background, unlike
                    // the green-styled action slots.
                    fourth.html = true;
                    fourth.backgroundRes = R.color.transparent;
                    fourth.bind();
                }
            }

        } else if (item.status == OrderStatus.STATUS_PAYED.value) {

            // 这些退款状态下隐藏按钮
            if (item.refundStatus == 1
                    || item.refundStatus == -4
                    || item.refundStatus == 2
                    || item.refundStatus == 6
                    || item.refundStatus == 7
                    || item.refundStatus == 10
                    || item.refundStatus == 9
                    || item.refundStatus == 11
                    || item.refundStatus == 12) {
                // For any of the listed refund codes, the third slot's view is hidden directly
                // instead of being configured. Other codes get the shipping reminder, except BOARD
                // trades, whose third slot is left unconfigured.
                buttons.thirdHolder.textView.setVisibility(View.GONE);
            } else {
                if (item.tradeType != TradeType.BOARD.value) {
                    // 非拼单, 加入提醒发货
                    setupShippingButton(buttons.thirdHolder, item);
                }
            }

        } else if (item.status == OrderStatus.STATUS_CLOSE.value) {

            // 订单关闭，加入删除按钮
            if (item.isRefundClosed) {
                // Closed orders always get delete, code 4, in the fourth slot. With
                // isRefundClosed, the third slot adds logistics when isDelivered and the refund
                // action otherwise.
                setupDeleteButton(buttons.fourthHolder, item);
                if (item.isDelivered) {
                    // 已发货: 删除和查看物流
                    setupDeliveryButton(buttons.thirdHolder, item);
                } else {
                    // 未发货: 删除和退款
                    setupRefundButton(buttons.thirdHolder, item);
                }
            } else {
                // 非退款（订单只删除）
                setupDeleteButton(buttons.fourthHolder, item);

            }

        } else if (item.status == OrderStatus.STATUS_WAIT_FOR_DELIVER.value) {

            // BOARD orders awaiting delivery get the refund action. Other orders go through the
            // same refund-code check as paid orders, but without the BOARD exclusion.
            if (item.tradeType == TradeType.BOARD.value) {
                // 拼单, 加入退款
                setupRefundButton(buttons.thirdHolder, item);
            } else {
                if (item.refundStatus == 1
                        || item.refundStatus == -4
                        || item.refundStatus == 2
                        || item.refundStatus == 6
                        || item.refundStatus == 7
                        || item.refundStatus == 10
                        || item.refundStatus == 9
                        || item.refundStatus == 11
                        || item.refundStatus == 12) {
                    buttons.thirdHolder.textView.setVisibility(View.GONE);
                } else {
                    setupShippingButton(buttons.thirdHolder, item);
                }
            }

        } else if (item.status == OrderStatus.STATUS_WAIT_FOR_CONFIRM.value) {

            // For orders awaiting confirmation, logistics goes in the fourth slot and the
            // confirm-receipt action, code 9, goes in the third.
            setupDeliveryButton(buttons.fourthHolder, item);

            ActionButtons.ButtonConfig third = buttons.thirdHolder;
            third.text = third.textView.getContext().getString(R.string.text_confirm_receive_good);
            ActionButtons.ButtonConfig config = third.applyGreenStyle();
            config.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(item.orderId, 9);
                    }
                }
            };
            config.bind();

        } else if (item.status == OrderStatus.STATUS_WAIT_FOR_RATING.value) {

            // Awaiting rating mirrors the confirm branch, with the rating action sending code 10.
            setupDeliveryButton(buttons.fourthHolder, item);

            ActionButtons.ButtonConfig third = buttons.thirdHolder;
            third.text = third.textView.getContext().getString(R.string.text_rating);
            ActionButtons.ButtonConfig config = third.applyGreenStyle();
            config.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(item.orderId, 10);
                    }
                }
            };
            config.bind();

        } else if (item.status == OrderStatus.STATUS_RATED.value) {
            // 已评价

            ActionButtons.ButtonConfig first = buttons.firstHolder;
            // Rated orders are the only case that uses the first slot, code 11, alongside delete
            // in the fourth slot and logistics in the third.
            first.text = first.textView.getContext().getString(R.string.text_rated);
            ActionButtons.ButtonConfig config = first.applyGreenStyle();
            config.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(item.orderId, 11);
                    }
                }
            };
            config.bind();

            setupDeleteButton(buttons.fourthHolder, item);
            setupDeliveryButton(buttons.thirdHolder, item);
        } else if (item.status == OrderStatus.STATUS_IN_BOARDING.value) {

            // 拼单中，加入取消拼单按钮
            ActionButtons.ButtonConfig third = buttons.thirdHolder;
            // Orders still in boarding get the un-group action, code 6, in the third slot.
            third.text = third.textView.getContext().getString(R.string.my_order_btn_un_group);
            ActionButtons.ButtonConfig config = third.applyGreenStyle();
            config.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(item.orderId, 6);
                    }
                }
            };
            config.bind();
        }

        // 分步支付信息
        if (item.tradeType == 0 || item.payType != PayType.STEP.value) {
            // Both step lines are hidden unless the trade type is non-zero and the order is
            // step-paid.
            holder.tvStepPayed.setVisibility(View.GONE);
            holder.tvStepToPay.setVisibility(View.GONE);
        } else {
            holder.tvStepToPay.setVisibility(View.VISIBLE);

            // When stepPayed equals payPrice nothing is outstanding, so both lines end up hidden;
            // only a partial payment shows the paid and outstanding amounts.
            if (item.stepPayed == item.payPrice) {
                holder.tvStepPayed.setVisibility(View.GONE);
                holder.tvStepToPay.setVisibility(View.GONE);
            } else {
                holder.tvStepToPay.setVisibility(View.VISIBLE);
                holder.tvStepPayed.setVisibility(View.VISIBLE);

                holder.tvStepPayed.setText(ctx.getString(R.string.step_payed,
                        PriceFormatter.format(item.stepPayed)));

                // Remainder is payPrice minus stepPayed. For example, 1000 - 300 shows 700 still
                // to pay.
                holder.tvStepToPay.setText(ctx.getString(R.string.step_to_pay,
                        PriceFormatter.format(item.payPrice - item.stepPayed)));
            }
        }


    }

    /**
     * Each setup helper follows the same order: set the text, take the config returned by
     * applyGreenStyle, attach the click listener to that config, then bind. This one reports code
     * 7.
     */
    private void setupRefundButton(ActionButtons.ButtonConfig config, final OrderItem item) {
        config.text = config.textView.getContext().getString(R.string.text_refund_success);
        ActionButtons.ButtonConfig styled = config.applyGreenStyle();
        styled.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(item.orderId, 7);
                }
            }
        };
        styled.bind();
    }

    /**
     * Shipping reminder, code 5, used for paid and awaiting-delivery orders whose refund code is
     * not in the hiding list.
     */
    private void setupShippingButton(ActionButtons.ButtonConfig config, final OrderItem item) {
        config.text = config.textView.getContext().getString(R.string.text_remain_shipping);
        ActionButtons.ButtonConfig styled = config.applyGreenStyle();
        styled.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(item.orderId, 5);
                }
            }
        };
        styled.bind();
    }

    /**
     * Delete, code 4; every caller puts it in the fourth slot.
     */
    private void setupDeleteButton(ActionButtons.ButtonConfig config, final OrderItem item) {
        config.text = config.textView.getContext().getString(R.string.text_delete_order);
        ActionButtons.ButtonConfig styled = config.applyGreenStyle();
        styled.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(item.orderId, 4);
                }
            }
        };
        styled.bind();
    }

    /**
     * Logistics, code 8, placed in the third slot for delivered refund-closed orders and rated
     * orders, and in the fourth slot for the confirm and rating states.
     */
    private void setupDeliveryButton(ActionButtons.ButtonConfig config, final OrderItem item) {
        config.text = config.textView.getContext().getString(R.string.om_btn_show_delivery);
        ActionButtons.ButtonConfig styled = config.applyGreenStyle();
        styled.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(item.orderId, 8);
                }
            }
        };
        styled.bind();
    }
}
