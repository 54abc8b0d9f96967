/*
 * Level-1 command with code "0:" and no reply parsing of its own, sent to check that the
 * instrument responds.
 */
package com.soldelio.instrument.command.status;

import com.soldelio.model.survey.measure.RangeMeasure;

/** 用于判断通信是否正常，是否有反应 */
public final class CheckCommunicationCommand extends RangeMeasure {
    public CheckCommunicationCommand() {
        level = 1;
        code = "0:";
        tag = "checking the communication";
    }
}
