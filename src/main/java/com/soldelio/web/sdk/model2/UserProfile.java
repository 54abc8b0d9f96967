/*
 * Holds a user's id, username, nickname, desc and avatar as strings that Gson fills from keys of
 * the same names.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

public final class UserProfile {

    @SerializedName("id")
    public String id;

    @SerializedName("username")
    public String username;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("desc")
    public String desc;

    @SerializedName("avatar")
    public String avatar;

}
