/*
 * Holds one leveling record for Gson: back and fore sight names, basic and auxiliary back and fore
 * readings, a second key, an id and create and update dates. createDate is package-private, so
 * only this package can set it.
 */
package com.soldelio.pocket.domain.level;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class LevelRecord implements Serializable {
    @SerializedName("gw1")
    public String backSightName;
    @SerializedName("gw2")
    public String foreSightName;
    @SerializedName("gw9")
    public Double backBasic;
    @SerializedName("gw10")
    public Double backAux;
    @SerializedName("gw12")
    public String secondKey;
    @SerializedName("gw13")
    public String id;
    @SerializedName("gw20")
    public Double foreBasic;
    @SerializedName("gw21")
    public Double foreAux;
    @SerializedName("create_date")
    String createDate;
    @SerializedName("update_date")
    public String updateDate;
}
