/*
 * Describes the "*PON" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.rotation;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 开机
 */
public final class PowerOnCommand extends CommandResponse {
    public PowerOnCommand() {
        super.text = "*PON";
        super.code = 2;
        super.description="开机";
    }
}
