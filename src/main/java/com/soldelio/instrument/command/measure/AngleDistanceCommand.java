/*
 * Builds a level-4 request whose code embeds a timeout and an option, then parses a six-field
 * comma reply into angles and a distance. parseResponse fills the inherited first, second and
 * third fields, which getDistance, getV and getHz read back, so it must run before those getters.
 * Failures are recorded in label and enabled rather than thrown.
 */
package com.soldelio.instrument.command.measure;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.model.survey.measure.RangeMeasure;
import com.soldelio.instrument.command.error.CommandException;

/**
 * 返回角度和距离测量结果.
 */
public final class AngleDistanceCommand extends RangeMeasure {
    private Long timeoutMs = 3500L;
    private int option = 1;

    public Double slopeDistance;

    public AngleDistanceCommand() {
        level = 4;
        // Field initializers run before the constructor body, so this yields "2108:3500,1"; later
        // changes to timeoutMs or option do not update code.
        code = "2108:" + timeoutMs + "," + option;
        tag = " returning an angle and distance measurement ";
    }

    @Override
    public String toRequest() {
        return "%R1Q," + code + "\r\n";
    }

    public AngleDistanceCommand parseResponse(final String data) throws CommandException {
        if (data == null) {
            label = "对象转换错误";
            enabled = Boolean.FALSE;
        } else {
            String[] parts = data.split(",");
            // Exactly six fields are needed: index 1 goes to memo, index 2 is a "status:comment"
            // pair, and 3 to 5 are numbers, where a non-numeric one throws NumberFormatException.
            if (parts.length == 6) {
                memo = parts[1];
                String[] status = parts[2].split(":");
                if (status.length == 2) {
                    this.status = status[0];
                    this.comment = status[1];
                }
                String AR = parts[3];
                String VA = parts[4];
                String SD = parts[5];
                this.third = CoordUtil.degreesToRadians(Double.parseDouble(AR));
                this.second = CoordUtil.degreesToRadians(Double.parseDouble(VA));
                this.first = Double.parseDouble(SD);
                slopeDistance = CoordUtil.computeDistance(first, Double.parseDouble(VA));

            } else {
                label = "接收消息为Null";
                enabled = Boolean.FALSE;
            }
        }

        return this;
    }

    /** Horizontal angle, degrees. */
    public Double getHz() {
        return getThird();
    }

    /** Vertical angle, degrees. */
    public Double getV() {
        return getSecond();
    }

    /** Slope distance, metres. */
    public Double getDistance() {
        return getFirst();
    }
}
