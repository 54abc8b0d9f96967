/*
 * Holds per-user counters read from JSON, one for each kind of message or activity; each is an
 * Integer, so an absent key leaves it null.
 */
package com.soldelio.web.sdk.model;

import com.google.gson.annotations.SerializedName;

public final class UserStats {

    @SerializedName("count_chat") public Integer countChat;

    @SerializedName("count_reply") public Integer countReply;

    @SerializedName("count_praise") public Integer countPraise;

    @SerializedName("count_fans") public Integer countFans;

    @SerializedName("count_activity_msg") public Integer countActivityMsg;

    @SerializedName("count_trade_msg") public Integer countTradeMsg;

}
