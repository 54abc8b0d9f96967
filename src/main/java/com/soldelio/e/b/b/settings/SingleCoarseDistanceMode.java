/*
 * Describes the "Xc" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 设置距离测量模式为单次粗测
 */
public final class SingleCoarseDistanceMode extends CommandResponse {
    public SingleCoarseDistanceMode() {
        super.code = 2;
        super.text = "Xc";
        super.description = "设置距离测量模式为单次粗测";
    }
}
