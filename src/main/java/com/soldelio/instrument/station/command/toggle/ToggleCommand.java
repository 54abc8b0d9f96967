package com.soldelio.instrument.station.command.toggle;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

/**
 * Sends command 18005 with a trailing 1 or 0. The no-argument constructor sends 1.
 */
public final class ToggleCommand extends MeasureBase {

	private boolean enabled = false;

	public ToggleCommand() {
		this.enabled = true;
		init();
	}

	public ToggleCommand(boolean enabled) {
		this.enabled = enabled;
		init();
	}

	private void init() {
		this.type = 1;
		this.command = "18005:";
	}

	@Override
	public String buildCommand() {
		// "%R1Q,18005:0\r\n"
		String value = this.enabled ? "1" : "0";
		// The command already ends with ":", so the value follows it directly. For example,
		// disabled gives "%R1Q,18005:0\r\n".
		String cmdline = "%R1Q," + command + value + "\r\n";
		return cmdline;
	}

	@Override
	public ToggleCommand parse(String reponse)
			throws CommandException {

		this.response = reponse;
		if (reponse == null) {
			error = "对象转换错误";
			success = false;
		} else {
			String result = reponse;
			command = this.command;
			// The reply needs exactly three comma-separated fields, and the third must split on
			// ":" into two parts. Otherwise error is set and success is false.
			String[] elements = result.split(",");
			if (elements.length == 3) {
				memo = elements[1];
				String[] tmp = elements[2].split(":");
				if (tmp.length == 2) {
					status = tmp[0];
					comment = tmp[1];
				} else {
					error = "接收消息为Null";
					success = false;
				}
			} else {
				error = "接收消息为Null";
				success = false;
			}
		}
		return this;
	}
}
