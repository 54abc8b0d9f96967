/*
 * Sends horizontal and vertical angles, converted with CoordUtil.radiansToDegrees, in an automatic
 * target positioning request. It parses the three-field reply into memo, status and comment.
 */
package com.soldelio.instrument.station.command.motor;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

public final class AutoTargetPositioningCommand extends MeasureBase {

	/**
	 * Angles are held in radians and converted only when the request line is built.
	 */
	private Double horizontal;
	private Double vertical;

	/**
	 * No member here ever sets this to true, so the state value sent is always "0".
	 */
	private Boolean faceReversed = false;

	public AutoTargetPositioningCommand(Double horizontal, Double vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;

		this.faceReversed = false;

		this.level = 20;
		this.code = "9037:";
		this.tag = " automatic target positioning  ";
	}

	/**
	 * code already ends in a colon, so the three values follow it directly with no extra
	 * separator. For example, the line ends in ",0" followed by the line terminator.
	 */
	@Override
	public String buildCommand() {
		// "%R1Q,9037:horizontal,vertical,state\r\n"
		String state = (faceReversed == false) ? "0" : "";
		String cmdline = "%R1Q," + code
				+ 
				String.format("%s,%s,%s",
						CoordUtil.radiansToDegrees(horizontal),
						CoordUtil.radiansToDegrees(vertical),
						state)
				+ ""
				+ "\r\n";
		return cmdline;
	}

	@Override
	public AutoTargetPositioningCommand parse(String reponse)
			throws CommandException {

		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			// A reply with other than three fields, or whose third field lacks exactly one colon,
			// marks the command disabled with a label.
			if (elements.length == 3) {
				memo = elements[1];
				String[] tmp = elements[2].split(":");
				if (tmp.length == 2) {
					status = tmp[0];
					comment = tmp[1];
				} else {
					label = "接收消息为Null";
					enabled = false;
				}
			} else {
				label = "接收消息为Null";
				enabled = false;
			}
		}
		return this;
	}
}
