/*
 * Keeps LabeledItem stations built in addStation from a point's name and coordinates; lookups by
 * name ignore case, while removeStation compares names exactly and deletes every match.
 */
package com.soldelio.geodesy.adjust;

import java.util.ArrayList;

public final class StationList {
	ArrayList<LabeledItem> stations;

	public StationList() {
		this.stations = new ArrayList<LabeledItem>();
	}

	public final PointSet toPointSet() {
		PointSet points = new PointSet();
		for (int i = 0; i < this.stations.size(); i += 1) {
			points.addPoint(this.stations.get(i).getItem());
		}
		return points;
	}

	public final LabeledItem findStation(String name) {
		for (int i = 0; i < this.stations.size(); i += 1) {
			if (this.stations.get(i).name.toLowerCase().equals(
					name.toLowerCase())) {
				return this.stations.get(i);
			}
		}
		return null;
	}

	public final Boolean hasStation(String name) {

		// Sequential search.
		for (int i = 0; i < this.stations.size(); i += 1) {
			if (this.stations.get(i).name.toLowerCase().equals(
					name.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public final void addStation(Point3D pt) {
		LabeledItem station = new LabeledItem();
		station.name = pt.name;
		// A fresh Point3D is stored, so later changes to pt do not reach the station, and its
		// polar fields start at zero.
		station.item = new Point3D(station.name, pt.easting, pt.northing,
				pt.height);
		stations.add(station);
	}

	public final void removeStation(String name) {
		// Walking backwards keeps remove(i) from shifting entries not yet checked.
		for (int i = this.stations.size() - 1; i >= 0; i -= 1) {
			if (this.stations.get(i).name.equals(name)) {
				this.stations.remove(i);
			}
		}
	}

}
