/*
 * Builds the "*ST2" request with code 60 and encodes it as that text plus one carriage return,
 * "*ST2\r". The point and four value fields are public and no code here assigns them.
 */
package com.soldelio.e.b.b.distance;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 距离数据输出
 */
public final class DistanceDataOutputCommand extends CommandResponse {
    public Integer pointIndex;
    public String pointId;

    public Double firstValue;
    public Double secondValue;
    public Double thirdValue;
    public Double fourthValue;

    public DistanceDataOutputCommand() {
        super.text = "*ST2";
        super.code = 60;
        super.description = "距离数据输出";
    }

    @Override
    public String encode() {
        return this.text +"\r";
    }
}
