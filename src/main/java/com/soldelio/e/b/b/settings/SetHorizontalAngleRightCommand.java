/*
 * Describes the "Xk" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 设置水平角为盘右
 */
public final class SetHorizontalAngleRightCommand extends CommandResponse {
    public SetHorizontalAngleRightCommand() {
        super.code = 2;
        super.text = "Xk";
        super.description = " 设置水平角为盘右";
    }
}
