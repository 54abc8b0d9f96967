/*
 * Holds one shop listing from JSON, where iid feeds itemId and pic feeds picture; praise and
 * comment are ints, so missing keys read as 0.
 */
package com.soldelio.web.sdk.model.goods;

import com.google.gson.annotations.SerializedName;

public final class ShopItem {

    @SerializedName("pic") public String picture;

    @SerializedName("username") public String username;

    @SerializedName("title") public String title;

    @SerializedName("price") public Long price;

    @SerializedName("city") public String city;

    @SerializedName("iid") public String itemId;

    @SerializedName("praise") public int praise;

    @SerializedName("comment") public int comment;
}
