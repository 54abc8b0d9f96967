/*
 * Gson reads or writes the whole list under point_height_list; when that key is absent on input,
 * the field stays null.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 点高程列表
 */
public class PointHeightList {

    @SerializedName("point_height_list")
    public  List<PointHeight>  pointHeightList;
}
