/*
 * Payment method description, name and numeric type from JSON keys desc, name and type; absent
 * keys leave null.
 */
package com.soldelio.pocket.model.pay.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayType implements Serializable {

    @SerializedName("desc")
    public String description;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public Integer type;

}
