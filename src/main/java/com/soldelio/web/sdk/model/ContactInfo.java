/*
 * Holds a contact's icon, name, address and mobile as Gson maps them from JSON, and clone returns
 * a field-by-field copy made by copy.
 */
package com.soldelio.web.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 联系人信息 model
 */
public final class ContactInfo implements Serializable, Cloneable {

    @SerializedName("icon")  public String icon;

    @SerializedName("username") public String username;

    @SerializedName("address") public String address;

    @SerializedName("mobile")  public String mobile;

    @Override public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Object.clone copies each field, and every field is an immutable String, so the copy shares
     * no mutable state; because the class implements Cloneable, the catch branch is not reached.
     */
    private ContactInfo copy() {
        try {
            return (ContactInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
