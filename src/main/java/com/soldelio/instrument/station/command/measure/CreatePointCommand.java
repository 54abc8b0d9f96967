/*
 * Assembles, once in the constructor, the request code for creating a point from a target type,
 * point name, height and third code.
 */
package com.soldelio.instrument.station.command.measure;

import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.model.survey.measure.TargetType;

public final class CreatePointCommand extends MeasureBase {

	private TargetType job;
	private String pointName;
	private Double height;
	private String code3;

	private CreatePointCommand() {
	}

	public CreatePointCommand(TargetType job,
			String pointName,
			Double height,
			String code3) {
		this.job = job;
		this.pointName = pointName;
		this.height = height;
		this.code3 = code3;
		level = 1;

		// Name and code3 are wrapped in quotes and height and job.code are not, so "P1", 1.5, a
		// job code of 2 and "A" give 17032:"P1",1.5,2,"A".
		code = "17032:"
				+ "\""
				+ pointName + "\","
				+ "" + height + "," + "" + job.code + ","
				+ "\"" + code3 + "\"";
	}

}
