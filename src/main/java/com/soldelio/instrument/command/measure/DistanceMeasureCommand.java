/*
 * Builds a distance-measurement request for a chosen mode and checks a three-field reply for a
 * status pair.
 */
package com.soldelio.instrument.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

/** 执行距离测量，默认模式为3。 */
public final class DistanceMeasureCommand extends MeasureBase {
    /**
     * Default kept by the no-argument constructor; the other constructor overwrites it before
     * initialize reads it.
     */
    private int mode = 3;

    public DistanceMeasureCommand(int mode) {
        this.mode = mode;
        // initialize must run after mode is set, since code captures its value: mode 5 gives
        // "2008:5".
        initialize();
    }

    public DistanceMeasureCommand() {
        initialize();
    }

    private void initialize() {
        level = 1;
        code = "2008:" + mode;
        tag = "carrying out a distance measurement";
    }
    @Override
    public String toCommand() {
        return "%R1Q," + code + "\r\n";
    }

    public DistanceMeasureCommand parseResponse(final String data) throws CommandException {
        // remark keeps the raw reply, null included, before any check.
        remark = data;
        if (data == null) {
            label = "对象转换错误";
            enabled = Boolean.FALSE;
        } else {
            String[] parts = data.split(",");
            if (parts.length == 3) {
                memo = parts[1];
                String[] setup = parts[2].split(":");
                // Unlike the angle parsers, a malformed status pair here also disables the
                // command.
                if (setup.length == 2) {
                    status = setup[0];
                    comment = setup[1];
                } else {
                    label = "接收消息为Null";
                    enabled = Boolean.FALSE;
                }
            } else {
                label = "接收消息为Null";
                enabled = Boolean.FALSE;
            }
        }
        return this;
    }
}
