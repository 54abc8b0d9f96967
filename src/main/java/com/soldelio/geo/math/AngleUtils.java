package com.soldelio.geo.math;

import com.soldelio.geodesy.adjust.GeoMath;

/**
 * Angle steps for turning the instrument: a direction in degrees is wrapped into one turn,
 * converted to radians, and given back in the degrees the turn command takes.
 */
public final class AngleUtils {

    private AngleUtils() {
    }

    /** Degrees wrapped into [0, 360). */
    public static double normalizeAngle(double degrees) {
        return ((degrees % 360.0) + 360.0) % 360.0;
    }

    /** Degrees to radians. */
    public static Double convertAngle(double degrees) {
        return GeoMath.degreesToRadians(degrees);
    }

    /** Radians to the degrees the turn command is built from. */
    public static Double toCommandAngle(Double radians) {
        return GeoMath.radiansToDegrees(radians);
    }
}
