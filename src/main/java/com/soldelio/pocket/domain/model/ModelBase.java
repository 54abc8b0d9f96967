package com.soldelio.pocket.domain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public abstract class ModelBase implements Serializable {
    @SerializedName("ver")
    private int version = 1;
    @SerializedName("gw5")
    public String item5;
    @SerializedName("gw4")
    public String item4;
    @SerializedName("gw1")
    public String item1;
    @SerializedName("gw2")
    public String item2;
    @SerializedName("gw3")
    public String item3;
    @SerializedName("gw6")
    public List<ModelSection> sections;

    public static final class ModelSection implements Serializable {
        @SerializedName("gw_s1")
        public String item1;
        @SerializedName("gw_s2")
        public String item2;
        @SerializedName("gw_s3")
        public String item3;
        @SerializedName("gw_s4")
        public Double item4;
        @SerializedName("gw_s5")
        public Double item5;
        @SerializedName("gw_s6")
        public String item6;
        @SerializedName("gw_s7")
        public String item7;
        @SerializedName("gw_s8")
        public String item8;
    }
}
