/*
 * Builds a level-1 power-off command; sequence is fixed at zero, so code is always "112:0".
 */
package com.soldelio.instrument.command.status;

import com.soldelio.model.survey.measure.MeasureBase;

/**
 * 关闭仪器.
 */
public final class PowerOffCommand extends MeasureBase {
    private int sequence = 0;
    public PowerOffCommand() {
        level = 1;
        code = "112:" + sequence;
        tag = "turning off the instrument ";
    }
}
