/*
 * Describes one survey type: its code and name, a time standard, its class with that class's name,
 * and an AccuracyReport that Gson reads or writes as a nested object under tolerance. It has no
 * builder; callers or Gson set the public fields directly.
 */
package com.soldelio.web.sdk.model.upload;

import com.soldelio.pocket.model.totalstation.AccuracyReport;
import com.google.gson.annotations.SerializedName;

/**
 * 观测数据类型
 */
@SuppressWarnings("unused")
public class SurveyType {

        @SerializedName("survey_type")
        public String surveyType;
        @SerializedName("survey_type_name")
        public String surveyTypeName;
        @SerializedName("survey_time_standard")
        public  Integer surveyTimeStandard;
        @SerializedName("survey_class")
        public String surveyClass;
    @SerializedName("survey_class_name")
    public String surveyClassName;
    @SerializedName("tolerance")
    public AccuracyReport  tolerance;
}
