/*
 * Requests a change of telescope face, sending the station, count and state as three
 * comma-separated values. All three are fixed, so the line is always "%R1Q,9028:0,0,0" plus the
 * line terminator.
 */
package com.soldelio.instrument.station.command.motor;

import com.soldelio.model.survey.measure.MeasureBase;

public final class TurnToOtherFaceCommand extends MeasureBase {

	private Boolean faceReversed = false;

	private int station = 0;
	private int count = 0;

	public TurnToOtherFaceCommand() {
		this.faceReversed = false;
		this.station = 0;
		this.level = 3;
		this.code = "9028:";
		this.tag = " turning the telescope to the other face ";
	}

	@Override
	public String buildCommand() {
		// "%R1Q,9028:station,count,state\r\n"
		String state = (faceReversed == false) ? "0" : "";
		String cmdline = "%R1Q,"
				+ code
				+ String.format("%s,%s,%s", station, count, state)
				+ "\r\n";
		return cmdline;
	}

}
