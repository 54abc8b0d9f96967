/*
 * Gson binds the JSON keys route_data_round_client_id, auth_code and url to these three strings;
 * an absent key leaves its field null.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class AuthResult {
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;
    @SerializedName("auth_code")
    public String authCode;
    @SerializedName("url")
    public String url;
}
