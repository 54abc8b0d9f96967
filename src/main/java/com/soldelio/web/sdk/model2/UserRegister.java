/*
 * Carries registration input: a token, a tenant, a dept, a name, a password and a repeated
 * password as strings, plus gender and an application id. gender and application_id are primitive
 * ints, so a missing key decodes as 0. pwd and pwd_again are two separate fields, and nothing here
 * compares them.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 用户注册
 *
 */
public final class UserRegister {

    @SerializedName("token")
    public String token;

    /**
     * 单位 / 客户
     */
    @SerializedName("tenant")
    public String tenant;

    /**
     * 部门
     */
    @SerializedName("dept")
    public String dept;

    @SerializedName("name")
    public String name;

    @SerializedName("pwd")
    public String pwd;

    @SerializedName("pwd_again")
    public String pwdAgain;

    /**
     * 性别
     */
    @SerializedName("gender")
    public int gender;

    @SerializedName("application_id")
    public int applicationId;
}
