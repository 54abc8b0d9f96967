/*
 * Describes the "*GLON" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 打开指示灯、LED、激光点和激光指示灯
 */
public final class LightsOnCommand extends CommandResponse {

    public LightsOnCommand() {
        super.code = 2;
        super.text = "*GLON";
        super.description = "打开指示灯、LED、激光点和激光指示灯";
    }
}
