/*
 * Holds one observation of a point from a survey station, as uploaded. It records identifiers, the
 * EDM and instrument used, the reflector, a survey time, and two parallel sets of readings
 * prefixed left and right. It also has a reason key and value and eight spare slots each for
 * strings, doubles and integers. A Builder is filled field by field and passed, with a byte that
 * is never read, to the public constructor, which copies every value once. Gson then writes each
 * field under its annotated key, and a SurveyBundle carries these records in its records list.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 观测记录
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class SurveyRecord {


    // id is a Long; its Builder counterpart is package-private, so records built outside this
    // package carry a null id.
    @SerializedName("id")
    public Long id;

    @SerializedName("client_id")
    public String clientId;
    @SerializedName("point_name")
    public String pointName;
    @SerializedName("point_id")
    public String pointId;
    // edmType, instrumentBrand and instrumentType are free strings; no set of allowed values is
    // enforced here.
    @SerializedName("edm_type")
    public String edmType;
    @SerializedName("instrument_brand")
    public String instrumentBrand;

    @SerializedName("instrument_type")
    public String instrumentType;
    // reflectorKey and reflectorValue are stored side by side as strings, like reasonKey and
    // reasonValue below; the class does not check that a key and its value agree.
    @SerializedName("reflector_key")
    public String reflectorKey;
    @SerializedName("reflector_value")
    public String reflectorValue;
    // surveyTime is an Integer stored as given; nothing here bounds or checks it.
    @SerializedName("survey_time")
    public Integer surveyTime;

    // The left group holds N, E and Z coordinates, slope and horizontal distances, horizontal and
    // vertical angles, and its own creation date. The right group, from rightN onward, has the
    // same eight members. A change to one group's layout therefore needs the matching change in
    // the other group, in the Builder and in the constructor.
    @SerializedName("left_n")
    public Double leftN;

    @SerializedName("left_e")
    public Double leftE;
    @SerializedName("left_z")
    public Double leftZ;

    // No relation between slope distance, horizontal distance and the angles is computed or
    // checked here; each is simply the value the caller set.
    @SerializedName("left_slope_distance")
    public Double leftSlopeDistance;
    @SerializedName("left_horizontal_distance")
    public Double leftHorizontalDistance;
    @SerializedName("left_horizontal_angle")
    public Double leftHorizontalAngle;
    @SerializedName("left_vertical_angle")
    public Double leftVerticalAngle;
    // Each side carries its own creation date string, so the two halves of a reading can be
    // timestamped separately.
    @SerializedName("left_create_date")
    public String leftCreateDate;


    @SerializedName("right_n")
    public Double rightN;

    @SerializedName("right_e")
    public Double rightE;

    @SerializedName("right_z")
    public Double rightZ;
    @SerializedName("right_slope_distance")
    public Double rightSlopeDistance;

    @SerializedName("right_horizontal_distance")
    public Double rightHorizontalDistance;
    @SerializedName("right_horizontal_angle")
    public Double rightHorizontalAngle;
    @SerializedName("right_vertical_angle")
    public   Double rightVerticalAngle;
    @SerializedName("right_create_date")
    public   String rightCreateDate;

    // Links the record to its survey station by client id, the same kind of id RoutePoint2 carries
    // in its surveyStationClientId.
    @SerializedName("survey_station_client_id")
    public  String surveyStationClientId;
    @SerializedName("reason_key")
    public   String reasonKey;

    @SerializedName("reason_value")
    public  String reasonValue;


    @SerializedName("reflector_height")
    public Double reflectorHeight;


    // The eight string, eight double and eight integer slots are generic extras whose meaning is
    // not given here. Unset ones remain null, and Gson leaves null fields out of the output unless
    // it is configured to serialize nulls.
    @SerializedName("value_string_one")
    public   String valueStringOne;

    @SerializedName("value_string_two")
    public   String valueStringTwo;

    @SerializedName("value_string_three")
    public   String valueStringThree;

    @SerializedName("value_string_four")
    public   String valueStringFour;


    @SerializedName("value_string_five")
    public   String valueStringFive;

    @SerializedName("value_string_six")
    public   String valueStringSix;


    @SerializedName("value_string_seven")
    public   String valueStringSeven;
    @SerializedName("value_string_eight")
    public   String valueStringEight;

    @SerializedName("value_double_one")
    public   Double valueDoubleOne;

    @SerializedName("value_double_two")
    public   Double valueDoubleTwo;


    @SerializedName("value_double_three")
    public   Double valueDoubleThree;

    @SerializedName("value_double_four")
    public   Double valueDoubleFour;


    @SerializedName("value_double_five")
    public   Double valueDoubleFive;

    @SerializedName("value_double_six")
    public   Double valueDoubleSix;

    @SerializedName("value_double_seven")
    public   Double valueDoubleSeven;

    @SerializedName("value_double_eight")
    public   Double valueDoubleEight;


    @SerializedName("value_integer_one")
    public   Integer valueIntegerOne;

    @SerializedName("value_integer_two")
    public   Integer valueIntegerTwo;


    @SerializedName("value_integer_three")
    public   Integer valueIntegerThree;

    @SerializedName("value_integer_four")
    public   Integer valueIntegerFour;


    @SerializedName("value_integer_five")
    public   Integer valueIntegerFive;

    @SerializedName("value_integer_six")
    public   Integer valueIntegerSix;

    @SerializedName("value_integer_seven")
    public   Integer valueIntegerSeven;

    @SerializedName("value_integer_eight")
    public   Integer valueIntegerEight;



    // byte 参数仅用于区分重载
    public SurveyRecord(final Builder builder, byte b) {
        // Forwards to the private constructor; the byte is never read, so any value, such as 0,
        // builds the same record.
        this(builder);
    }

    /**
     * @param builder build
     */
    private SurveyRecord(final Builder builder) {

        id = builder.id;
        clientId = builder.clientId;
        pointName = builder.pointName;
        pointId = builder.pointId;
        edmType = builder.edmType;
        instrumentBrand = builder.instrumentBrand;
        instrumentType = builder.instrumentType;
        reflectorKey = builder.reflectorKey;
        reflectorValue = builder.reflectorValue;
        surveyTime = builder.surveyTime;
        leftN = builder.leftN;
        leftE = builder.leftE;
        leftZ = builder.leftZ;
        leftSlopeDistance = builder.leftSlopeDistance;
        leftHorizontalDistance = builder.leftHorizontalDistance;
        leftHorizontalAngle = builder.leftHorizontalAngle;
        leftVerticalAngle = builder.leftVerticalAngle;
        leftCreateDate = builder.leftCreateDate;

        rightN = builder.rightN;
        rightE = builder.rightE;
        rightZ = builder.rightZ;
        rightSlopeDistance = builder.rightSlopeDistance;
        rightHorizontalDistance = builder.rightHorizontalDistance;
        rightHorizontalAngle = builder.rightHorizontalAngle;
        rightVerticalAngle = builder.rightVerticalAngle;
        rightCreateDate = builder.rightCreateDate;
        surveyStationClientId = builder.surveyStationClientId;

        // reasonKey and reasonValue are copied as a pair, but either can be null on its own.
        reasonKey = builder.reasonKey;
        reasonValue = builder.reasonValue;
        reflectorHeight = builder.reflectorHeight;

        /*8个串*/
        valueStringOne=builder.valueStringOne;

        valueStringTwo=builder.valueStringTwo;

        valueStringThree=builder.valueStringThree;

        valueStringFour=builder.valueStringFour;

        valueStringFive=builder.valueStringFive;

        valueStringSix=builder.valueStringSix;

        valueStringSeven=builder.valueStringSeven;

        valueStringEight=builder.valueStringEight;

        /*8个double*/
        valueDoubleOne=builder.valueDoubleOne;

        valueDoubleTwo=builder.valueDoubleTwo;

        valueDoubleThree=builder.valueDoubleThree;

        valueDoubleFour=builder.valueDoubleFour;

        valueDoubleFive=builder.valueDoubleFive;

        valueDoubleSix=builder.valueDoubleSix;

        valueDoubleSeven=builder.valueDoubleSeven;

        valueDoubleEight=builder.valueDoubleEight;


        /*8个Integer*/
        valueIntegerOne=builder.valueIntegerOne;

        valueIntegerTwo=builder.valueIntegerTwo;

        valueIntegerThree=builder.valueIntegerThree;

        valueIntegerFour=builder.valueIntegerFour;

        valueIntegerFive=builder.valueIntegerFive;

        valueIntegerSix=builder.valueIntegerSix;

        valueIntegerSeven=builder.valueIntegerSeven;

        valueIntegerEight=builder.valueIntegerEight;
    }


    /**
     * 构建器
     */
    public final static class Builder {

        /*8个串*/
        public String valueStringOne;

        public String valueStringTwo;


        public String valueStringThree;


        public String valueStringFour;

        public String   valueStringFive;

        public String valueStringSix;


        public String valueStringSeven;


        public String   valueStringEight;
        /*8个double*/
        public Double valueDoubleOne;

        public Double valueDoubleTwo;


        public Double valueDoubleThree;


        public Double valueDoubleFour;


        public Double valueDoubleFive;

        public Double valueDoubleSix;

        public Double valueDoubleSeven;


        public Double valueDoubleEight;

        /*8个Integer*/
        public Integer valueIntegerOne;

        public Integer valueIntegerTwo;


        public Integer valueIntegerThree;


        public Integer valueIntegerFour;

        public Integer valueIntegerFive;


        public Integer valueIntegerSix;

        public Integer valueIntegerSeven;


        public Integer   valueIntegerEight;


        public String surveyStationClientId;
        public String reasonKey;


        public String reasonValue;
        public Double reflectorHeight;
        /**
         * Package-private, so only code in this package can give a record its id.
         */
        Long id;

        public String clientId;
        public String pointName;
        public String pointId;
        public String edmType;
        public String instrumentBrand;
        public String instrumentType;
        public String reflectorKey;

        public String reflectorValue;
        public Integer surveyTime;

        public Double leftN;
        public Double leftE;
        public Double leftZ;

        public Double leftSlopeDistance;
        public Double leftHorizontalDistance;
        public Double leftHorizontalAngle;
        public Double leftVerticalAngle;
        public String leftCreateDate;

        public Double rightN;
        public Double rightE;
        public Double rightZ;
        public Double rightSlopeDistance;
        public Double rightHorizontalDistance;
        public Double rightHorizontalAngle;
        public Double rightVerticalAngle;
        public String rightCreateDate;

        // byte 参数仅用于区分重载
        public Builder(byte b) {
            // Delegates to the private no-argument constructor, which does nothing, so every field
            // starts null until the caller assigns it.
            this();
        }

        private Builder() {
        }
    }

}
