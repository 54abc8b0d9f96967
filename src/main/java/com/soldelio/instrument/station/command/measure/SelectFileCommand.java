/*
 * Selects a file by name, sending the name quoted in the request code. It parses a reply whose
 * status is followed, on success, by tolerance, count and a text field.
 */
package com.soldelio.instrument.station.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

public final class SelectFileCommand extends MeasureBase {

	private String name;
	private Double tolerance;
	private int count;
	private String comment2;

	/**
	 * Being private, this constructor forces callers to supply a file name.
	 */
	private SelectFileCommand() {
	}

	public SelectFileCommand(String name) {
		this.name = name;
		level = 1;
		code = ("17033:" + "\"" + name + "\"");
	}

	@Override
	public String buildCommand() {
		// "%R1Q,17033:"filename"\r\n"
		String cmdline = "%R1Q," + code + "\r\n";
		return cmdline;
	}

	@Override
	public SelectFileCommand parse(String reponse)
			throws CommandException {

		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			// At least three fields are accepted here. The success branch below reads fields 3 to
			// 5, so a reply with comment "0" needs at least six fields.
			if (elements.length >= 3) {
				memo = elements[1];
				String[] tmp = elements[2].split(":");
				if (tmp.length == 2) {
					status = tmp[0];
					comment = tmp[1];
				} else {
					label = "接收消息为Null";
					enabled = false;
				}
				// extra fields follow only when the reply code is "0"
				if (comment.equals("0")) {
					tolerance = Double.parseDouble(elements[3]);
					count = Integer.parseInt(elements[4]);
					comment2 = elements[5];
				}
			} else {
				label = "接收消息为Null";
				enabled = false;
			}
		}
		return this;
	}

}
