/*
 * Gson maps the JSON key client_id to the single clientId field, which stays null when the key is
 * missing.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class ClientRef {
    @SerializedName("client_id")
    public String clientId;
}
