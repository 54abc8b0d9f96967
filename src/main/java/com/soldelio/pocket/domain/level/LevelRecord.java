package com.soldelio.pocket.domain.level;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class LevelRecord implements Serializable {
    @SerializedName("gw1")
    public String primaryName;
    @SerializedName("gw2")
    public String secondaryName;
    @SerializedName("gw9")
    public Double ratioOne;
    @SerializedName("gw10")
    public Double ratioTwo;
    @SerializedName("gw12")
    public String codeOne;
    @SerializedName("gw13")
    public String codeTwo;
    @SerializedName("gw20")
    public Double valueOne;
    @SerializedName("gw21")
    public Double valueTwo;
    @SerializedName("create_date")
    String createDate;
    @SerializedName("update_date")
    public String updateDate;
}
