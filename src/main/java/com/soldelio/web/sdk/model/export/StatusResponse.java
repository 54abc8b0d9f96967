/*
 * Reads one status string from a JSON response.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class StatusResponse {
    /**
     * Empty by default, and Gson keeps that value when the key is absent. An explicit JSON null
     * still overwrites it.
     */
    @SerializedName("status")
    public String status = "";
}
