/*
 * Plain holder for one COMMON_JSON_DATA row: identifiers, client-id links to a route, a round and
 * a station, three dates, and a JSON payload with its model id and version. It also carries eight
 * generic slots each of String, Double and Integer. Fields are filled by the 38-argument
 * constructor or assigned directly, and getId is the only accessor.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "COMMON_JSON_DATA" by CommonJsonDataDao; the fields are in column order.
 * The study and station screens' names for these fields, by what CommonJsonQueries looks up:
 * key, guid = clientId; owner, refId = stationClientId; json, content, jsonData = jsonString;
 * studyName, typeName, recordFileName = modelId; studyVersion, version, typeVersion = modelVersion;
 * type = monitorItemType; location = routeClientId; enabled = local.
 */
public class CommonJsonData {

    /**
     * null until the object is given a row id; the numeric id is separate from the string
     * clientId.
     */
    public Long id;
    public String clientId;
    public String name;
    /**
     * Links to the route, the round and the station are client-id strings, not numeric ids.
     */
    public String routeClientId;
    public String routeDataRoundClientId;
    public String stationClientId;
    public Date dataCreateDate;
    public Date createDate;
    public Date updateDate;
    public String monitorItemType;
    /**
     * The JSON is kept as plain text; nothing in this class parses it.
     */
    public String jsonString;
    /**
     * modelVersion is an int, so it is 0 on a new object and never null, unlike the boxed fields
     * around it.
     */
    public int modelVersion;
    public String modelId;
    /**
     * local is a Boolean, so null is a distinct third state from false.
     */
    public Boolean local;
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

    public CommonJsonData() {
    }

    /**
     * The 38 arguments follow field order. The runs of eight Strings, eight Doubles and eight
     * Integers mean a shifted argument compiles but lands in the wrong slot.
     */
    public CommonJsonData(Long id, String clientId, String name, String routeClientId, String routeDataRoundClientId, String stationClientId, Date dataCreateDate, Date createDate, Date updateDate, String monitorItemType, String jsonString, int modelVersion, String modelId, Boolean local, String valueStringOne, String valueStringTwo, String valueStringThree, String valueStringFour, String valueStringFive, String valueStringSix, String valueStringSeven, String valueStringEight, Double valueDoubleOne, Double valueDoubleTwo, Double valueDoubleThree, Double valueDoubleFour, Double valueDoubleFive, Double valueDoubleSix, Double valueDoubleSeven, Double valueDoubleEight, Integer valueIntegerOne, Integer valueIntegerTwo, Integer valueIntegerThree, Integer valueIntegerFour, Integer valueIntegerFive, Integer valueIntegerSix, Integer valueIntegerSeven, Integer valueIntegerEight) {
        this.id = id;
        this.clientId = clientId;
        this.name = name;
        this.routeClientId = routeClientId;
        this.routeDataRoundClientId = routeDataRoundClientId;
        this.stationClientId = stationClientId;
        this.dataCreateDate = dataCreateDate;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.monitorItemType = monitorItemType;
        this.jsonString = jsonString;
        this.modelVersion = modelVersion;
        this.modelId = modelId;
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
}
