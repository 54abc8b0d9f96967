/*
 * Pairs a goods name with its list of GoodsAttr taken from goods_attr_list; the list stays null
 * until it is set or decoded.
 */
package com.soldelio.web.sdk.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class GoodsItem implements Serializable {

    /**
     * 商品名称
     */
    @SerializedName("goods_name")
    public String goodsName;

    /**
     * 商品属性组
     */
    @SerializedName("goods_attr_list")
    public List<GoodsAttr> goodsAttrList;
}
