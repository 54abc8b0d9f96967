/*
 * Holds groundwater readings: five Double values under the keys gw1 to gw5 and a list of entries
 * under gw6. Both the class and its nested entry type implement Serializable, so instances can go
 * through Java serialization as well as Gson mapping.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 地下水数据
 */
public class GroundwaterData implements Serializable {
    @SerializedName("gw1")
    public Double gwOne;
    @SerializedName("gw2")
    public Double gwTwo;
    @SerializedName("gw3")
    public Double gwThree;
    @SerializedName("gw4")
    public Double gwFour;
    @SerializedName("gw5")
    public Double gwFive;
    @SerializedName("gw6")
    public List<GroundwaterEntry> gwItems;

    /**
     * 地下水具体数据
     */
    public static final class GroundwaterEntry implements Serializable {
        /**
         * Bound to gw_s1; the entry's three Double values follow under gw_d2 to gw_d4.
         */
        @SerializedName("gw_s1")
        public String sampleName;
        /**
         * 值二
         */
        @SerializedName("gw_d2")
        public Double valueTwo;
        /**
         * 值三
         */
        @SerializedName("gw_d3")
        public Double valueThree;
        /**
         * 值四
         */
        @SerializedName("gw_d4")
        public Double valueFour;
    }
}
