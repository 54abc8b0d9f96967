/*
 * Describes the "*POFF" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.rotation;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 关机
 */
public final class PowerOffCommand extends CommandResponse {
    public PowerOffCommand() {
        super.text = "*POFF";
        super.code = 2;
        super.description="关机";
    }
}
