/*
 * Holds the header data of a leveling survey project for Gson: the project key and name, survey
 * type, grade, direction, instrument model and number, observer, recorder, temperature and survey
 * unit. It also holds pairs of an id and a display name for sun direction, imaging, cloud, wind
 * direction, wind speed, weather and road or soil, plus a remark. Every JSON key comes from its
 * SerializedName annotation. Renaming a field leaves the stored JSON readable, but changing an
 * annotation value breaks records that were already saved.
 */
package com.soldelio.pocket.domain.level;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class LevelBase implements Serializable {
    @SerializedName("gw1")
    public String projectKey;
    @SerializedName("gw2")
    public String projectName;
    @SerializedName("gw3")
    public String name;
    @SerializedName("gw4")
    public String createTime;
    @SerializedName("gw5")
    public String surveyTypeId;
    @SerializedName("gw6")
    public String surveyTypeName;
    @SerializedName("gw7")
    public String gradeId;
    @SerializedName("gw8")
    public String gradeName;
    @SerializedName("gw9")
    public String directionId;
    @SerializedName("gw10")
    public String directionName;
    @SerializedName("gw11")
    public String instrumentModel;
    @SerializedName("gw12")
    public String instrumentNumber;
    @SerializedName("gw13")
    public String observer;
    @SerializedName("gw14")
    public String recorder;
    /**
     * A boxed Double, so a temperature missing from the JSON stays null instead of becoming 0.
     */
    @SerializedName("gw15")
    public Double temperature;
    @SerializedName("gw16")
    public String surveyUnit;

    /**
     * Each observing condition from here on is kept as an id together with the display name that
     * matches it.
     */
    @SerializedName("gw17")
    public String sunDirectionId;

    @SerializedName("gw18")
    public String sunDirectionName;

    @SerializedName("gw19")
    public String imagingId;

    @SerializedName("gw20")
    public String imagingName;

    @SerializedName("gw21")
    public String cloudId;

    @SerializedName("gw22")
    public String cloudName;

    @SerializedName("gw23")
    public String windDirectionId;

    @SerializedName("gw24")
    public String windDirectionName;

    @SerializedName("gw25")
    public String windSpeedId;

    @SerializedName("gw26")
    public String windSpeedName;

    @SerializedName("gw27")
    public String weatherId;

    @SerializedName("gw28")
    public String weatherName;

    @SerializedName("gw29")
    public String roadSoilId;

    @SerializedName("gw30")
    public String roadSoilName;

    @SerializedName("gw31")
    public String remark;

}
