/*
 * Builds a request that sets a job name for a prism type, formatted as the type code then the
 * quoted name. It parses a three-field reply into memo, status and comment.
 */
package com.soldelio.instrument.station.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.instrument.command.error.CommandException;

public final class SetJobNameCommand extends MeasureBase {

	private PrismType measureMode;

	private String name;

	/**
	 * With no name given, the request ends in an empty quoted string, for example 17030:0,"" when
	 * measureMode.code is 0.
	 */
	public SetJobNameCommand(PrismType measureMode) {
		this.measureMode = measureMode;
		this.name = "";
		init();
	}

	public SetJobNameCommand(PrismType measureMode, String name) {
		this.measureMode = measureMode;
		this.name = name;
		init();
	}

	/**
	 * Shared by both constructors and run after the fields are set, since it reads
	 * measureMode.code and name.
	 */
	private void init() {
		level = 1;
		code = ("17030:" + measureMode.code + "," + "\"" + name + "\"");
	}

	@Override
	public String buildCommand() {

		// "%R1Q,17030:code,"name"\r\n"
		String cmdline = "%R1Q," + code + "\r\n";
		return cmdline;
	}

	@Override
	public SetJobNameCommand parse(String reponse)
			throws CommandException {
		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			// Exactly three fields are required. Any other count, or a status field without
			// exactly one colon, sets the label and clears enabled.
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
