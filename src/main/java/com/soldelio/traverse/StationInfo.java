/*
 * Holds a station's coordinates, alias, distance mode and tolerance values; matchesName compares a
 * query against the alias and the name.
 */
package com.soldelio.traverse;

public final class StationInfo {

	public Double angleTolerance = 0.0;
	private Boolean checked = false;
	public DistanceMode distanceMode = DistanceMode.enumDist_Direct;
	public String name = "";
	public Double xCoord = 0.0;
	public Double yCoord = 0.0;
	public String alias = "";

	Double baseValue = 0.0;
	public Double minValue = Double.NaN;
	
	Double sumA = 0.0;
	Double sumB = 0.0;
	Double sumC = 0.0;
	Double sumD = 0.0;



	public final Boolean matchesName(String inputName) {
		// Tests alias first, then name, ignoring case, so "BM1" matches "bm1". A null alias, name
		// or inputName throws.
		if (alias.toLowerCase().equals(inputName.toLowerCase())) {
			return true;
		}
		if (name.toLowerCase().equals(inputName.toLowerCase()))
			return true;
		return false;
	}
}
