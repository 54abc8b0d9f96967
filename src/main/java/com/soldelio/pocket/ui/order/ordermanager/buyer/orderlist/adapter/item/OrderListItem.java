/*
 * Mutable data holder for one order row, with a selection flag, paging values and an order number.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.item;

public class OrderListItem {
    public boolean selected;
    public String title;
    public String status;
    public int count;
    public int pageIndex;
    public int pageSize;
    public String orderNo;
}
