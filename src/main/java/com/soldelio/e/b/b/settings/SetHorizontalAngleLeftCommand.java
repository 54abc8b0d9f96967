/*
 * Describes the "Xi" request with code 2, relying on the inherited encode and parseResponse.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 设置水平角为盘左
 */
public final class SetHorizontalAngleLeftCommand extends CommandResponse {
    public SetHorizontalAngleLeftCommand() {
        super.code = 2;
        super.text = "Xi";
        super.description = "设置水平角为盘左 ";
    }
}
