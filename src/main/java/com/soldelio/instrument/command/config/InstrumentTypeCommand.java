package com.soldelio.instrument.command.config;

import com.soldelio.model.survey.measure.MeasureBase;

/**
 * 获得仪器型号，等级：2。
 */
public final class InstrumentTypeCommand extends MeasureBase {
    /**
     * Nothing in this class assigns instrumentType, so it stays null until set from outside.
     */
    public String instrumentType;

    public InstrumentTypeCommand() {
        level = 2;
        code = "5003:";
        tag = "Instrument Type";
    }
}
