/*
 * Holds one station's measurements toward two wire stations and an orientation station, then
 * corrects them. loadFromLists or loadFromListsChecked picks the two wire rows out of parallel
 * station, angle and distance lists. From them it sets connectionAngle, the wire distances,
 * spacing and two orientation angles; tag must be set before either loader runs because it becomes
 * startLabel. adjust spreads the gap between measuredSpacing and the computed spacing over the
 * wire distances. applyAdjustment then takes a shared spacing, recomputes the wire angles and
 * closes their sum, and buildReport formats the results against ReportSettings limits.
 */
package com.soldelio.grouping;

import com.soldelio.geodesy.adjust.GeoMath;

import java.util.ArrayList;

public final class TraversePoint {

	/**
	 * The angle fields hold radians: the loaders convert from degrees, and buildReport converts
	 * back for display.
	 */
	public Double orientationToEndWire = Double.NaN;
	public Double orientationToStartWire = Double.NaN;
	public Double endWireToOrientation = Double.NaN;
	public Double startWireToOrientation = Double.NaN;
	public Double orientationLength = Double.NaN;
	public Double startWireDistance = Double.NaN;
	public Double endWireDistance = Double.NaN;
	public Double adjustedSpacing = Double.NaN;
	public Double startWireAngle = Double.NaN;
	public Double endWireAngle = Double.NaN;
	public Double connectionAngle = Double.NaN;

	public String startName = "";
	public String endName = "";
	public String startLabel = "";
	public String endLabel = "";

	/**
	 * spacing is the computed value the loaders set, while measuredSpacing, when set and positive,
	 * drives adjust and the extra report lines.
	 */
	public Double spacing = 0.0;
	public String tag = "";
	public Boolean forward = true;
	/**
	 * Each loader resets these two fields: loadFromLists starts from left and true,
	 * loadFromListsChecked from right and false.
	 */
	public int direction = TurnKind.left;
	public Double measuredSpacing = Double.NaN;
	
	
	/**
	 * If either distance is NaN the comparison is false and startWireDistance is returned.
	 */
	public final double shorterDistance() {
		if (startWireDistance > endWireDistance) {
			return endWireDistance;
		} else {
			return startWireDistance;
		}
	}
	
	public final int angleKind() {
		// Double.equals treats NaN as equal to NaN, so this detects unset wire angles; ties below go
		// to end.
		if (startWireAngle.equals(Double.NaN) || endWireAngle.equals(Double.NaN))
			return AngleKind.none;
		// The comparison uses magnitudes: start 0.3 and end -1.2 give AngleKind.start.
		if (Math.abs(startWireAngle) < Math.abs(endWireAngle))
			return AngleKind.start;
		return AngleKind.end;
	}
	
	public final TraversePoint copy() {
		// Copies every field except tag, which the copy leaves at its default.
		TraversePoint tmp = new TraversePoint();
		tmp.orientationToEndWire = orientationToEndWire;
		tmp.orientationToStartWire = orientationToStartWire;
		tmp.endWireToOrientation = endWireToOrientation;
		tmp.startWireToOrientation = startWireToOrientation;
		tmp.direction = direction;
		tmp.orientationLength = orientationLength;
		tmp.startWireDistance = startWireDistance;
		tmp.endWireDistance = endWireDistance;
		tmp.adjustedSpacing = adjustedSpacing;
		tmp.startWireAngle = startWireAngle;
		tmp.endWireAngle = endWireAngle;
		tmp.connectionAngle = connectionAngle;
		tmp.startName = startName;
		tmp.endName = endName;
		tmp.startLabel = startLabel;
		tmp.endLabel = endLabel;
		
		tmp.measuredSpacing = measuredSpacing;
		tmp.spacing = spacing;
		tmp.forward = forward;
		return tmp;
	}
	
	
	
	/**
	 * Not idempotent. Example: measuredSpacing 100.3 and computed 100.0 give delta 0.3, start
	 * distance +0.1, end distance -0.1, adjustedSpacing 100.2.
	 */
	public final void adjust() {
    	// computeTarget reads the wire distances before they are shifted below, so delta compares
    	// the measured spacing with the unshifted geometry.
    	adjustedSpacing = computeTarget();
        Double delta = 0.0;
        // delta stays 0 unless measuredSpacing is set, not NaN and positive.
        if (measuredSpacing!=null) {
        	if (!measuredSpacing.equals(Double.NaN) && measuredSpacing.doubleValue()>0) {
        		delta = measuredSpacing - adjustedSpacing;
        	}
        }
        
        // With delta at 0 both distances stay as they are; otherwise they move a third of delta in
        // opposite directions.
        startWireDistance = startWireDistance+delta/3.0;
        endWireDistance = endWireDistance-delta/3.0;
    	if (measuredSpacing!=null) {
        	if (!measuredSpacing.equals(Double.NaN) && measuredSpacing>0) {
        		// The result equals the computed value plus two thirds of delta. Without a usable
        		// measuredSpacing, adjustedSpacing stays at the computed value.
        		adjustedSpacing  = measuredSpacing-delta/3.0;
        	}
        }

    	
	}
	
	
	public final void applyAdjustment(double meanSpacing) {
        // Both wire angles use connectionAngle before it is corrected below.
        startWireAngle = GeoMath.solveAngle(connectionAngle, meanSpacing, endWireDistance, startWireDistance);
        startWireAngle = GeoMath.wrapTwoPi(startWireAngle);
        // This call passes the two wire distances in the opposite order from the start-angle call.
        endWireAngle = GeoMath.solveAngle(connectionAngle, meanSpacing, startWireDistance, endWireDistance);
        endWireAngle = GeoMath.wrapTwoPi(endWireAngle);
        // gain is how far the three angles sum past GeoMath.PI. Taking a third of it from each
        // angle makes the new sum exactly GeoMath.PI. Example: a sum of PI+0.03 takes 0.01 off
        // each angle.
        Double gain = connectionAngle+startWireAngle+endWireAngle-GeoMath.PI;
        startWireAngle = startWireAngle-gain/3.0;
        endWireAngle = endWireAngle-gain/3.0;
        connectionAngle = connectionAngle - gain/3.0;
	}
	public final String startBaseName() {
		return mid(startName,"_");
	}
	public final String endBaseName() {
		return mid(endName,"_");
	}
	/**
	 * Drops the text before the first division and rejoins the rest: "P_12_A" gives "12_A", and a
	 * name without "_" gives an empty result. The separator is only added after non-blank text, so
	 * "P__A" gives "A". division is used as a regular expression by split, and a null input falls
	 * into the catch and returns an empty result.
	 */
	private static String mid(String input,String division) {
		try {
			StringBuilder value = new StringBuilder();
			String[] divisions = input.split(division);
			for (int i=1;i<divisions.length;i++) {
				
				if (value.toString().trim().length()>0) {
					value.append(division);
					value.append(divisions[i]);
				}
				else {
					value.append(divisions[i]);
				} 
			}

			return new StringBuilder(value.toString()).toString();
		} catch(Exception e) {
			return "";
		}
	}
	/**
	 * Each line starts with CRLF; section picks the title and enables the duration line. A null
	 * measuredSpacing throws.
	 */
	public final String buildReport(ReportSettings settings,Boolean section) {
		String title = "";
		if (section) title = CellGrouper.text(6) + " ";
		else title = CellGrouper.text(7)+ " ";

		String report = "\r\n" + title + CellGrouper.text(8) + " " + String.format("%.4f",spacing) + " " + CellGrouper.text(9);
		// A NaN or non-positive measuredSpacing leaves out both this measured line and the
		// difference line below.
		if (measuredSpacing.equals(Double.NaN)==false && measuredSpacing > 0 ) {
			report += "\r\n" + title + CellGrouper.text(10)+" \t" + String.format("%.4f", measuredSpacing) + " " + CellGrouper.text(9);
		}
		if (settings.spacingDiffEnabled) {
			if (measuredSpacing.equals(Double.NaN)==false && measuredSpacing > 0 ) {
				// Example: measuredSpacing 100.0025 and spacing 100.0000 give 2.5, flagged when its
				// magnitude exceeds spacingDiffLimitMm.
				Double offsetValue = (measuredSpacing-spacing)*1000;
				report += "\r\n" + title + CellGrouper.text(11)+" \t " + String.format("%.1f", offsetValue)+"   "+settings.spacingDiffLimitMm
						+CellGrouper.text(12);
			if (Math.abs(offsetValue)>settings.spacingDiffLimitMm) {
					report += CellGrouper.text(13);
				}
			}
		}
		if (section) {
			if (settings.orientationLengthEnabled) {
				// Only section reports get this line, and a length below minOrientationLength is
				// marked with text(13).
				report += "\r\n" + title + CellGrouper.text(14) + " \t" + String.format("%.1f", orientationLength) + "    " + settings.minOrientationLength + CellGrouper.text(15);
				if (orientationLength< settings.minOrientationLength) {
					report += CellGrouper.text(13);
				}
			}
		}
		if (settings.triangleAngleEnabled) {
			Double closureLimit = settings.triangleAngleLimitDegrees;
			// connectionAngle is in radians and is compared in degrees with triangleAngleLimitDegrees.
			Double closureMeasured = GeoMath.radiansToDegrees(connectionAngle);
			
			final String angleName = CellGrouper.text(16);
			final String angleLabel = title + angleName;
			// Each angle line shows the value and the limit to two decimals, and text(13) marks a
			// value above the limit.
			report += "\r\n" + angleLabel +" \t " + String.format("%.2f", closureMeasured) +" "+String.format("%.2f",closureLimit)
			+ "°";
			if (closureMeasured > closureLimit) {
				report += CellGrouper.text(13);
			}
			
			// At most one wire angle line is printed, chosen by angleKind; none when either wire
			// angle is NaN.
			if (angleKind()==AngleKind.start) {
				Double remaining = GeoMath.radiansToDegrees(startWireAngle);

				// startBaseName drops the first "_"-separated part of startName to form the label.
				final String wireName = startBaseName();

				final String alphaName = CellGrouper.text(17)
						+ wireName + CellGrouper.text(18);
				final String angleShort = title + alphaName;
				report += "\r\n" + angleShort + " \t " + String.format("%.2f", remaining) + " "
						+ String.format("%.2f", closureLimit) + "°";
				if (remaining > closureLimit) {
					report += CellGrouper.text(13);
				}
			}
			if (angleKind()==AngleKind.end) {
				Double remaining = GeoMath.radiansToDegrees(endWireAngle);
				final String wireName = endBaseName();
				
				final String angleLong = title + CellGrouper.text(17)
						+ wireName + CellGrouper.text(19);
				report += "\r\n" + angleLong + " \t" + String.format("%.2f", remaining) + " " + String.format("%.2f", closureLimit) + "°";
				
				if (remaining > closureLimit) {
					report += CellGrouper.text(13);
				}
			}
		}
		return report;
	}
	public static String formatDecimal(Double distance,int precision) {
		// String.format uses the default locale, so the decimal separator can vary;
		// formatDecimal(1.23456, 2) gives 1.23 where a point is used.
		return String.format("%." + precision + "f", distance);
	}
	private Double computeTarget(){
		// Computes spacing from the two wire distances and connectionAngle. The loaders store the
		// result as spacing, and adjust stores it as adjustedSpacing.
		return GeoMath.lawOfCosines(endWireDistance, startWireDistance, connectionAngle);
	}
	 
	 
	 
	 /**
	  * Returns false without more than two stations or without two wire rows; direction and
	  * forward are already reset when the second check fails. angles and distances are read at the
	  * same indices as stations, so shorter lists make this throw.
	  */
	 public final Boolean loadFromLists(ArrayList<String> stations, ArrayList<Double> angles, ArrayList<Double> distances, ArrayList<String> aliases) {
	         if (stations.size() <= 2) {
	             return false;
	         }
	         ArrayList<Integer> matches = new ArrayList<Integer>();
	         direction = TurnKind.left;
	         forward = true;
	         for (int i = 0; i < stations.size(); i++) {
	             // A wire row is a station whose name contains text(3) and also text(20) or
	             // text(21); only the first two such rows are used.
	             if (stations.get(i).contains(CellGrouper.text(3)) && (stations.get(i).contains(CellGrouper.text(20)) || stations.get(i).contains(CellGrouper.text(21)))) {
	                 matches.add(i);
	                 if (matches.size() >= 2) break;
	             }
	         }
	         if (matches.size() < 2) {
	             return false;
	         }

	         int id1 = matches.get(0);
	         int id2 = matches.get(1);
	         int id3 = 0;
	         connectionAngle = Math.abs(GeoMath.degreesToRadians(angles.get(id2)) - GeoMath.degreesToRadians(angles.get(id1)));
	         // After this branch, id2 is the wire with the larger distance, or the first match on
	         // a tie. So startWireDistance is never below endWireDistance, and direction records
	         // which order the matches came in.
	         if (distances.get(id2) > distances.get(id1)) {
	             direction = TurnKind.right;
	         } else {
	             int tmp = id1;
	             id1 = id2;
	             id2 = tmp;
	         }
	         Double closingAngle = connectionAngle;
	         // Folds the difference to at most GeoMath.PI: 350° and 10° differ by 340°, which
	         // becomes 20° in radians.
	         if (closingAngle > GeoMath.PI) {
	             connectionAngle = GeoMath.PI * 2 - closingAngle;
	         }
	         // The orientation row stays at index 0 unless a wire sits there; then it is the first
	         // non-wire index, so wires at 0 and 2 give 1.
	         if (id2 == 0 || id1 == 0) {
	             for (int i = 0; i < stations.size(); i++) {
	                 if (i != id2 && i != id1) {
	                     id3 = i;
	                     break;
	                 }
	             }

	         }

	         // Appends the start wire name, then the end wire name, to whatever aliases already
	         // holds.
	         aliases.add(stations.get(id2));

	         aliases.add(stations.get(id1));
	         orientationLength = distances.get(id3);

	         startWireDistance = distances.get(id2);

	         endWireDistance = distances.get(id1);
	         spacing = computeTarget();
	         startName = stations.get(id2);

	         endName = stations.get(id1);
	         startLabel = CellGrouper.normalize(tag);
	         endLabel = stations.get(id3);
	         
	         
	         // Both hold the turn from station id3 to a wire, wrapped into one full turn: the end wire
	         // first, then the start wire.
	         Double startAngle = GeoMath.wrapTwoPi(GeoMath.degreesToRadians(angles.get(id1)) - GeoMath.degreesToRadians(angles.get(id3)));
	         orientationToEndWire = startAngle;
	         Double endAngle = GeoMath.wrapTwoPi(GeoMath.degreesToRadians(angles.get(id2)) - GeoMath.degreesToRadians(angles.get(id3)));
	         orientationToStartWire = endAngle;

	         return true;
	     }


	 /**
	  * Uses the same wire selection as loadFromLists, but any exception, such as lists shorter
	  * than stations, returns false. Fields assigned before the exception keep their new values.
	  */
	 public final Boolean loadFromListsChecked(ArrayList<String> stations, ArrayList<Double> angles, ArrayList<Double> distances, ArrayList<String> aliases) {

	         try {
	             if (stations.size() <= 2) {
	                 return false;
	             }
	             direction = TurnKind.right;
	             forward = false;
	             ArrayList<Integer> matches = new ArrayList<Integer>();
	             for (int i = 0; i < stations.size(); i++) {
	                 if (stations.get(i).contains(CellGrouper.text(3)) && (stations.get(i).contains(CellGrouper.text(20)) || stations.get(i).contains(CellGrouper.text(21)))) {

	                     matches.add(i);
	                     if (matches.size() >= 2) break;
	                 }
	             }
	             if (matches.size() < 2) {
	                 return false;
	             }

	             // The start wire defaults to the second match, with direction right.
	             int id1 = matches.get(1);

	             int id2 = matches.get(0);

	             int id3 = 0;
	             connectionAngle = Math.abs(GeoMath.degreesToRadians(angles.get(id1)) - GeoMath.degreesToRadians(angles.get(id2)));

	             // When aliases holds names, such as those loadFromLists appends, the start wire
	             // stays the second match only if its name equals aliases.get(0). Otherwise the
	             // order flips and direction becomes left, while connectionAngle is unchanged
	             // because it uses abs.
	             if (aliases.size() > 0) {
	                 if (!stations.get(id1).equals(aliases.get(0))) {
	                     id1 = matches.get(0);
	                     id2 = matches.get(1);
	                     direction = TurnKind.left;
	                 }
	             }
	             if (connectionAngle > GeoMath.PI) {
	                 connectionAngle = GeoMath.PI * 2 - connectionAngle;
	             }
	             if (id2 == 0 || id1 == 0) {
	                 for (int i = 0; i < stations.size(); i++) {
	                     if (i != id1 && i != id2) {
	                         id3 = i;
	                         break;
	                     }
	                 }

	             }
	             orientationLength = distances.get(id3);
	             startWireDistance = distances.get(id1);
	             endWireDistance = distances.get(id2);
	             spacing = computeTarget();
	             startName = stations.get(id1);

	             endName = stations.get(id2);
	             startLabel = CellGrouper.normalize(tag);
	             endLabel = stations.get(id3);

	             // Results go to endWireToOrientation and startWireToOrientation, subtracting in the
	             // opposite order from loadFromLists.
	             Double startAngle = GeoMath.wrapTwoPi(GeoMath.degreesToRadians(angles.get(id3)) - GeoMath.degreesToRadians(angles.get(id2)));
	             endWireToOrientation = startAngle;
	             Double endAngle = GeoMath.wrapTwoPi(GeoMath.degreesToRadians(angles.get(id3)) - GeoMath.degreesToRadians(angles.get(id1)));
	             startWireToOrientation = endAngle;
	             return true;
	         } catch (Exception ex) {
	             return false;
	         }
	     }

}
