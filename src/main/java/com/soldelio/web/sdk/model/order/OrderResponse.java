/*
 * Holds an order detail response mapped by Gson. It contains an OrderDetail with amounts, times
 * and contact text, a short OrderSeller, the postal contact as a ContactInfo, and the OrderItem
 * lines. It overlaps Order but carries more timestamps and no board status.
 */
package com.soldelio.web.sdk.model.order;

import com.soldelio.web.sdk.model.ContactInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class OrderResponse {


    @SerializedName("order") public OrderDetail order;

    @SerializedName("seller") public OrderSeller seller;

    @SerializedName("postal") public ContactInfo postal;

    @SerializedName("order_items") public List<OrderItem> orderItems;

    /**
     * Unlike SellerInfo in Order, it keeps only the avatar, name and a flag, so this response
     * provides no seller id.
     */
    public static final class OrderSeller {

        @SerializedName("avatar") public String avatar;

        @SerializedName("name") public String name;

        @SerializedName("flag") public int flag;

    }

    /**
     * The create, pay, send, update, confirm, cancel and receive times, and remainTime, are
     * primitive longs, so any of them missing from the JSON reads as 0; the text fields stay null
     * when absent.
     */
    public static final class OrderDetail {

        @SerializedName("id") public String orderId;

        @SerializedName("quantity") public int quantity;

        @SerializedName("price") public long price;

        @SerializedName("paid") public long paidAmount;

        @SerializedName("real_pay") public long realPay;

        @SerializedName("pay_type") public int payType;

        @SerializedName("remain_time") public long remainTime;

        @SerializedName("create_time") public long createTime;

        @SerializedName("pay_time") public long payTime;

        @SerializedName("send_time") public long sendTime;

        @SerializedName("update_time") public long updateTime;

        @SerializedName("confirm_time") public long confirmTime;

        @SerializedName("status") public int status;

        @SerializedName("comment") public String comment;

        @SerializedName("cancel_time") public long cancelTime;

        @SerializedName("order_no") public String orderNo;

        @SerializedName("trade_no") public String tradeNo;

        @SerializedName("title") public String title;

        @SerializedName("summary") public String summary;

        @SerializedName("contact") public String contact;

        @SerializedName("phone") public String phone;

        @SerializedName("remark") public String remark;

        @SerializedName("receive_time") public long receiveTime;

    }

}
