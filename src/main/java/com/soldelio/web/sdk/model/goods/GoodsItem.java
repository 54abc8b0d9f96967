/*
 * Holds a traded item's name, price, cover and owner username as mapped from JSON; shopPrice stays
 * null when absent.
 */
package com.soldelio.web.sdk.model.goods;

import com.google.gson.annotations.SerializedName;

/**
 * 交易物品的基本信息
 */
public final class GoodsItem {

    @SerializedName("goods_name") public String goodsName;

    @SerializedName("shop_price") public Long shopPrice;

    @SerializedName("goods_cover") public String goodsCover;

    @SerializedName("username") public String username;
}
