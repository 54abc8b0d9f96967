/*
 * Requests horizontal and vertical angles plus one distance, then reads the comma-separated reply
 * into status fields, radian angles and distances. The constructor fixes the request code from the
 * mode, and parse overwrites mode from the reply.
 */
package com.soldelio.instrument.station.command.measure;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.model.survey.measure.MeasureBase;
import com.soldelio.instrument.command.error.CommandException;

public final class MeasureAnglesAndDistanceCommand extends MeasureBase {

	public Double hz;
	public Double v;
	public Double distance;
	public Double slopeDistance;
	private int mode;

	public MeasureAnglesAndDistanceCommand() {
		mode = 2;
		level = 15;
		code = ("17017:" + mode);
		tag = "measuring Hz,V angles and a single distance";
	}

	@Override
	public String buildCommand() {
		// "%R1Q,17017:2\r\n"
		String cmdline = "%R1Q," + code + "\r\n";
		return cmdline;
	}

	@Override
	public MeasureAnglesAndDistanceCommand parse(String reponse)
			throws CommandException {
		this.remark = reponse;
		if (reponse == null) {
			label = "对象转换错误";
			enabled = false;
		} else {
			String[] elements = reponse.split(",");
			// Only a reply of exactly seven fields is read. For example, "%R1P,0,0:0,90,45,10.5,2"
			// gives memo "0", status "0", comment "0", angles 90 and 45, distance 10.5 and mode 2.
			if (elements.length == 7) {
				memo = elements[1];
				String[] tmp = elements[2].split(":");
				if (tmp.length == 2) {
					status = tmp[0];
					comment = tmp[1];
					String hzStr = elements[3]; 
					String vStr = elements[4]; 
					String distanceStr = elements[5];
					this.hz = CoordUtil.degreesToRadians(Double.parseDouble(hzStr));
					this.v = CoordUtil.degreesToRadians(Double.parseDouble(vStr));
					this.distance = Double.parseDouble(distanceStr);
					// computeDistance receives the vertical value as parsed, before the radian
					// conversion applied to this.v.
					this.slopeDistance = CoordUtil.computeDistance(this.distance,
							Double.parseDouble(vStr));

					this.mode = Integer.valueOf(elements[6]);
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
