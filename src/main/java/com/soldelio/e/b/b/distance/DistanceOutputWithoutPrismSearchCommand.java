/*
 * Sends "*ST3" ended by CR LF and turns the reply into one measured point. parseResponse takes the
 * part of errorMessage after its first space and splits it on commas into a name, a sequence
 * number, two angles read by CoordUtil.parseDmsFraction, and a slope distance. From the slope
 * distance and the converted vertical angle, CoordUtil.computeDistance derives horizontalDistance.
 * success is false on a null argument, on a returnMessage starting "15", or on an "E" in the
 * distance field. The method returns this, so one instance holds both the request and the parsed
 * result.
 */
package com.soldelio.e.b.b.distance;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.instrument.model.CommandResponse;
import com.soldelio.e.b.b.exception.CommandException;

/**
 * @description : 距离数据输出（不旋转棱镜搜索）
 */
public final class DistanceOutputWithoutPrismSearchCommand extends CommandResponse {
    private String pointName;
    private Integer sequenceNumber;
    public Double horizontalAngle;
    public Double verticalAngle;
    public Double slopeDistance;
    public Double horizontalDistance;

    public DistanceOutputWithoutPrismSearchCommand() {
        super.text = "*ST3";
        super.code = 60;
        super.description = "距离数据输出（不旋转棱镜搜索）";
    }

    @Override
    public String encode() {
        return this.text + "\r\n";
    }

    @Override
    public DistanceOutputWithoutPrismSearchCommand parseResponse(String returnMessage, String errorMessage) throws CommandException {

        this.detail = errorMessage;      // 设置返回消息的内部信息

        // A null in either argument stops parsing before any field is read, but detail has already
        // taken errorMessage, possibly null.
        if (returnMessage == null || errorMessage == null) {
            this.success = false;
            this.errorMessage = "接收消息为Null";
        } else {
            if (returnMessage.startsWith("15")) {
                this.success = false;
                this.value = "确认失败回应";
            } else {
                // 取空格后的第二段，按逗号拆分为各字段
                String[] items = errorMessage.split(" ")[1].split(",");
                // Items are read by position: 0 name, 1 sequence number, 2 horizontal angle, 3
                // vertical angle, 4 slope distance. For example, "P1,3,a,b,12.345" gives pointName
                // "P1" and sequenceNumber 3. With no space in errorMessage or fewer than five
                // items, an ArrayIndexOutOfBoundsException escapes, and a non-integer item 1
                // throws NumberFormatException.
                this.pointName = items[0];
                this.sequenceNumber = Integer.parseInt(items[1]);
                this.horizontalAngle = CoordUtil.parseDmsFraction(items[2]);
                this.verticalAngle = CoordUtil.parseDmsFraction(items[3]);
                // An "E" anywhere in the fifth field is treated as an error, and slopeDistance
                // then stays unset.
                if (items[4].contains("E")) {
                    this.success = false;
                    this.errorMessage = items[4];
                }else{
                    this.success = true;
                    this.slopeDistance= Double.parseDouble(items[4]);
                    Double vRadians =CoordUtil.radiansToDegrees(this.verticalAngle);
                    // horizontalDistance is only computed when the conversion yields a value.
                    if(vRadians !=null){
                        this.horizontalDistance=CoordUtil.computeDistance(this.slopeDistance,vRadians);
                    }
                }
            }
        }
        return this;
    }

}
