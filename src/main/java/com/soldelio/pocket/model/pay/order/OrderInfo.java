/*
 * Serializable payment order; Gson maps order_id and the nested pay_type object into PayType.
 */
package com.soldelio.pocket.model.pay.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    @SerializedName("order_id")
    public String orderId;

    @SerializedName("pay_type")
    public PayType payType;

}
