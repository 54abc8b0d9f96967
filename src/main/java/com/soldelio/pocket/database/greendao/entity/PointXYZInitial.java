/*
 * Holds one point's initial X, Y and Z coordinates for a round, linked by client ids to the round
 * and the survey point, with a creation date and the roundCap and surveyPointCap values. It is
 * built empty or through the full constructor, whose parameters follow the field order.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "POINT_XYZINITIAL" by PointXYZInitialDao; the fields are in column order.
 */
public class PointXYZInitial {

    public Long id;
    public String clientId;
    public String roundClientId;
    public String surveyPointClientId;
    public Date createDate;
    /**
     * The coordinates are boxed Double, so a missing coordinate stays null rather than 0.
     */
    public Double x;
    public Double y;
    public Double z;
    public Integer roundCap;
    public String surveyPointCap;

    public PointXYZInitial() {
    }

    public PointXYZInitial(Long id, String clientId, String roundClientId, String surveyPointClientId, Date createDate, Double x, Double y, Double z, Integer roundCap, String surveyPointCap) {
        this.id = id;
        this.clientId = clientId;
        this.roundClientId = roundClientId;
        this.surveyPointClientId = surveyPointClientId;
        this.createDate = createDate;
        this.x = x;
        this.y = y;
        this.z = z;
        this.roundCap = roundCap;
        this.surveyPointCap = surveyPointCap;
    }
}
