/*
 * Handles the reminder dialog's positive button by sending remindSend for the stored order.
 * RemindSendCallback reaches the fragment through this listener to refresh the list.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist;

import android.content.DialogInterface;

import com.soldelio.web.sdk.model.order.Order;

final class RemindSendClickListener implements DialogInterface.OnClickListener {
    final BuyerOrderListFragment fragment;
    final Order order;

    RemindSendClickListener(BuyerOrderListFragment fragment, Order order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.orderService.remindSend(order.order.orderNo).enqueue(new RemindSendCallback(RemindSendClickListener.this));
    }
}
