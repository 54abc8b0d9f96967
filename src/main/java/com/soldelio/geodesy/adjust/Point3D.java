/*
 * Stores a point both as easting/northing/height and as azimuth/elevation/radius about the origin.
 * computePolar derives the polar fields from the coordinates, recomputeFromPolar does the reverse,
 * and the polar constructor calls the latter. Elevation is measured from the vertical axis: π/2
 * minus the angle above the horizontal.
 */
package com.soldelio.geodesy.adjust;

import com.soldelio.traverse.Leg;

public final class Point3D {

	public Integer id;
	public Leg attributes;
	private Double radius;
	public Double azimuth;
	public Double elevation;
	public Double easting;
	public Double northing;
	public Double height;
	public String name;

	public Point3D() {
		this.id = 0;
		this.attributes = new Leg();
		this.radius = 0.0;
		this.azimuth = 0.0;
		this.elevation = 0.0;
		this.easting = 0.0;
		this.northing = 0.0;
		this.height = 0.0;
		this.name = "";
	}

	public Point3D(double easting, double northing, double height) {
		this();
		this.easting = easting;
		this.northing = northing;
		this.height = height;
	}

	public Point3D(double azimuth, double elevation, double radius, String name) {
		this();
		this.azimuth = azimuth;
		this.elevation = elevation;
		this.radius = radius;
		this.name = name;
		this.recomputeFromPolar();
	}

	public Point3D(String name, double east, double north, double height) {
		this();
		this.name = name;
		this.easting = east;
		this.northing = north;
		this.height = height;
	}

	public final void computePolar() {
		Point3D referencePoint = new Point3D(0.0, 0.0, 0.0);
		this.azimuth = GeoMath.bearingBetween(referencePoint, this);
		// Example: (3, 4, 5) has horizontal length 5, so atan(1) = π/4 and elevation = π/2 − π/4 =
		// π/4, with radius √50 ≈ 7.07; at the origin 0/0 gives a NaN elevation.
		this.elevation = Math.atan(this.height
				/ Math.sqrt(this.easting * this.easting + this.northing
						* this.northing));
		if (this.elevation < 0.0) {
			this.elevation = GeoMath.PI / 2.0 - this.elevation;
		} else {
			this.elevation = GeoMath.PI / 2.0 - this.elevation;
		}

		this.radius = Math.sqrt(this.easting * this.easting + this.northing
				* this.northing + this.height * this.height);
	}

	public final Double getLength() {
		return Math.sqrt(this.easting * this.easting + this.northing
				* this.northing + this.height * this.height);
	}

	/**
	 * Copies the name, the coordinates and the polar fields; id and attributes keep the new
	 * object's defaults.
	 */
	public final Point3D copy() {
		Point3D result = new Point3D();
		result.name = this.name;
		result.easting = this.easting;
		result.northing = this.northing;
		result.height = this.height;
		result.setAzimuth(this.azimuth);
		result.elevation = this.elevation;
		result.radius = this.radius;
		return result;
	}

	public final Matrix2 toVector3() {
		Matrix2 result = new Matrix2(3, 1);
		result.set(0, 0, this.easting);
		result.set(1, 0, this.northing);
		result.set(2, 0, this.height);
		return result;
	}

	public final Matrix2 toVector2() {
		Matrix2 result = new Matrix2(2, 1);
		result.set(0, 0, this.easting);
		result.set(1, 0, this.northing);
		return result;
	}

	/**
	 * Subtracts 2π at most once, so 7.0 becomes about 0.717, while values above 4π or below zero
	 * stay out of range.
	 */
	public final void setAzimuth(Double value) {
		this.azimuth = value;

		if (this.azimuth > (GeoMath.PI * 2)) {
			this.azimuth -= (GeoMath.PI * 2);
		}
	}

	/**
	 * From elevation π/4 and radius √50 this gives horizontal length 5 and height 5 back.
	 */
	public final void recomputeFromPolar() {
		Double horizontal = Math.abs(Math.sin(this.elevation)
				* this.radius);
		this.easting = Math.cos(this.azimuth) * horizontal;
		this.northing = Math.sin(this.azimuth) * horizontal;
		this.height = Math.cos(this.elevation) * this.radius;
	}

	/**
	 * The result keeps this point's name.
	 */
	public final Point3D minus(Point3D subtrahend) {
		Point3D difference = new Point3D();
		difference.name = this.name;
		difference.easting = (this.easting - subtrahend.easting);
		difference.northing = (this.northing - subtrahend.northing);
		difference.height = (this.height - subtrahend.height);
		return difference;
	}

	public final Double magnitude() {
		return getLength();
	}
}
