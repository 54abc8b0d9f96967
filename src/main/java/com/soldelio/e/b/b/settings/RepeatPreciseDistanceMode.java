/*
 * Describes the "Xb" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 设置距离测量模式为重复精测
 */
public final class RepeatPreciseDistanceMode extends CommandResponse {
    public RepeatPreciseDistanceMode() {
        super.code = 2;
        super.text = "Xb";
        super.description = "设置距离测量模式为重复精测";
    }
}
