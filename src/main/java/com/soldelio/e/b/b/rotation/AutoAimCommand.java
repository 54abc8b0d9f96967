/*
 * Encodes the fixed request "*SJ" followed by six zeros and a carriage return, "*SJ000000\r",
 * under code 5.
 */
package com.soldelio.e.b.b.rotation;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 自动照准目标
 */
public final class AutoAimCommand extends CommandResponse {
    public AutoAimCommand() {
        super.text = "*SJ" + "000000";
        super.code = 5;
        super.description = "自动照准目标";
    }

    @Override
    public String encode() {
        return this.text +"\r";
    }
}
