/*
 * Requests the current EDM mode and, on a four-field reply whose status pair ends in "0", converts
 * field 3 into edmMode.
 */
package com.soldelio.instrument.command.measure;

import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.RangeMeasure;
import com.soldelio.instrument.command.error.CommandException;

/** 获取EDM测量模式。 */
public final class EdmModeQueryCommand extends RangeMeasure {
    public EdmModeQueryCommand() {
        level = 1;
        code = "2021:";
        tag = "getting the EDM measurement mode ";
    }

    public MeasureMode edmMode;
    @Override
    public String toRequest() {
        return "%R1Q," + code + "\r\n";
    }

    public EdmModeQueryCommand parseResponse(final String data) throws CommandException {
        if (data == null) {
            label = "对象转换错误";
            enabled = Boolean.FALSE;
        } else {
            String[] parts = data.split(",");
            // Any other field count disables the command and leaves edmMode unset.
            if (parts.length == 4) {
                memo = parts[1];
                String[] status = parts[2].split(":");
                if (status.length == 2) {
                    this.status = status[0];
                    this.comment = status[1];
                }
                // comment holds the part after the colon; if the pair did not split into two,
                // comment keeps its earlier value, which may be null, hence the null check. A
                // non-integer field 3 throws NumberFormatException.
                if (comment != null && comment.equals("0")) {
                    edmMode = MeasureMode.fromCode(Integer.parseInt(parts[3]));
                }

            } else {
                label = "接收消息为Null";
                enabled = Boolean.FALSE;
            }
        }
        return this;
    }
}
