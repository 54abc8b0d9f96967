package com.soldelio.pocket.bean.keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in user as the login and register replies give it. The cookie is the session token
 * that becomes the Authorization header.
 */
public class User implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("username")
    private String name;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("desc")
    private String desc;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("gender")
    private int gender;

    @SerializedName("cookie")
    private String cookie;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "User{id='" + id + "', name='" + name + "', nickname='" + nickname + "'}";
    }
}
