package com.soldelio.model.survey.measure;

import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.model2.BaseRecord;

/**
 * status defaults to the string "0"; memo and comment default to empty.
 */
public class MeasureBase extends BaseRecord {
    public String status = "0";

    public String memo = "";

    public String comment = "";

    /** GeoCOM request line: "%R1Q," + code + CR LF. */
    public String toRequest() {
        return "%R1Q," + code + "\r\n";
    }

    public String toCommand() {
        return toRequest();
    }

    public String buildCommand() {
        return toCommand();
    }

    /**
     * GeoCOM reply "%R1P,comRC,trId:RC": memo takes comRC, status trId and comment RC. Any other
     * shape sets label and clears enabled.
     */
    public MeasureBase parseResponse(final String data) throws CommandException {
        remark = data;
        String[] parts = data == null ? new String[0] : data.split(",");
        String[] setup = parts.length == 3 ? parts[2].split(":") : new String[0];
        if (setup.length == 2) {
            memo = parts[1];
            status = setup[0];
            comment = setup[1];
        } else {
            label = data == null ? "接收消息为Null" : "对象转换错误";
            enabled = Boolean.FALSE;
        }
        return this;
    }

    public MeasureBase parse(final String data) throws CommandException {
        return parseResponse(data);
    }
}
