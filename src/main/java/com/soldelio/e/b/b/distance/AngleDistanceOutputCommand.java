/*
 * Describes the "*ST1" request with code 2; the four public point, angle and distance fields are
 * never assigned here, and encode and parseResponse are inherited.
 */
package com.soldelio.e.b.b.distance;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 角度距离输出
 */
public final class AngleDistanceOutputCommand extends CommandResponse {
    public Integer pointIndex;
    public String pointId;
    public Double angleValue;
    public Double distanceValue;

    public AngleDistanceOutputCommand() {
        super.code = 2;
        super.text = "*ST1";
        super.description = "角度距离输出";
    }
}
