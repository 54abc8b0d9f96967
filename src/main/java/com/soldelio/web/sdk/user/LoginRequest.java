package com.soldelio.web.sdk.user;

import com.google.gson.annotations.SerializedName;

/**
 * 登录请求
 */
public final class LoginRequest {
    // 用户ID
    @SerializedName("id")
    private String userId = "";
    // 用户名
    @SerializedName("username")
    private String username = "";

    // 手机
    @SerializedName("phone")
    public String phone = "";
    // 密码
    @SerializedName("pwd")
    public String password = "";
    // 校验码
    @SerializedName("code")
    public String verificationCode = "";
}
