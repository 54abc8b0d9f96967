/*
 * Encodes the "Xa" request with code 2 as its text followed by one carriage return, "Xa\r";
 * parsing is inherited.
 */
package com.soldelio.e.b.b.settings;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 设置距离测量模式为单次精测
 */
public final class SinglePreciseDistanceMode extends CommandResponse {
    public SinglePreciseDistanceMode() {
        super.code = 2;
        super.text = "Xa";
        super.description = "设置距离测量模式为单次精测";
    }

    @Override
    public String encode() {
        return this.text +"\r";
    }
}
