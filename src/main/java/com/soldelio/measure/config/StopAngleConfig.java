/*
 * A CommandResponse preset whose constructor fixes its text and description fields.
 */
package com.soldelio.measure.config;

import com.soldelio.instrument.model.CommandResponse;

public final class StopAngleConfig extends CommandResponse {

    public StopAngleConfig() {
        this.text = "12H";
        this.description = "停止角度测量";
    }

}
