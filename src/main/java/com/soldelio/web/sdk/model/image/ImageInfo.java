package com.soldelio.web.sdk.model.image;

import com.google.gson.annotations.SerializedName;

/**
 * 图沙中的图片信息 model
 */
public class ImageInfo {

    /**
     * Keys f_1 to f_34 map by number to fieldN; only the listed keys are read, and Gson drops any
     * other key.
     */
    @SerializedName("id") public String itemId;

    @SerializedName("f_1") public String field1;

    @SerializedName("f_2") public String field2;

    @SerializedName("f_3") public int field3;

    @SerializedName("f_4") public String field4;

    @SerializedName("f_5") public String field5;

    @SerializedName("f_6") public String field6;

    @SerializedName("f_8") public Double field8;

    @SerializedName("f_9") public Double field9;

    @SerializedName("f_11") public String field11;

    @SerializedName("f_33") public String field33;

    @SerializedName("f_34") public String field34;


}
