/*
 * Builds a level-1 request with the given laser state appended, unchecked, after code 1004; state
 * 1 yields "%R1Q,1004:1\r\n".
 */
package com.soldelio.instrument.command.laser;

import com.soldelio.model.survey.measure.MeasureBase;

/** 打开/关闭激光指点器. */
public final class LaserPointerCommand extends MeasureBase {
    private int laserState;

    public LaserPointerCommand(int state) {
        laserState = state;
        level = 1;
        code = "1004:" + laserState;
        tag = "turning on/off the laserpointer ";
    }
    @Override
    public String toCommand() {
        return "%R1Q," + code + "\r\n";
    }
}
