/*
 * Holds one level survey line row as plain public fields. These are the line's identifiers, the
 * client ids of its round and of its start and end points, a read method, a status and count, two
 * dates, a JSON text and a local flag, plus three banks of eight spare string, double and integer
 * slots. Callers either build it empty and fill the fields, or use the full constructor, whose 39
 * parameters follow the field order one for one. The few accessors only read or write a single
 * field, so reading or writing the field directly gives the same result.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "LEVEL_SURVEY_LINE" by LevelSurveyLineDao; the fields are in column order.
 */
public class LevelSurveyLine {

    /**
     * Boxed Long, so an instance made with the empty constructor has a null id rather than 0.
     */
    public Long id;
    public String clientId;
    public String name;
    public String routeDataRoundClientId;
    public String startPointName;
    public String startPointClientId;
    public String endPointName;
    public String endPointClientId;
    public String readMethod;
    /**
     * status and count are primitive int, unlike the boxed slots below. They can never be null and
     * start at 0 after the empty constructor, so an unset status cannot be told apart from a
     * status of 0.
     */
    public int status;
    public int count;
    public Date createDate;
    public Date updateDate;
    public String jsonString;
    /**
     * Boxed Boolean with three states: true, false and null. Unboxing it in a condition while it
     * is null throws NullPointerException.
     */
    public Boolean local;
    /**
     * This class gives the eight string slots no fixed meaning; whatever a caller stores in one is
     * kept as is.
     */
    public String valueStringOne;
    public String valueStringTwo;
    public String valueStringThree;
    public String valueStringFour;
    public String valueStringFive;
    public String valueStringSix;
    public String valueStringSeven;
    public String valueStringEight;
    /**
     * The Double slots are boxed and may be null; arithmetic on one while it is null throws on
     * unboxing.
     */
    public Double valueDoubleOne;
    public Double valueDoubleTwo;
    public Double valueDoubleThree;
    public Double valueDoubleFour;
    public Double valueDoubleFive;
    public Double valueDoubleSix;
    public Double valueDoubleSeven;
    public Double valueDoubleEight;
    /**
     * The Integer slots follow the same null rule as the Double slots.
     */
    public Integer valueIntegerOne;
    public Integer valueIntegerTwo;
    public Integer valueIntegerThree;
    public Integer valueIntegerFour;
    public Integer valueIntegerFive;
    public Integer valueIntegerSix;
    public Integer valueIntegerSeven;
    public Integer valueIntegerEight;

    /**
     * Leaves every object field null and both int fields at 0.
     */
    public LevelSurveyLine() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks or copies, so the Date
     * objects are shared with the caller and a later change to one shows here. Many neighbouring
     * parameters share a type, so swapping two of them still compiles but puts the values in the
     * wrong fields.
     */
    public LevelSurveyLine(Long id, String clientId, String name, String routeDataRoundClientId, String startPointName, String startPointClientId, String endPointName, String endPointClientId, String readMethod, int status, int count, Date createDate, Date updateDate, String jsonString, Boolean local, String valueStringOne, String valueStringTwo, String valueStringThree, String valueStringFour, String valueStringFive, String valueStringSix, String valueStringSeven, String valueStringEight, Double valueDoubleOne, Double valueDoubleTwo, Double valueDoubleThree, Double valueDoubleFour, Double valueDoubleFive, Double valueDoubleSix, Double valueDoubleSeven, Double valueDoubleEight, Integer valueIntegerOne, Integer valueIntegerTwo, Integer valueIntegerThree, Integer valueIntegerFour, Integer valueIntegerFive, Integer valueIntegerSix, Integer valueIntegerSeven, Integer valueIntegerEight) {
        this.id = id;
        this.clientId = clientId;
        this.name = name;
        this.routeDataRoundClientId = routeDataRoundClientId;
        this.startPointName = startPointName;
        this.startPointClientId = startPointClientId;
        this.endPointName = endPointName;
        this.endPointClientId = endPointClientId;
        this.readMethod = readMethod;
        this.status = status;
        this.count = count;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.jsonString = jsonString;
        this.local = local;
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

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setRouteDataRoundClientId(String routeDataRoundClientId) {
        this.routeDataRoundClientId = routeDataRoundClientId;
    }
}
