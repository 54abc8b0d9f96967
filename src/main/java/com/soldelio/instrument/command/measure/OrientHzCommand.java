/*
 * Builds a request that orients the instrument to a horizontal angle; a null angle falls back to
 * 0.0.
 */
package com.soldelio.instrument.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;

/** 将仪器定向到给定的水平方向. */
public final class OrientHzCommand extends MeasureBase {
    private Double hzAngle = 0D;

    public OrientHzCommand(Double angel) {
        if (angel != null) {
            hzAngle = angel;
        }
        level = 1;
        // The Double's string form is embedded, so 1.5 gives "2113:1.5" and the default gives
        // "2113:0.0".
        code = "2113:" + hzAngle;
        tag = "orientating the instrument in hz-direction ";
    }

    @Override
    public String toCommand() {
        return "%R1Q," + code + "\r\n";
    }
}
