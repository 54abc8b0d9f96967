package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.item;

/**
 * What the footer row of one buyer order shows: orderId is the order's index in the loaded list,
 * prices are in fen, countdown in seconds.
 */
public class OrderItem {
    public int orderId;
    public int status;
    public int refundStatus;
    public int tradeType;
    public int payType;
    public int count;
    public long totalPrice;
    public long payPrice;
    public long stepPayed;
    public long countdown;
    public boolean isDelivered;
    public boolean isRefundClosed;
}
