/*
 * Requests a distance measurement for a chosen prism type and parses the three-field reply into
 * memo, status and comment. Any other reply shape sets the label and disables the command.
 */
package com.soldelio.instrument.station.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.instrument.command.error.CommandException;

public final class MeasureDistanceCommand extends MeasureBase {

	private PrismType measureMode;

	/**
	 * Without an argument the prism type defaults to PrismType.Round.
	 */
	public MeasureDistanceCommand() {
		measureMode = PrismType.Round;
		init();
	}

	public MeasureDistanceCommand(PrismType measureMode) {
		this.measureMode = measureMode;
		init();
	}

	/**
	 * Must run after measureMode is assigned, because the code string reads measureMode.code.
	 */
	private void init() {
		level = 1;
		code = ("17008:" + measureMode.code);
		tag = "carrying out a distance measurement";
	}

	@Override
	public String buildCommand() {
		// "%R1Q,17008:0\r\n"
		String cmdline = "%R1Q," + code + "\r\n";
		return cmdline;
	}

	@Override
	public MeasureDistanceCommand parse(String reponse)
			throws CommandException {
		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			// The reply must split into exactly three fields. The third field must hold exactly
			// one colon, splitting into status and comment.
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
