/*
 * Describes a level-1 command with code "11003:" that defines no request formatting or reply
 * parsing of its own.
 */
package com.soldelio.instrument.command.alarm;

import com.soldelio.model.survey.measure.MeasureBase;

/**
 * 输出一声警告音.
 */
public final class AlarmBeepCommand extends MeasureBase {
    public AlarmBeepCommand() {
        level = 1;
        code = "11003:";
        tag = "outputing an alarm signal (single beep) ";
    }
}
