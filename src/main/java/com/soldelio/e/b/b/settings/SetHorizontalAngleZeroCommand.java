/*
 * Encodes the "Xh" request with code 2 as its text followed by one carriage return, "Xh\r";
 * parsing is inherited.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 设置水平角为0
 */
public final class SetHorizontalAngleZeroCommand extends CommandResponse {
    public SetHorizontalAngleZeroCommand() {
        super.code = 2;
        super.text = "Xh";
        super.description = "设置水平角为0";
    }

    @Override
    public String encode() {
        return this.text + "\r";
    }
}
