/*
 * Holds one order as Gson maps it from JSON, split into OrderInfo for amounts and times,
 * OrderStatus under the board key, SellerInfo, and the list of OrderItem lines. The nested classes
 * are static, so Gson can build them without an enclosing Order instance.
 */
package com.soldelio.web.sdk.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Order {

    @SerializedName("order") public OrderInfo order;

    @SerializedName("board") public OrderStatus board;

    @SerializedName("seller") public SellerInfo seller;

    @SerializedName("order_items") public List<OrderItem> orderItems;


    /**
     * The id key fills sellerId, while the user_id key fills the field named id, so id here holds
     * the user value and not the seller key.
     */
    public static final class SellerInfo {

        @SerializedName("id") public String sellerId;

        @SerializedName("avatar") public String avatar;

        @SerializedName("name") public String name;

        @SerializedName("user_id") public String id;

        @SerializedName("type") public int type;
    }

    public static final class OrderStatus {

        @SerializedName("status") public int status;

        @SerializedName("detail") public int detail;

    }

    /**
     * Amounts and times are primitive longs, so a key missing from the JSON reads as 0 rather than
     * null.
     */
    public static final class OrderInfo {

        @SerializedName("id") public String orderId;

        @SerializedName("quantity") public int quantity;

        @SerializedName("price") public long price;

        @SerializedName("paid") public long paidAmount;

        @SerializedName("real_pay") public long realPay;

        @SerializedName("pay_type") public int payType;

        @SerializedName("remain_time") public long remainTime;

        @SerializedName("status") public int status;

        @SerializedName("order_no") public String orderNo;

        @SerializedName("total_fee") public long totalFee;

        @SerializedName("freight") public long freight;

        @SerializedName("goods_count") public int goodsCount;

        @SerializedName("create_time") public long createTime;

        @SerializedName("pay_time") public long payTime;

        @SerializedName("flags") public int flags;

    }
}
