/*
 * Describes the "Xd" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 设置距离测量模式为重复粗测
 */
public final class RepeatCoarseDistanceMode extends CommandResponse {
    public RepeatCoarseDistanceMode() {
        super.code = 2;
        super.text = "Xd";
        super.description = "设置距离测量模式为重复粗测";
    }
}
