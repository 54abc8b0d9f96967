/*
 * Bundles one upload of survey data: a RouteEntity under adjustment, together with lists of
 * AdjustmentCondition, StationRecord, RoutePoint2 and SurveyRecord. newBuilder gives an empty
 * Builder; the caller assigns the parts and build makes the bundle.
 */
package com.soldelio.web.sdk.model.upload;

import com.soldelio.web.sdk.model2.StationRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 观测记录数据绑定
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class SurveyBundle {

    @SerializedName("adjustment")
    public  RouteEntity adjustment;
    @SerializedName("conditions")
    public  List<AdjustmentCondition> conditions;
    @SerializedName("stations")
    public  List<StationRecord> stations;

    @SerializedName("points")
    public  List<RoutePoint2> points;
    @SerializedName("records")
    public  List<SurveyRecord> records;


    // Assigns the list references, not copies, so the bundle and its Builder share the same lists,
    // and a change made to a list after build shows in both.
    private SurveyBundle(Builder builder) {
        adjustment = builder.adjustment;
        conditions = builder.conditions;
        points = builder.points;
        records = builder.records;
        stations=builder.stations;
    }

    /**
     * @return builder 对象
     */
    public static Builder newBuilder() {
        return new Builder();
    }


    public final static class Builder {

        public  RouteEntity adjustment;
        public  List<AdjustmentCondition> conditions;
        public  List<RoutePoint2> points;
        public  List<SurveyRecord> records;
        public  List<StationRecord> stations;


        private Builder() {
        }


        /**
         * 完成构建器
         *
         * @return 构建对象
         */
        public SurveyBundle build() {
            return new SurveyBundle(this);
        }
    }
}
