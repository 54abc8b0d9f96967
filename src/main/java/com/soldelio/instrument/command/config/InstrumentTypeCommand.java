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

    /** The reply as received, and its fields: comRC, transaction id and return code. */
    public String rawResponse;
    public String replyStatus;
    public String replyId;
    public String replyCode;
    public String errorMessage;
    public Boolean success;

    public InstrumentTypeCommand() {
        level = 2;
        code = "5003:";
        tag = "Instrument Type";
    }
}
