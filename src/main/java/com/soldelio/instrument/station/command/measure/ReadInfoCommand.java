/*
 * Queries the instrument for information and reads a five-field reply. Status and comment come
 * from the third field, and an integer code and text label from the last two.
 */
package com.soldelio.instrument.station.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

public final class ReadInfoCommand extends MeasureBase {

	public int code2;
	public String label2;

	public ReadInfoCommand() {
		level = 1;
		code = "17031:";
	}

	@Override
	public String buildCommand() {
		// "%R1Q,17031:\r\n"
		String cmdline = "%R1Q," + code + "\r\n";
		return cmdline;
	}

	@Override
	public ReadInfoCommand parse(String reponse)
			throws CommandException {

		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			if (elements.length == 5) {
				memo = elements[1];
				String[] tmp = elements[2].split(":");
				// A third field without exactly one colon leaves status and comment unchanged, and
				// parsing still continues.
				if (tmp.length == 2) {
					status = tmp[0];
					comment = tmp[1];
				}
				
				// Integer.parseInt throws NumberFormatException if the fourth field is not an
				// integer.
				code2 = Integer.parseInt(elements[3]);
				label2 = elements[4];
				
			} else {
				label = "接收消息为Null";
				enabled = false;
			}
		}
		return this;
	}

}
