/*
 * Plain holder for one order's display values: a logistics record, shop contact, tracking status,
 * status and payment codes, timestamps, counts and text fields. It has only public mutable fields,
 * with no methods or checks.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter.item;

import com.soldelio.web.sdk.model.ContactInfo;
import com.soldelio.web.sdk.model.order.BoardingRecord;
import com.soldelio.web.sdk.model.order.TrackingStatus;

public class OrderItemData {

    public BoardingRecord logistics;
    public ContactInfo shop;
    public TrackingStatus goodsInfo;
    public String statusText;
    public String orderNo;
    public int payType;
    public boolean selected;
    public int status;
    public long createTime;
    public long payTime;
    public int goodsCount;
    public int totalCount;
    public String remark;
    public String title;
    public int sellerFlag;
    public String summary;
}
