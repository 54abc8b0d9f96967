/*
 * Requests a turn to given horizontal and vertical angles, converted from radians, with fixed
 * speed, precision and face state. It parses the three-field reply.
 */
package com.soldelio.instrument.station.command.motor;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

public final class TurnToPositionCommand extends MeasureBase {

	private Double horizontal;
	private Double vertical;

	/**
	 * Speed and precision are both set to 0 by the only constructor and are sent unchanged.
	 */
	private int speed;
	private int precision;
	private Boolean faceReversed = false;

	public TurnToPositionCommand(Double horizontal, Double vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;

		this.precision = 0;
		this.faceReversed = false;

		this.speed = 0;

		this.level = 8;
		this.code = "9027:";
		this.tag = " turning the telescope to a specified position  ";
	}

	/**
	 * Five values follow the code in order: horizontal, vertical, speed, precision and state. With
	 * speed and precision at 0 and faceReversed false, the line ends in ",0,0,0".
	 */
	@Override
	public String buildCommand() {
		// "%R1Q,9027:horizontal,vertical,speed,precision,state\r\n"
		String state = (faceReversed == false) ? "0" : "";
		String cmdline = "%R1Q,"
				+ code
				+ String.format("%s,%s,%s,%s,%s",
						CoordUtil.radiansToDegrees(horizontal),
						CoordUtil.radiansToDegrees(vertical),
						speed, precision,
						state) + "\r\n";
		return cmdline;
	}

	@Override
	public TurnToPositionCommand parse(String reponse)
			throws CommandException {

		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			// Only the field count is checked for disabling. A third field without exactly one
			// colon leaves status, comment, label and enabled as they were.
			if (elements.length == 3) {
				memo = elements[1];
				String[] tmp = elements[2].split(":");
				if (tmp.length == 2) {
					status = tmp[0];
					comment = tmp[1];
				}
			} else {
				label = "接收消息为Null";
				enabled = false;
			}
		}
		return this;
	}
}
