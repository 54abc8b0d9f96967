/*
 * Plain holder for one ADJUST_CONDITION row, filled by the all-fields constructor or by assigning
 * the public fields, with getId the only accessor. Other records are referenced by client-id
 * strings: the from and to points, a round and an adjustment.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "ADJUST_CONDITION" by AdjustConditionDao; the fields are in column order.
 */
public class AdjustCondition {

    /**
     * Every field is a boxed type, so any column may be null; id stays null on an object from the
     * no-arg constructor until it is set.
     */
    public Long id;
    public String clientId;
    public Date createDate;
    public Date updateDate;
    public String fromPointName;
    public String fromPointClientId;
    public String toPointName;
    public String toPointClientId;
    public Double x;
    public Double y;
    public Double z;
    public Double angle;
    public Boolean degreeDisplay;
    public Double distance;
    public String routeDataRoundClientId;
    public String adjustmentClientId;

    public AdjustCondition() {
    }

    /**
     * Arguments follow field order; swapping same-typed neighbours such as x, y and z compiles but
     * stores the values in the wrong columns.
     */
    public AdjustCondition(Long id, String clientId, Date createDate, Date updateDate, String fromPointName, String fromPointClientId, String toPointName, String toPointClientId, Double x, Double y, Double z, Double angle, Boolean degreeDisplay, Double distance, String routeDataRoundClientId, String adjustmentClientId) {
        this.id = id;
        this.clientId = clientId;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.fromPointName = fromPointName;
        this.fromPointClientId = fromPointClientId;
        this.toPointName = toPointName;
        this.toPointClientId = toPointClientId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.angle = angle;
        this.degreeDisplay = degreeDisplay;
        this.distance = distance;
        this.routeDataRoundClientId = routeDataRoundClientId;
        this.adjustmentClientId = adjustmentClientId;
    }

    public Long getId() {
        return id;
    }
}
