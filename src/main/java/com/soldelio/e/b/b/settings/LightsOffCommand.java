/*
 * Describes the "*GLOFF" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 关闭指示灯、LED、激光点和激光指示灯
 */
public final class LightsOffCommand extends CommandResponse {
    public LightsOffCommand() {
        super.code = 2;
        super.text = "*GLOFF";
        super.description = " 关闭指示灯、LED、激光点和激光指示灯";
    }

}
