/*
 * Holds one observation line as paired left and right sets of north, east, Z, SD, HD, HA and VA
 * readings plus a code string, serialized under short Gson keys. Values are gathered in a
 * LiteRecordBuilder and copied into the record by build(); every number is boxed, so an unset
 * reading stays null.
 */
package com.soldelio.pocket.model.totalstation;

import com.google.gson.annotations.SerializedName;

public final class LiteRecord {

    @SerializedName("l_n")
    public Double leftNorth;

    @SerializedName("l_e")
    public Double leftEast;

    @SerializedName("l_z")
    public Double leftZ;

    @SerializedName("l_sd")
    public Double leftSd;

    @SerializedName("l_hd")
    public Double leftHd;

    @SerializedName("l_ha")
    public Double leftHa;

    @SerializedName("l_va")
    public Double leftVa;

    @SerializedName("l_ct")
    public String leftCode;

    @SerializedName("r_n")
    public Double rightNorth;

    @SerializedName("r_e")
    public Double rightEast;

    @SerializedName("r_z")
    public Double rightZ;

    @SerializedName("r_sd")
    public Double rightSd;

    @SerializedName("r_hd")
    public Double rightHd;

    @SerializedName("r_ha")
    public Double rightHa;

    @SerializedName("r_va")
    public Double rightVa;

    @SerializedName("r_ct")
    public String rightCode;

    /**
     * Copies each builder field one by one; a field added to the record must also be added to the
     * builder and copied here, or it stays null.
     */
    private LiteRecord(LiteRecordBuilder builder) {
        leftNorth = builder.leftNorth;
        leftEast = builder.leftEast;
        leftZ = builder.leftZ;
        leftSd = builder.leftSd;
        leftHd = builder.leftHd;
        leftHa = builder.leftHa;
        leftVa = builder.leftVa;
        leftCode = builder.leftCode;
        rightNorth = builder.rightNorth;
        rightEast = builder.rightEast;
        rightZ = builder.rightZ;
        rightSd = builder.rightSd;
        rightHd = builder.rightHd;
        rightHa = builder.rightHa;
        rightVa = builder.rightVa;
        rightCode = builder.rightCode;
    }

    public static LiteRecordBuilder newBuilder() {
        return new LiteRecordBuilder();
    }

    /**
     * leftNorth, leftEast, leftZ and their right counterparts have package access, so only code in
     * this package can set them; the other fields are public.
     */
    public static final class LiteRecordBuilder {
        Double leftNorth;
        Double leftEast;
        Double leftZ;
        public Double leftSd;
        public Double leftHd;
        public Double leftHa;
        public Double leftVa;
        public String leftCode;
        Double rightNorth;
        Double rightEast;
        Double rightZ;
        public Double rightSd;
        public Double rightHd;
        public Double rightHa;
        public Double rightVa;
        public String rightCode;

        private LiteRecordBuilder() {
        }

        /**
         * Each call creates a new record from the builder's current values, so one builder can
         * produce several records and later changes to it do not alter records already built.
         */
        public final LiteRecord build() {
            return new LiteRecord(this);
        }
    }
}
