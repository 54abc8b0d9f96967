/*
 * Builds a request setting the EDM mode from the mode's code and checks a three-field reply for a
 * status pair, recording failures in label and enabled.
 */
package com.soldelio.instrument.command.measure;

import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

/**
 * 设置EDM(Electronic Distance Measurement)测量模式.
 */
public final class SetEdmModeCommand extends MeasureBase {
    /**
     * mode must not be null, since its code is read here and a null throws NullPointerException.
     */
    public SetEdmModeCommand(final MeasureMode mode) {
        this.mode = mode;
        level = 1;
        code = "2020:" + this.mode.code;
        tag = "setting EDM measurement modes";
    }

    public MeasureMode mode;

    @Override
    public String toCommand() {
        return "%R1Q," + code + "\r\n";
    }

    public SetEdmModeCommand parseResponse(final String data) throws CommandException {
        // The raw reply, null included, is kept in remark before validation.
        remark = data;
        if (data == null) {
            label = "对象转换错误";
            enabled = Boolean.FALSE;
        } else {
            String[] parts = data.split(",");
            if (parts.length == 3) {
                memo = parts[1];
                String[] status = parts[2].split(":");
                // A status field that does not split into exactly two parts, such as "0" alone,
                // also disables the command.
                if (status.length == 2) {
                    this.status = status[0];
                    this.comment = status[1];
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
