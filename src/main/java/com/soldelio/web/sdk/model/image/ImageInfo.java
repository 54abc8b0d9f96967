package com.soldelio.web.sdk.model.image;

import com.google.gson.annotations.SerializedName;

/**
 * 图沙中的图片信息 model
 */
public class ImageInfo {

    /**
     * The point's keys f_1 to f_34; only the listed keys are read, and Gson drops any other key.
     */
    @SerializedName("id") public String itemId;

    @SerializedName("f_1") public String code;

    @SerializedName("f_2") public String pointName;

    @SerializedName("f_3") public int number;

    @SerializedName("f_4") public String unitName;

    @SerializedName("f_5") public String deptId;

    @SerializedName("f_6") public String deptName;

    @SerializedName("f_8") public Double latitude;

    @SerializedName("f_9") public Double longitude;

    @SerializedName("f_11") public String lastDate;

    @SerializedName("f_33") public String relationId;

    @SerializedName("f_34") public String field34;


}
