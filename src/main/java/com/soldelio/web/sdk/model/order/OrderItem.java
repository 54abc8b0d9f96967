/*
 * Holds one line of an order from JSON and is used by both Order and OrderResponse: item id,
 * title, quantity, price, paid amount, refund timing and status codes. Every field except itemId
 * and title is primitive, so an absent key reads as 0 or false.
 */
package com.soldelio.web.sdk.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItem implements Serializable {

    @SerializedName("item_id") public String itemId;

    @SerializedName("title") public String title;

    @SerializedName("quantity") public int quantity;

    @SerializedName("price") public long price;

    @SerializedName("real_pay") public long realPay;

    @SerializedName("refund_remain_time") public long refundRemainTime;

    @SerializedName("status") public int status;

    @SerializedName("dismiss_diver") public boolean dismissDiver;

    @SerializedName("refund") public int refund;

    @SerializedName("index") public int index;

    @SerializedName("sale_type") public int saleType;
}
