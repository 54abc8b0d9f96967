/*
 * Parses an eleven-field comma reply, storing fields 3 to 5 unconverted as first, second and
 * third; the remaining trailing fields are ignored, and failures go to label and enabled.
 */
package com.soldelio.instrument.command.measure;

import com.soldelio.model.survey.measure.PointMeasure;
import com.soldelio.instrument.command.error.CommandException;

/** 获取返回的测量结果. */
public final class AngleDistanceResult extends PointMeasure {
    public AngleDistanceResult parseResponse(final String data) throws CommandException {
        if (data == null) {
            label = "对象转换错误";
            enabled = Boolean.FALSE;
        } else {
            String[] parts = data.split(",");
            // Any other field count marks the result disabled; a status field that does not split
            // into exactly two parts leaves status and comment unchanged.
            if (parts.length == 11) {
                memo = parts[1];
                String[] status = parts[2].split(":");
                if (status.length == 2) {
                    this.status = status[0];
                    this.comment = status[1];
                }
                String x = parts[3];
                String y = parts[4];
                String z = parts[5];
                this.first = Double.parseDouble(x);
                this.second = Double.parseDouble(y);
                this.third = Double.parseDouble(z);
            } else {
                label = "接收消息为Null";
                enabled = Boolean.FALSE;
            }
        }
        return this;
    }
}
