package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 登录需要的凭证对象，凭证中主要包含用户名和密码
 */
public final class LoginCredentials {
    /**
     * 用户名
     */
    @SerializedName("user_name")
    public String userName;
    /**
     * 用户密码
     */
    @SerializedName("user_password")
    public String userPassword;
    /**
     * 数据交换ID
     */
    @SerializedName("client_id")
    public String clientId;
}
