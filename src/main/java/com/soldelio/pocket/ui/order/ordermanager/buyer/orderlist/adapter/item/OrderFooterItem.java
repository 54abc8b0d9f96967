package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter.item;

/**
 * The footer row of one order in the buyer list, as the list fragment fills it.
 */
public class OrderFooterItem extends OrderItem {
    public int flags;
    public boolean canDelete;
    public boolean hasGoods;
    public String totalFeeText;
    public long freight;
    public int goodsCount;
    public long createTime;
    public long payTime;
    public int moreCount;
}
