/*
 * Mutable holder of a point name together with its TargetType (point) and its PrismType (angles).
 */
package com.soldelio.pocket.core.measure.model;

import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.model.survey.measure.TargetType;

public final class MeasureData {
    public TargetType point;
    public PrismType angles;

    public String pointName;
}
