package com.soldelio.pocket.domain.level;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class LevelBase implements Serializable {
    @SerializedName("gw1")
    public String item1;
    @SerializedName("gw2")
    public String item2;
    @SerializedName("gw3")
    public String item3;
    @SerializedName("gw4")
    public String item4;
    @SerializedName("gw5")
    public String item5;
    @SerializedName("gw6")
    public String item6;
    @SerializedName("gw7")
    public String item7;
    @SerializedName("gw8")
    public String item8;
    @SerializedName("gw9")
    public String item9;
    @SerializedName("gw10")
    public String item10;
    @SerializedName("gw11")
    public String item11;
    @SerializedName("gw12")
    public String item12;
    @SerializedName("gw13")
    public String item13;
    @SerializedName("gw14")
    public String item14;
    @SerializedName("gw15")
    public Double item15;
    @SerializedName("gw16")
    public String item16;

    @SerializedName("gw17")
    public String item17;

    @SerializedName("gw18")
    public String item18;

    @SerializedName("gw19")
    public String item19;

    @SerializedName("gw20")
    public String item20;

    @SerializedName("gw21")
    public String item21;

    @SerializedName("gw22")
    public String item22;

    @SerializedName("gw23")
    public String item23;

    @SerializedName("gw24")
    public String item24;

    @SerializedName("gw25")
    public String item25;

    @SerializedName("gw26")
    public String item26;

    @SerializedName("gw27")
    public String item27;

    @SerializedName("gw28")
    public String item28;

    @SerializedName("gw29")
    public String item29;

    @SerializedName("gw30")
    public String item30;

    @SerializedName("gw31")
    public String item31;

}
