/*
 * Carries an access key id, its secret and a security token as three public strings that Gson maps
 * from snake_case keys.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

public final class StsCredentials {

    @SerializedName("access_key_id")
    public String accessKeyId;

    @SerializedName("access_key_secret")
    public String accessKeySecret;

    @SerializedName("security_token")
    public String securityToken;
}
