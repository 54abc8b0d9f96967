/*
 * Holds a product's cover string and price; price is a primitive long, so it reads as 0 when
 * absent.
 */
package com.soldelio.web.sdk.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ProductSummary implements Serializable {

    @SerializedName("cover") public String cover;

    @SerializedName("price") public long price;

}
