/*
 * Encodes the "*ST0" request with code 5 as its text followed by a single carriage return, giving
 * "*ST0\r".
 */
package com.soldelio.e.b.b.distance;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 停止数据输出
 */
public final class StopDataOutputCommand extends CommandResponse {
    public StopDataOutputCommand() {
        super.text = "*ST0";
        super.code = 5;
        super.description = "停止数据输出";
    }

    @Override
    public String encode(){
        return this.text +"\r";
    }
}
