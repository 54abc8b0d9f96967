/*
 * Plain holder for one INCLINOMETER_DATA row: file and hole names, survey and download dates,
 * instrument brand and type, the round it belongs to, and four generic Double and four generic
 * String slots. Fields are filled by the all-fields constructor or directly; getId is the only
 * accessor.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "INCLINOMETER_DATA" by InclinometerDataDao; the fields are in column order.
 */
public class InclinometerData {

    /**
     * All fields are boxed or references, so every column may be null; id is null until a row id
     * is set.
     */
    public Long id;
    public String clientId;
    public String fileName;
    public String holeName;
    public Date surveyDate;
    public Date downloadDate;
    public String inclinometerBrand;
    public String inclinometerType;
    /**
     * The round is referenced by its client-id string.
     */
    public String routeDataRoundClientId;
    /**
     * The A to D slots have no fixed meaning in this class.
     */
    public Double valueFieldA;
    public Double valueFieldB;
    public Double valueFieldC;
    public Double valueFieldD;
    public String stringFieldA;
    public String stringFieldB;
    public String stringFieldC;
    public String stringFieldD;

    public InclinometerData() {
    }

    /**
     * The 17 arguments follow field order; four Doubles and four Strings in a row let a shifted
     * argument compile unnoticed.
     */
    public InclinometerData(Long id, String clientId, String fileName, String holeName, Date surveyDate, Date downloadDate, String inclinometerBrand, String inclinometerType, String routeDataRoundClientId, Double valueFieldA, Double valueFieldB, Double valueFieldC, Double valueFieldD, String stringFieldA, String stringFieldB, String stringFieldC, String stringFieldD) {
        this.id = id;
        this.clientId = clientId;
        this.fileName = fileName;
        this.holeName = holeName;
        this.surveyDate = surveyDate;
        this.downloadDate = downloadDate;
        this.inclinometerBrand = inclinometerBrand;
        this.inclinometerType = inclinometerType;
        this.routeDataRoundClientId = routeDataRoundClientId;
        this.valueFieldA = valueFieldA;
        this.valueFieldB = valueFieldB;
        this.valueFieldC = valueFieldC;
        this.valueFieldD = valueFieldD;
        this.stringFieldA = stringFieldA;
        this.stringFieldB = stringFieldB;
        this.stringFieldC = stringFieldC;
        this.stringFieldD = stringFieldD;
    }

    public Long getId() {
        return id;
    }
}
