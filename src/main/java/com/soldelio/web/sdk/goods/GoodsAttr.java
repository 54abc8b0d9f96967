/*
 * Holds one attribute of a goods item: an id, a price kept as a boxed Long that stays null when
 * attr_price is absent, and a value.
 */
package com.soldelio.web.sdk.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品属性, 是商品属性的值
 *
 */
public final class GoodsAttr implements Serializable {

    @SerializedName("attr_id")
    public String attrId;

    @SerializedName("attr_price")
    public Long attrPrice;

    @SerializedName("attr_value")
    public String attrValue;

}
