package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.item;

import com.soldelio.web.sdk.model.order.BoardingRecord;

/**
 * The footer row of the buyer order detail: order numbers and contact, the times already formatted
 * for display (empty when never set), prices in fen.
 */
public class OrderFooterItem {
    public String orderId;
    public String orderNo;
    public String tradeNo;
    public String contact;
    public String phone;
    public String remark;
    public String comment;
    public String createTime;
    public String payTime;
    public String sendTime;
    public String receiveTime;
    public String cancelTime;
    public int quantity;
    public long originalTotal;
    public long actualTotal;
    public long stepPaid;
    public int stepType;
    public boolean stepFinished;
    public BoardingRecord boarding;
}
