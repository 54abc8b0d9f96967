/*
 * Holds a point observation for Gson: point name, observer, receiver, memo, creation time and a
 * list of sections. Each section keeps a station period, start and end times, antenna heights
 * before and after, an antenna position and its own create and update times. The private version
 * field is written under the key "ver" and starts at 1.
 */
package com.soldelio.pocket.domain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public abstract class ModelBase implements Serializable {
    @SerializedName("ver")
    private int version = 1;
    @SerializedName("gw5")
    public String memo;
    @SerializedName("gw4")
    public String createTime;
    @SerializedName("gw1")
    public String pointName;
    @SerializedName("gw2")
    public String observer;
    @SerializedName("gw3")
    public String receiver;
    @SerializedName("gw6")
    public List<ModelSection> sections;

    /**
     * Nested and static, so a section can be built and deserialized without an enclosing ModelBase
     * instance.
     */
    public static final class ModelSection implements Serializable {
        @SerializedName("gw_s1")
        public String stationPeriod;
        @SerializedName("gw_s2")
        public String startTime;
        @SerializedName("gw_s3")
        public String endTime;
        @SerializedName("gw_s4")
        public Double antennaHeightBefore;
        @SerializedName("gw_s5")
        public Double antennaHeightAfter;
        @SerializedName("gw_s6")
        public String antennaPosition;
        @SerializedName("gw_s7")
        public String createTime;
        @SerializedName("gw_s8")
        public String updateTime;
    }
}
