/*
 * Collects traverse legs and renders them as one plain-text report. Callers add legs with
 * addSection, then buildReport walks them in insertion order. For each leg it prints a heading
 * with its classify category, the chain of point names, ratio and spacing-difference checks
 * against ReportSettings, and each end point's own report, while collecting one closing angle per
 * both-ended leg. The mean and standard deviation of those angles go on top. When both-ended legs
 * disagree on their start points, a list of them is placed before everything. Messages come from
 * Grouping.text by index, and any exception yields an empty string.
 */
package com.soldelio.grouping;

import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.geodesy.model.HtmlTable;

import java.util.ArrayList;

public final class ReportBuilder {
	public ReportBuilder() {
	}

	/**
	 * The order legs are added fixes both the order of the report sections and the order of the
	 * closing angles.
	 */
	public ArrayList<TraverseLeg> records = new ArrayList<TraverseLeg>();

	public final void addSection(TraverseLeg leg) {
		records.add(leg);
	}

	/**
	 * Inserted into every leg heading between text(3) and the "-" before the leg number.
	 */
	private String prefix = "";

	public final String buildReport(ReportSettings settings) {
		try {
			ArrayList<Double> closures = new ArrayList<Double>();
			Double closureMeanRad = 0d;

			ArrayList<String> startNames = new ArrayList<String>();
			ArrayList<String> endNames = new ArrayList<String>();
			// Becomes true once a both-ended leg's start-point names differ from the first such
			// leg's; only then is tempLoops printed.
			Boolean multiLoops = false;
			String tempLoops = "";
			{
				final StringBuilder header = new StringBuilder();
				final HtmlTable rb = Grouping.strandHelper;
				header.append("<table  width='100%'>");
				// First pass counts only legs with both ends: each adds a "number, startName
				// text(30) endName" line to tempLoops and an HTML row to header.
				for (int i = 0; i < records.size(); i++) {
					TraverseLeg l = records.get(i);

					if (l.hasBothEnds()) {
						if (startNames.size() > 0) {
							// Only index 0 is compared, so legs named A-B, A-B, C-B set the flag
							// at the third leg.
							if (!startNames.get(0).equals(l.startPoint.startName)
									|| !endNames.get(0).equals(l.startPoint.endName)) {
								multiLoops = true;
							}
						}
						tempLoops += "\r\n" + Grouping.text(28) + l.number + Grouping.text(29) + "\t"
								+ l.startPoint.startName + Grouping.text(30) + l.startPoint.endName;
						rb.appendRowStart(header);
						rb.appendCell(header, Grouping.text(28) + l.number + Grouping.text(29));
						rb.appendCell(header, l.startPoint.startName + " " + Grouping.text(30) + " "
								+ l.startPoint.endName);
						rb.appendRowEnd(header);
						startNames.add(l.startPoint.startName);
						endNames.add(l.startPoint.endName);
					}
				}
				header.append("</table>");
			}

			// 纯文本报表

			StringBuilder textReport = new StringBuilder();
			for (int i = 0; i < records.size(); i++) {
				TraverseLeg l = records.get(i);
				// Working leg holding the number and copy() results of the end points; all later
				// steps read lc rather than the stored leg.
				TraverseLeg lc = new TraverseLeg();

				lc.number = l.number;

				if (l.startPoint != null) {
					lc.startPoint = l.startPoint.copy();
				}
				if (l.endPoint != null) {
					lc.endPoint = l.endPoint.copy();
				}
				textReport.append("\r\n\r\n" + Grouping.text(3));

				textReport.append(this.prefix);

				textReport.append("-" + Grouping.text(28));
				textReport.append(lc.number);
				textReport.append(Grouping.text(29));
				// The category label is the enum name with "enum" removed, so enum7 prints [7] and
				// enum00 prints [00].
				textReport.append("["
						+ Grouping.classify(lc).toString().replace("enum", "") + "]");

				if (lc.hasBothEnds()) {
					textReport.append("\r\n"); // 嵌套边起、终点
					String joints;
					if (!lc.hasBothEnds()) {
						joints = "";
					} else {
						ArrayList<String> names;
						if (!lc.hasBothEnds()) {
							names = new ArrayList<String>();
						} else {
							// The chain starts with the start point's two names, adds base-name
							// joints by category, then ends with the end point's end and start
							// names in reversed order; enum5 therefore yields five names.
							names = new ArrayList<String>();
							names.add(lc.startPoint.startName);
							names.add(lc.startPoint.endName);
							String firstJoint = lc.startPoint.startBaseName();
							String secondJoint = lc.startPoint.endBaseName();
							switch (Grouping.classify(lc)) {
							case enum1:
							case enum2:
							case enum3:
							case enum4:
								names.add(firstJoint);
								names.add(secondJoint);
								names.add(lc.endPoint.endName);
								names.add(lc.endPoint.startName);
								break;
							case enum5:
							case enum6:
							case enum7:
							case enum8:
							case enum9:
							case enum10:
								names.add(firstJoint);
								names.add(lc.endPoint.endName);
								names.add(lc.endPoint.startName);
								break;
							case enum00:
								names.add(lc.endPoint.endName);
								names.add(lc.endPoint.startName);
								break;
							default:
								names = new ArrayList<String>();
								break;
							}
						}
						joints = TraverseLeg.joinNames(names);
					}
					textReport.append(Grouping.text(31) + joints);
					textReport.append("\r\n");
				}

				String warnings = "";
				if (lc.startPoint != null) {

					// Shows shorterDistance divided by spacing to two decimals, next to the limit;
					// a ratio of 1.80 against the default 1.5 gets text(13) appended.
					warnings += "\r\n" + Grouping.text(25)
							+ " "
							+ String.format("%.2f", lc.startPoint.shorterDistance()
									/ lc.startPoint.spacing.doubleValue())
							+ " " + settings.ratioLimit;

					if (lc.startPoint.shorterDistance() / lc.startPoint.spacing > settings.ratioLimit) {
						warnings += Grouping.text(13);
					}
				}
				if (lc.endPoint != null) {
					warnings += "\r\n" + Grouping.text(26)
							+ " "
							+ String.format("%.2f", lc.endPoint.shorterDistance()
									/ lc.endPoint.spacing.doubleValue())
							+ "  " + settings.ratioLimit;
					if (lc.endPoint.shorterDistance() / lc.endPoint.spacing > settings.ratioLimit) {
						warnings += Grouping.text(13);
					}
				}
				if (lc.startPoint != null && lc.endPoint != null) {

					// The spacing difference times 1000 matches the millimetre unit of
					// lengthLimitMm; for example 10.0015 minus 10.0000 gives 1.5, which exceeds
					// the default 1 and is flagged.
					Double l2 = (lc.endPoint.spacing - lc.startPoint.spacing) * 1000;

					warnings += "\r\n"
							+ Grouping.text(27)
							+ " "
							+ String.format("%.1f", l2.doubleValue())
							+ "  "
							+ settings.lengthLimitMm
							+ "mm";

					if (Math.abs(l2) > settings.lengthLimitMm) {
						warnings += Grouping.text(13);
					}
				}
				warnings += "\r\n";

				// The start point reports with false and the end point with true; both follow the
				// check lines in the same block.
				String bpsText = "";
				if (lc.startPoint != null) {
					bpsText += lc.startPoint.buildReport(settings, false);
				}
				warnings += bpsText + "\r\n";

				String epsText = "";
				if (lc.endPoint != null) {
					epsText += lc.endPoint.buildReport(settings, true);
				}
				warnings += epsText;
				warnings += "\r\n";

				textReport.append(warnings);

				// A closing angle is computed only for legs with both ends; other legs contribute
				// text but no angle.
				if (lc.hasBothEnds()) {

					Double misClose = 0.0;
					Double expected = Double.NaN;

					if (misClose == Double.NaN)
						misClose = 0.0;
					Double min = Double.NaN;

					// 按连接类型计算闭合角
					switch (Grouping.classify(lc)) {
					// In enum1 to enum4 the sum has four terms between the two orientations and
					// subtracts 4π, while enum5 to enum10 have three and subtract 3π; every sum is
					// passed through wrapTwoPiLoop.
					case enum1:
						min = misClose + lc.startPoint.orientationToStartWire + lc.startClosure()
								+ lc.endPoint.endWireAngle + lc.endPoint.endWireToOrientation - 4 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum2:
						min = misClose + lc.startPoint.orientationToStartWire + lc.startPoint.startWireAngle + lc.endClosure()
								+ lc.endPoint.endWireToOrientation - 4 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;

					case enum3:
						min = misClose + lc.startPoint.orientationToStartWire + lc.startPoint.startWireAngle + lc.endPoint.endWireAngle
								+ lc.endPoint.endWireToOrientation - 4 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum4:
						min = misClose + lc.startPoint.orientationToStartWire + lc.startClosure()
								+ lc.endClosure() + lc.endPoint.endWireToOrientation - 4 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum5:
						min = misClose + lc.startPoint.orientationToStartWire
								+ (GeoMath.TWO_PI - lc.startPoint.startWireAngle - lc.endPoint.startWireAngle)
								+ lc.endPoint.startWireToOrientation - 3 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum6:
						min = misClose + lc.startPoint.orientationToStartWire
								+ (lc.startPoint.startWireAngle + lc.endPoint.startWireAngle) + lc.endPoint.startWireToOrientation - 3 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum7:
						min = misClose + lc.startPoint.orientationToStartWire + lc.closureDiff()
								+ lc.endPoint.startWireToOrientation - 3 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum8:
						min = misClose + lc.startPoint.orientationToStartWire + lc.residualGap()
								+ lc.endPoint.startWireToOrientation - 3 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum9:
						min = misClose + lc.startPoint.orientationToStartWire + lc.residualGap()
								+ lc.endPoint.startWireToOrientation - 3 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					case enum10:
						min = misClose + lc.startPoint.orientationToStartWire + lc.closureDiff()
								+ lc.endPoint.startWireToOrientation - 3 * GeoMath.PI;
						min = GeoMath.wrapTwoPiLoop(min);
						break;
					// min stays NaN here, so an enum00 leg adds no closure and is not counted.
					case enum00:
						break;
					default:
						break;
					}

					// There is one entry per leg with a closing angle, so closures.size() counts
					// those legs.
					if (!min.isNaN()) {
						closures.add(min);
					}
				}
			}

			Double mean = 0.0;
			closureMeanRad = 0.0;
			if (closures.size() > 0) {

				// Index 0 is taken as the mean and index 1 as the standard deviation, both in
				// radians.
				ArrayList<Double> meanAndDev = GeoMath.meanAndStdDev(closures);

				mean = meanAndDev.get(0);
				Double secondsStdDev = meanAndDev.get(1);
				String angleInfo = "";
				if (records.size() > 0) {
					// Converts radians to arcseconds through degrees times 3600; 4e-5 rad gives
					// about 8.25″, above the default 8″ limit.
					secondsStdDev = GeoMath.toDegrees(secondsStdDev) * 3600;
					angleInfo += "\r\n\r\n";
					// The heading states how many closures were found and names the first record's
					// end-point names.
					angleInfo += "\r\n" + Grouping.text(40) + closures.size() + Grouping.text(41)
							+ Grouping.text(42) + records.get(0).endPoint.endName + Grouping.text(30)
							+ records.get(0).endPoint.startName + Grouping.text(43);
					angleInfo += "\r\n" + Grouping.text(44) + " ";

					// The first value shares the line with text(44); each later one starts a new
					// line after "-\t", printed as packed DMS with six decimals.
					for (int i = 0; i < closures.size(); i++) {
						Double d = closures.get(i);
						if (i > 0) {
							angleInfo += "\r\n-\t"
									+ String.format("%.6f",
											GeoMath.radiansToPackedDms(d));
						} else {
							angleInfo += String.format("%.6f",
									GeoMath.radiansToPackedDms(d));
						}
					}
					angleInfo = angleInfo.trim();
					// Mean and standard deviation appear only with two or more closures; a single
					// closure prints just its own value.
					if (closures.size() > 1) {
						angleInfo += "\r\n" + Grouping.text(45) + " "
								+ GeoMath.radiansToPackedDms(mean);
						angleInfo += "\r\n"
								+ Grouping.text(46)
								+ " "
								+ String.format("%.1f", secondsStdDev)
								+ "    "
								+ settings.angleLimitSeconds
								+ "″";
						// An excess is flagged only while angleEnabled is set.
						if (settings.angleEnabled
								&& secondsStdDev > settings.angleLimitSeconds) {
							angleInfo += Grouping.text(13);
						}
					}
					angleInfo = angleInfo.trim();
				}
				// The angle summary goes before every leg section.
				textReport.insert(0, "\r\n" + angleInfo + "\r\n");
			}
			String allInfo = textReport.toString().trim();
			StringBuilder outputText = new StringBuilder(allInfo);

			// Inserted last at position 0, so the final order is the loop list, then the angle
			// summary, then the legs.
			if (multiLoops) {
				outputText.insert(0, "\r\n" + Grouping.text(47) + " " + tempLoops
						+ "\r\n\r\n");
			}
			return outputText.toString();
		} catch (Exception e) {
		}
		// Reached only when the catch block swallowed an exception.
		return "";
	}
}
