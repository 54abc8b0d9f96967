/*
 * Gson-mapped phone login token holding the token, phone number and expiry, serializable so it can
 * be passed around as one object; toString prints all three fields.
 */
package com.soldelio.pocket.auth.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PhoneToken implements Serializable {
    @SerializedName(value = "token")
    public String token;
    @SerializedName(value = "phone")
    private String phone;
    @SerializedName(value = "expire_date")
    private Long expireDate;

    @Override
    public String toString() {
        return "PhoneToken{" +
                "phone='" + phone + '\'' +
                ", token='" + token + '\'' +
                ", expireDate=" + expireDate +
                '}';
    }
}
