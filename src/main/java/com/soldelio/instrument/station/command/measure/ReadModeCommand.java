/*
 * Queries the current mode and reads a four-field reply, taking the integer mode from the last
 * field.
 */
package com.soldelio.instrument.station.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

public final class ReadModeCommand extends MeasureBase {

	public int mode;

	public ReadModeCommand() {
		level = 1;
		code = "17009:";
	}

	@Override
	public String buildCommand() {
		// "%R1Q,17009:\r\n"
		String cmdline = "%R1Q," + code + "\r\n";
		return cmdline;
	}

	@Override
	public ReadModeCommand parse(String reponse)
			throws CommandException {
		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			if (elements.length == 4) {
				memo = elements[1];
				String[] tmp = elements[2].split(":");
				// Status and comment are set only when the third field splits into exactly two
				// parts. The mode is parsed regardless.
				if (tmp.length == 2) {
					status = tmp[0];
					comment = tmp[1];
				}
				// A non-integer fourth field makes Integer.parseInt throw NumberFormatException.
				mode = Integer.parseInt(elements[3]);
			} else {
				label = "接收消息为Null";
				enabled = false;
			}
		}
		return this;
	}

}
