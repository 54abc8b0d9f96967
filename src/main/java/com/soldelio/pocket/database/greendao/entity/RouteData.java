/*
 * Holds one route data record for a point in a round: client ids, a catalog and a creation date,
 * three banks of eight slots, a reason key and value, and a local flag. The three banks are type
 * strings, key strings and Double values. It is built empty or through the full constructor, whose
 * 34 parameters follow the field order. Only reasonValue has a setter; every other field is
 * written directly.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "ROUTE_DATA" by RouteDataDao; the fields are in column order.
 */
public class RouteData {

    public Long id;
    public String clientId;
    public String pointName;
    public String pointClientId;
    public String routeDataRoundClientId;
    public String catalog;
    public Date createDate;
    public String typeOne;
    public String typeTwo;
    public String typeThree;
    public String typeFour;
    public String typeFive;
    public String typeSix;
    public String typeSeven;
    public String typeEight;
    public String keyOne;
    public String keyTwo;
    public String keyThree;
    public String keyFour;
    public String keyFive;
    public String keySix;
    public String keySeven;
    public String keyEight;
    /**
     * The eight values are boxed Double, so an unused slot stays null, and reading one into a
     * double while it is null throws NullPointerException.
     */
    public Double valueOne;
    public Double valueTwo;
    public Double valueThree;
    public Double valueFour;
    public Double valueFive;
    public Double valueSix;
    public Double valueSeven;
    public Double valueEight;
    public String reasonKey;
    public String reasonValue;
    /**
     * Boxed Boolean: true, false or null.
     */
    public Boolean local;

    public RouteData() {
    }

    /**
     * Assigns each argument to the field of the same name without checks. Many neighbouring
     * parameters share a type, so an argument placed one slot off still compiles and lands in the
     * wrong field.
     */
    public RouteData(Long id, String clientId, String pointName, String pointClientId, String routeDataRoundClientId, String catalog, Date createDate, String typeOne, String typeTwo, String typeThree, String typeFour, String typeFive, String typeSix, String typeSeven, String typeEight, String keyOne, String keyTwo, String keyThree, String keyFour, String keyFive, String keySix, String keySeven, String keyEight, Double valueOne, Double valueTwo, Double valueThree, Double valueFour, Double valueFive, Double valueSix, Double valueSeven, Double valueEight, String reasonKey, String reasonValue, Boolean local) {
        this.id = id;
        this.clientId = clientId;
        this.pointName = pointName;
        this.pointClientId = pointClientId;
        this.routeDataRoundClientId = routeDataRoundClientId;
        this.catalog = catalog;
        this.createDate = createDate;
        this.typeOne = typeOne;
        this.typeTwo = typeTwo;
        this.typeThree = typeThree;
        this.typeFour = typeFour;
        this.typeFive = typeFive;
        this.typeSix = typeSix;
        this.typeSeven = typeSeven;
        this.typeEight = typeEight;
        this.keyOne = keyOne;
        this.keyTwo = keyTwo;
        this.keyThree = keyThree;
        this.keyFour = keyFour;
        this.keyFive = keyFive;
        this.keySix = keySix;
        this.keySeven = keySeven;
        this.keyEight = keyEight;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.reasonKey = reasonKey;
        this.reasonValue = reasonValue;
        this.local = local;
    }

    public void setReasonValue(String reasonValue) {
        this.reasonValue = reasonValue;
    }
}
