/*
 * Plain holder for one LEVEL_STATION_DATA row, tied to a line by levelSurveyLineClientId. It holds
 * two matching groups of readings, one named with an h/H part and one with q/Q. Each group has a
 * point name and client id, distance and center values, four gx values and a level rod string. The
 * rest are a count, a JSON string, dates, a branch flag and 24 generic slots. Fields are filled by
 * the 56-argument constructor or directly; setClientId and setLevelSurveyLineClientId are the only
 * setters.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "LEVEL_STATION_DATA" by LevelStationDataDao; the fields are in column order.
 */
public class LevelStationData {

    /**
     * null until a row id is set; every field is boxed or a reference, so any column may be null.
     */
    public Long id;
    public String clientId;
    public Integer count;
    /**
     * From here to hLevelRod is the h group: point name and client id, then nine Doubles, then the
     * rod string.
     */
    public String hPointName;
    public String hPointClientId;
    public Double hDistance1;
    public Double dzHDistance1;
    public Double dzHDistance2;
    public Double dzHCenter1;
    public Double dzHCenter2;
    public Double gxHTop;
    public Double gxHBottom;
    public Double gxHCenter;
    public Double gxHFuCenter;
    public String hLevelRod;
    /**
     * jsonString sits between the two groups and belongs to neither.
     */
    public String jsonString;
    /**
     * The q group matches the h group field for field, with the same types in the same order.
     */
    public String qPointName;
    public String qPointClientId;
    public Double qDistance1;
    public Double dzQDistance1;
    public Double dzQDistance2;
    public Double dzQCenter1;
    public Double dzQCenter2;
    public Double gxQTop;
    public Double gxQBottom;
    public Double gxQCenter;
    public Double gxQFuCenter;
    public String qLevelRod;
    public Date createDate;
    public Date updateDate;
    /**
     * The owning line is referenced by its client-id string; setLevelSurveyLineClientId assigns
     * only this field.
     */
    public String levelSurveyLineClientId;
    /**
     * isBranchPoint is a Boolean, so null is a distinct third state from false.
     */
    public Boolean isBranchPoint;
    /**
     * The eight String, eight Double and eight Integer slots have no fixed meaning in this class.
     */
    public String valueStringOne;
    public String valueStringTwo;
    public String valueStringThree;
    public String valueStringFour;
    public String valueStringFive;
    public String valueStringSix;
    public String valueStringSeven;
    public String valueStringEight;
    public Double valueDoubleOne;
    public Double valueDoubleTwo;
    public Double valueDoubleThree;
    public Double valueDoubleFour;
    public Double valueDoubleFive;
    public Double valueDoubleSix;
    public Double valueDoubleSeven;
    public Double valueDoubleEight;
    public Integer valueIntegerOne;
    public Integer valueIntegerTwo;
    public Integer valueIntegerThree;
    public Integer valueIntegerFour;
    public Integer valueIntegerFive;
    public Integer valueIntegerSix;
    public Integer valueIntegerSeven;
    public Integer valueIntegerEight;

    public LevelStationData() {
    }

    /**
     * The 56 arguments follow field order. Long same-typed runs, such as the nine Doubles from
     * hDistance1 to gxHFuCenter, let a shifted argument compile but fill the wrong column.
     */
    public LevelStationData(Long id, String clientId, Integer count, String hPointName, String hPointClientId, Double hDistance1, Double dzHDistance1, Double dzHDistance2, Double dzHCenter1, Double dzHCenter2, Double gxHTop, Double gxHBottom, Double gxHCenter, Double gxHFuCenter, String hLevelRod, String jsonString, String qPointName, String qPointClientId, Double qDistance1, Double dzQDistance1, Double dzQDistance2, Double dzQCenter1, Double dzQCenter2, Double gxQTop, Double gxQBottom, Double gxQCenter, Double gxQFuCenter, String qLevelRod, Date createDate, Date updateDate, String levelSurveyLineClientId, Boolean isBranchPoint, String valueStringOne, String valueStringTwo, String valueStringThree, String valueStringFour, String valueStringFive, String valueStringSix, String valueStringSeven, String valueStringEight, Double valueDoubleOne, Double valueDoubleTwo, Double valueDoubleThree, Double valueDoubleFour, Double valueDoubleFive, Double valueDoubleSix, Double valueDoubleSeven, Double valueDoubleEight, Integer valueIntegerOne, Integer valueIntegerTwo, Integer valueIntegerThree, Integer valueIntegerFour, Integer valueIntegerFive, Integer valueIntegerSix, Integer valueIntegerSeven, Integer valueIntegerEight) {
        this.id = id;
        this.clientId = clientId;
        this.count = count;
        this.hPointName = hPointName;
        this.hPointClientId = hPointClientId;
        this.hDistance1 = hDistance1;
        this.dzHDistance1 = dzHDistance1;
        this.dzHDistance2 = dzHDistance2;
        this.dzHCenter1 = dzHCenter1;
        this.dzHCenter2 = dzHCenter2;
        this.gxHTop = gxHTop;
        this.gxHBottom = gxHBottom;
        this.gxHCenter = gxHCenter;
        this.gxHFuCenter = gxHFuCenter;
        this.hLevelRod = hLevelRod;
        this.jsonString = jsonString;
        this.qPointName = qPointName;
        this.qPointClientId = qPointClientId;
        this.qDistance1 = qDistance1;
        this.dzQDistance1 = dzQDistance1;
        this.dzQDistance2 = dzQDistance2;
        this.dzQCenter1 = dzQCenter1;
        this.dzQCenter2 = dzQCenter2;
        this.gxQTop = gxQTop;
        this.gxQBottom = gxQBottom;
        this.gxQCenter = gxQCenter;
        this.gxQFuCenter = gxQFuCenter;
        this.qLevelRod = qLevelRod;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.levelSurveyLineClientId = levelSurveyLineClientId;
        this.isBranchPoint = isBranchPoint;
        this.valueStringOne = valueStringOne;
        this.valueStringTwo = valueStringTwo;
        this.valueStringThree = valueStringThree;
        this.valueStringFour = valueStringFour;
        this.valueStringFive = valueStringFive;
        this.valueStringSix = valueStringSix;
        this.valueStringSeven = valueStringSeven;
        this.valueStringEight = valueStringEight;
        this.valueDoubleOne = valueDoubleOne;
        this.valueDoubleTwo = valueDoubleTwo;
        this.valueDoubleThree = valueDoubleThree;
        this.valueDoubleFour = valueDoubleFour;
        this.valueDoubleFive = valueDoubleFive;
        this.valueDoubleSix = valueDoubleSix;
        this.valueDoubleSeven = valueDoubleSeven;
        this.valueDoubleEight = valueDoubleEight;
        this.valueIntegerOne = valueIntegerOne;
        this.valueIntegerTwo = valueIntegerTwo;
        this.valueIntegerThree = valueIntegerThree;
        this.valueIntegerFour = valueIntegerFour;
        this.valueIntegerFive = valueIntegerFive;
        this.valueIntegerSix = valueIntegerSix;
        this.valueIntegerSeven = valueIntegerSeven;
        this.valueIntegerEight = valueIntegerEight;
    }

    public Long getId() {
        return id;
    }

    /**
     * Same as assigning the public field; no check is made.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setLevelSurveyLineClientId(String levelSurveyLineClientId) {
        this.levelSurveyLineClientId = levelSurveyLineClientId;
    }
}
