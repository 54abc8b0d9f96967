/*
 * Switches an instrument setting on or off by appending "1" or "0" to the request code, and parses
 * the three-field reply into memo, status and comment.
 */
package com.soldelio.instrument.station.command.toggle;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

public final class ToggleCommand extends MeasureBase {

	private boolean switchedOn = false;

	/**
	 * With no argument the setting is switched on, so the line ends in "18005:1".
	 */
	public ToggleCommand() {
		this.switchedOn = true;
		init();
	}

	/**
	 * The argument only sets switchedOn. It does not touch the inherited enabled flag of the same
	 * name.
	 */
	public ToggleCommand(boolean enabled) {
		this.switchedOn = enabled;
		init();
	}

	private void init() {
		this.level = 1;
		this.code = "18005:";
	}

	@Override
	public String buildCommand() {
		// "%R1Q,18005:0\r\n"
		String value = this.switchedOn ? "1" : "0";
		String cmdline = "%R1Q," + code + value + "\r\n";
		return cmdline;
	}

	@Override
	public ToggleCommand parse(String reponse)
			throws CommandException {

		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			// Any count other than three fields, or a status field without exactly one colon, sets
			// the label and clears enabled.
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
