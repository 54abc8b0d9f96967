/*
 * Requests code 2107 with the option appended at send time and parses the reply into x and y.
 */
package com.soldelio.instrument.command.measure;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

/** 返回值中第4、5项换算后存入 x、y。 */
public final class CoordinatesCommand extends MeasureBase {
    private int option = 1;
    public Double x;
    public Double y;

    public CoordinatesCommand() {
        level = 1;
        code = "2107:";
        tag = "";
    }

    @Override
    public String toCommand() {
        // option is added here rather than stored in code, giving "%R1Q,2107:1\r\n".
        return "%R1Q," + code + option + "\r\n";
    }

    public CoordinatesCommand parseResponse(final String data) throws CommandException {
        if (data == null) {
            label = "对象转换错误";
            enabled = Boolean.FALSE;
        } else {
            String[] parts = data.split(",");
            // At least five fields are accepted, unlike the exact counts in the other parsers, so
            // a four-field reply is rejected; fields 3 and 4 pass through degreesToRadians and
            // extra fields are ignored.
            if (parts.length > 4) {
                memo = parts[1];
                String[] status = parts[2].split(":");
                if (status.length == 2) {
                    this.status = status[0];
                    this.comment = status[1];
                }
                x = CoordUtil.degreesToRadians(Double.parseDouble(parts[3]));
                y = CoordUtil.degreesToRadians(Double.parseDouble(parts[4]));
            } else {
                label = "接收消息为Null";
                enabled = Boolean.FALSE;
            }
        }
        return this;
    }
}
