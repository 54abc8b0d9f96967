/*
 * Pairs a point name with a height and a prism number; this is the element type of
 * PointHeightList. newBuilder gives an empty Builder, and setting its public fields and calling
 * build copies them into a new PointHeight.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class PointHeight {


    @SerializedName("point_name")
    public String pointName;
    @SerializedName("height")
    public   Double height;

    @SerializedName("prism_num")
    public String prismNum;


    /**
     * 构建器
     */
    public static final  class Builder   {

        public String pointName;
        public   Double height;
        public String prismNum;


        private Builder() {

        }


        /**
         * Each call makes a new object from the Builder's current values, so one Builder can
         * produce several independent points.
         */
        public PointHeight build() {
            return new PointHeight(this);
        }


    }

    private PointHeight(Builder builder) {
        pointName = builder.pointName;
        height = builder.height;
        prismNum = builder.prismNum;

    }


    /**
     * Builder 对象 行为
     */
    public static Builder newBuilder() {
        return    new Builder();
    }


}
