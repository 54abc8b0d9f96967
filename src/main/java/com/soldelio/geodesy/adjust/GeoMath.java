/*
 * Angle and coordinate helpers for survey adjustment. They wrap radians into fixed ranges, convert
 * between radians, decimal degrees and packed D.MMSS numbers, and produce display strings. They
 * also solve triangles, compute bearings, distances and polar offsets on Point3D eastings and
 * northings, and build 3x3 rotation matrices with their derivatives. Every method is static and
 * stateless apart from the public PI constant. The wrapping code and radiansToDegrees read PI, so
 * reassigning it changes their results.
 */
package com.soldelio.geodesy.adjust;

import com.soldelio.grouping.TraversePoint;
import com.soldelio.traverse.ChainBuilder;
import com.soldelio.traverse.Leg;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public final class GeoMath {
    /**
     * PI and TWO_PI are public and reassignable. bearingBetween uses its own literals, so it does
     * not follow changes to these fields.
     */
    public static Double PI = 3.1415926535898D;
    public static Double TWO_PI = 6.2831853071796D;

    /**
     * A new DecimalFormat is built on each call. For example, pattern "0.00" formats 3.14159 as
     * "3.14".
     */
    public static String formatDecimal(Double value, String pattern) {
        NumberFormat formatter = new DecimalFormat(pattern);
        return formatter.format(value);
    }

    /**
     * Shifts the angle into [0, 2π] and then folds values above π down by 2π, giving [-π, π]. For
     * example, 4.0 becomes 4.0 - 6.2832 = -2.2832, and -1.0 goes to 5.2832 and back to -1.0.
     */
    public static double wrapRadians(Double radians) {
        if ((radians == null) || (radians.equals(Double.NaN))) {
            return radians.doubleValue();
        }
        double wrapped = radians.doubleValue();
        while (wrapped < 0.0D) {
            wrapped += PI.doubleValue() * 2.0D;
        }
        while (wrapped > PI.doubleValue() * 2.0D) {
            wrapped -= PI.doubleValue() * 2.0D;
        }
        if (wrapped > PI.doubleValue()) {
            return wrapped - PI.doubleValue() * 2.0D;
        }
        if (wrapped < -PI.doubleValue()) {
            return wrapped + PI.doubleValue() * 2.0D;
        }
        return wrapped;
    }

    /**
     * Returns the side opposite angleC. For example, sides 3 and 4 with angleC = π/2 give 5.
     */
    public static double lawOfCosines(double sideA, double sideB, double angleC) {
        return Math.sqrt(sideA * sideA + sideB * sideB - 2.0D * sideA * sideB * Math.cos(angleC));
    }

    /**
     * Computes the population statistics and returns [mean, stdDev]; null and NaN entries are
     * skipped. For example, 2, 4, 6 give mean 4 and variance (4+0+4)/3 = 8/3, so stdDev is about
     * 1.633. An empty input gives an empty list. If every entry is skipped, 0.0/0 makes both
     * results NaN rather than throwing.
     */
    public static ArrayList<Double> meanAndStdDev(ArrayList<Double> values) {
        try {
            ArrayList<Double> stats = new ArrayList<Double>();
            if (values.size() <= 0) return stats;
            double count = 0.0D;
            int validCount = 0;
            for (int i = 0; i < values.size(); i++) {
                Double value = (Double)values.get(i);
                if (value != null && !value.equals(Double.NaN)) {
                    validCount++;
                    count += value.doubleValue();
                }
            }
            Double mean = Double.valueOf(count / validCount);
            double variance = 0.0D;
            for (int i = 0; i < values.size(); i++) {
                Double value = (Double)values.get(i);
                if (value != null && !value.equals(Double.NaN)) {
                    variance += (value.doubleValue() - mean.doubleValue()) * (value.doubleValue() - mean.doubleValue());
                }
            }
            // Divides by the count of valid entries, not by count - 1.
            variance /= validCount;
            Double stdDev = Double.valueOf(Math.sqrt(variance));
            stats.add(mean);
            stats.add(stdDev);
            return stats;
        } catch (Exception ex) {
        }
        return new ArrayList<Double>();
    }

    /**
     * Splits decimal degrees into zero-padded degree, minute and second strings. The integer part
     * comes from a long cast of the 10-decimal text. For example, 45.2625 has fraction 0.2625,
     * which gives 15 minutes and about 45 seconds. toPackedDms passes only non-negative values.
     * Any exception yields an empty list.
     */
    private static ArrayList<String> toDegreeParts(Double degrees) {
        try {
            String format = "%.10f";
            String decimal = String.format(format, degrees);
            double dec = Double.parseDouble(decimal);
            String decStr = decimal.split("[.]")[0];
            int decInt = Integer.parseInt(decStr);
            decStr = String.valueOf((long) dec);
            decInt = Integer.parseInt(decStr.split("[.]")[0]);
            double fraction = dec - decInt;
            if (fraction < 0.0D) {
                fraction = Math.abs(fraction);
            }
            int degInt = decInt;
            // Truncating 60 * fraction takes the whole minutes, e.g. 60 * 0.5125 =
            // 30.75 gives 30.
            String minutes = String.valueOf((long) (60.0D * fraction));
            int minInt = Integer.parseInt(minutes);
            Double secdbl = Double.valueOf((fraction * 60.0D - minInt) * 60.0D);
            // When seconds reach exactly 60 they carry into a minute. A minute count of 60 then
            // carries into a degree, so 59′60″ never appears.
            if (Double.valueOf(secdbl.doubleValue()).equals(Double.valueOf(60.0D))) {
                minInt++;
                secdbl = Double.valueOf(0.0D);
            }
            if (minInt == 60) {
                degInt++;
                minInt = 0;
            }
            String deg = String.valueOf(degInt);
            // Pads the degree text to three digits, so 5 becomes "005" and 45 becomes "045".
            if (Math.abs(degInt) < 10) {
                deg = "00" + deg;
            } else if (Math.abs(degInt) < 100) {
                deg = "0" + deg;
            }
            String dms = degInt + ".";
            String min;
            if (Math.abs(minInt) < 10) {
                dms = dms + "0" + minInt;
                min = "0" + minInt;
            } else {
                dms = dms + minInt;
                min = String.valueOf(minInt);
            }
            String sec;
            // Whole seconds are kept to two digits by prefixing "0" below 10.
            if (Math.abs(secdbl.doubleValue()) < 10.0D) {
                dms = dms + "0" + secdbl;
                sec = "0" + TraversePoint.formatDecimal(secdbl, 2);
            } else {
                dms = dms + secdbl.toString().replace(".", "");
                sec = TraversePoint.formatDecimal(secdbl, 2);
            }
            ArrayList<String> parts = new ArrayList<String>();
            parts.add(deg);
            parts.add(min);
            parts.add(sec);
            return parts;
        } catch (Exception ex) {
        }
        return new ArrayList<String>();
    }

    /**
     * Strips the sign, joins degrees, "." and minutes with the seconds text minus its decimal
     * point, parses the result and restores the sign. If the parts are "045", "15" and "45.00",
     * the text is 045.154500, which parses to 45.1545. An empty parts list makes get(0) throw, and
     * the catch turns that into NaN.
     */
    public static Double toPackedDms(Double degrees) {
        try {
            Double deg = degrees;
            if (deg.doubleValue() < 0.0D) {
                deg = Double.valueOf(-deg.doubleValue());
            }
            ArrayList<String> parts = toDegreeParts(deg);
            String dms = parts.get(0) + "." + parts.get(1) + parts.get(2).replace(".", "");
            return Double.valueOf(Double.parseDouble(degrees.doubleValue() < 0.0D ? "-" + dms : dms));
        } catch (Exception ex) {
        }
        return Double.valueOf(Double.NaN);
    }

    public static Double radiansToPackedDms(Double radians) {
        return toPackedDms(radiansToDegrees(radians));
    }

    /**
     * Shifts the angle into [0, 2π]; a value of exactly 2π is left as is. For example, -1.0
     * becomes 5.2832. A null input is returned unchanged.
     */
    public static Double wrapTwoPi(Double radians) {
        if ((radians == null) || (radians.doubleValue() == Double.NaN)) {
            return radians;
        }
        double wrapped = radians.doubleValue();
        while (wrapped < 0.0D) {
            wrapped += PI.doubleValue() * 2.0D;
        }
        while (wrapped > PI.doubleValue() * 2.0D) {
            wrapped -= PI.doubleValue() * 2.0D;
        }
        return Double.valueOf(wrapped);
    }

    /**
     * Gives the same [0, 2π] result as wrapTwoPi, using empty-bodied for loops instead of while
     * loops.
     */
    public static Double wrapTwoPiLoop(Double radians) {
        if ((radians == null) || (radians.doubleValue() == Double.NaN)) {
            return radians;
        }
        double wrapped = radians.doubleValue();
        for (;wrapped < 0.0D; wrapped += PI.doubleValue() * 2.0D);
        for (;wrapped > PI.doubleValue() * 2.0D; wrapped -= PI.doubleValue() * 2.0D);
        return Double.valueOf(wrapped);
    }

    // Law of sines; the angle is obtuse when sideB is the longest side.
    public static double solveAngle(double angleA, double sideA, double sideB, double sideC) {
        // Returns the angle opposite sideB, with angleA taken as the angle opposite sideA.
        // Math.asin only yields values up to π/2, so the supplement is needed for the obtuse case.
        // A ratio above 1 makes asin return NaN.
        double angle = Math.asin(sideB / sideA * Math.sin(angleA));
        if ((sideB > sideA) && (sideB > sideC)) {
            angle = PI.doubleValue() - angle;
        }
        return angle;
    }

    /**
     * Reverses toPackedDms. The value is formatted to 10 decimals; the integer part is degrees,
     * the next two digits are minutes and the remaining eight digits, scaled by 10^6, are seconds.
     * For example, 45.1545 gives 45, "15" and 45000000/10^6 = 45, so 45 + 0.25 + 0.0125 = 45.2625.
     * Any parse failure returns NaN.
     */
    public static Double dmsToDegrees(double packedAngle) {
        try {
            Double degrees = Double.valueOf(Double.NaN);
            String comps = String.format("%.10f", Double.valueOf(packedAngle));
            int deg = Integer.parseInt(comps.substring(0, comps.indexOf('.')));
            String min = comps.substring(comps.indexOf('.') + 1, comps.indexOf('.') + 3);
            String sec = comps.substring(comps.indexOf('.') + 1 + 2, comps.length());
            Double secValue = Double.parseDouble(sec) / Math.pow(10.0D, sec.length() - 2);
            // The sign is tested on the text, not on deg. That way -0.3000 still subtracts its 30
            // minutes even though "-0" parses to 0, giving -0.5.
            if (comps.startsWith("-")) {
                degrees = Double.valueOf(deg + Double.parseDouble(min) * -1.0D / 60.0D + secValue.doubleValue() * -1.0D / 3600.0D);
            } else {
                degrees = Double.valueOf(deg + Double.parseDouble(min) / 60.0D + secValue.doubleValue() / 3600.0D);
            }
            return degrees;
        } catch (Exception ex) {
        }
        return Double.valueOf(Double.NaN);
    }

    public static double dmsToRadians(double packedAngle) {
        // 57.2957… is 180/π, so this returns radians.
        return dmsToDegrees(packedAngle) / 57.295779513082195D;
    }

    /**
     * Treats each triple as a radius with two angles and converts it to northing, easting and
     * height. The vertical argument splits the horizontal component between northing and easting,
     * and height is the radius times the cosine of the horizontal angle. Returns getLength of the
     * difference between the two points. Any exception, such as a null argument, gives NaN.
     */
    public static Double sphericalAngleBetween(Double rigA, Double verticalProjA, Double horizontalProjA, Double rigB, Double verticalProjB, Double horizontalProjB) {
        try {
            Point3D origin = new Point3D();
            origin.northing = (rigA.doubleValue() * Math.sin(verticalProjA.doubleValue()) * Math.sin(horizontalProjA.doubleValue()));
            origin.easting = (rigA.doubleValue() * Math.cos(verticalProjA.doubleValue()) * Math.sin(horizontalProjA.doubleValue()));
            origin.height = (rigA.doubleValue() * Math.cos(horizontalProjA.doubleValue()));
            Point3D target = new Point3D();
            target.northing = (rigB.doubleValue() * Math.sin(verticalProjB.doubleValue()) * Math.sin(horizontalProjB.doubleValue()));
            target.easting = (rigB.doubleValue() * Math.cos(verticalProjB.doubleValue()) * Math.sin(horizontalProjB.doubleValue()));
            target.height = (rigB.doubleValue() * Math.cos(horizontalProjB.doubleValue()));
            double chord = origin.minus(target).getLength();
            return Double.valueOf(chord);
        } catch (Exception e) {
        }
        return Double.valueOf(Double.NaN);
    }

    public static Double radiansToDegrees(Double radians) {
        return Double.valueOf(radians.doubleValue() * 180.0D / PI.doubleValue());
    }

    public static double bearingBetween(Point3D from, Point3D to) {
        try {
            double dx = to.easting - from.easting;
            double dy = to.northing - from.northing;
            // delta is the first-quadrant angle from the easting axis. The branches below place it
            // in the correct quadrant, turning counterclockwise toward north, so the result lies
            // in [0, 2π].
            double delta = Math.atan2(Math.abs(dy), Math.abs(dx));
            if ((dx >= 0.0D) && (dy >= 0.0D)) return delta;
            // For example, dx = -1 and dy = 1 give delta = π/4 and a result of 3π/4. Straight
            // south (dx = 0, dy < 0) matches the next branch and gives 3π/2.
            if ((dx < 0.0D) && (dy >= 0.0D)) return 3.1415926535898D - delta;
            if ((dx <= 0.0D) && (dy <= 0.0D)) return delta + 3.1415926535898D;
            if ((dx >= 0.0D) && (dy < 0.0D)) return 6.2831853071796D - delta;
        } catch (Exception e) {
        }
        // Reached when a point is null or a NaN difference fails every branch.
        return 0.0D;
    }

    /**
     * Rotation about the first axis. Entries in the second and third rows are cos and sin of
     * omega.
     */
    public static Matrix2 rotationX(double omega) {
        Matrix2 m = new Matrix2(3, 3);
        m.set(0, 0, 1.0D);
        m.set(0, 1, 0.0D);
        m.set(0, 2, 0.0D);
        m.set(1, 0, 0.0D);
        m.set(1, 1, Math.cos(omega));
        m.set(1, 2, Math.sin(omega));
        m.set(2, 0, 0.0D);
        m.set(2, 1, -Math.sin(omega));
        m.set(2, 2, Math.cos(omega));
        return m;
    }

    /**
     * Each entry is the derivative with respect to omega of the matching entry in rotationX. The
     * first row and first column stay zero because those entries of rotationX are constant.
     */
    public static Matrix2 rotationXDerivative(double omega) {
        Matrix2 m = new Matrix2(3, 3);
        m.set(0, 0, 0.0D);
        m.set(0, 1, 0.0D);
        m.set(0, 2, 0.0D);

        m.set(1, 0, 0.0D);
        m.set(1, 1, -Math.sin(omega));
        m.set(1, 2, Math.cos(omega));

        m.set(2, 0, 0.0D);
        m.set(2, 1, -Math.cos(omega));
        m.set(2, 2, -Math.sin(omega));
        return m;
    }

    /**
     * Each entry is the derivative with respect to phi of the matching entry in rotationY. The
     * middle row is zero because rotationY's middle row is constant.
     */
    public static Matrix2 rotationYDerivative(double phi) {
        Matrix2 m = new Matrix2(3, 3);
        m.set(0, 0, -Math.sin(phi));
        m.set(0, 1, 0.0D);
        m.set(0, 2, -Math.cos(phi));

        m.set(1, 0, 0.0D);
        m.set(1, 1, 0.0D);
        m.set(1, 2, 0.0D);

        m.set(2, 0, Math.cos(phi));
        m.set(2, 1, 0.0D);
        m.set(2, 2, -Math.sin(phi));
        return m;
    }

    public static Matrix2 rotationY(double phi) {
        Matrix2 m = new Matrix2(3, 3);
        m.set(0, 0, Math.cos(phi));
        m.set(0, 1, 0.0D);
        m.set(0, 2, -Math.sin(phi));
        m.set(1, 0, 0.0D);
        m.set(1, 1, 1.0D);
        m.set(1, 2, 0.0D);
        m.set(2, 0, Math.sin(phi));
        m.set(2, 1, 0.0D);
        m.set(2, 2, Math.cos(phi));
        return m;
    }

    /**
     * Rotation about the third axis, which leaves height unchanged.
     */
    public static Matrix2 rotationZ(double kappa) {
        Matrix2 m = new Matrix2(3, 3);
        m.set(0, 0, Math.cos(kappa));
        m.set(0, 1, Math.sin(kappa));
        m.set(0, 2, 0.0D);
        m.set(1, 0, -Math.sin(kappa));
        m.set(1, 1, Math.cos(kappa));
        m.set(1, 2, 0.0D);
        m.set(2, 0, 0.0D);
        m.set(2, 1, 0.0D);
        m.set(2, 2, 1.0D);
        return m;
    }

    /**
     * Each entry is the derivative with respect to kappa of the matching entry in rotationZ. The
     * third row and column are zero because those entries are constant.
     */
    public static Matrix2 rotationZDerivative(double kappa) {
        Matrix2 m = new Matrix2(3, 3);
        m.set(0, 0, -Math.sin(kappa));
        m.set(0, 1, Math.cos(kappa));
        m.set(0, 2, 0.0D);
        m.set(1, 0, -Math.cos(kappa));
        m.set(1, 1, -Math.sin(kappa));
        m.set(1, 2, 0.0D);
        m.set(2, 0, 0.0D);
        m.set(2, 1, 0.0D);
        m.set(2, 2, 0.0D);
        return m;
    }

    public static double degreesToRadians(double degrees) {
        return degrees / 57.295779513082195D;
    }

    /**
     * Only easting and northing are used; height is ignored. Any exception, such as a null point,
     * returns 0.
     */
    public static double distance2D(Point3D from, Point3D to) {
        try {
            double dx = to.easting - from.easting;
            double dy = to.northing - from.northing;
            return Math.sqrt(dx * dx + dy * dy);
        } catch (Exception e) {
        }
        return 0.0D;
    }

    public static Point3D offsetByBearing(Point3D from, Point3D offset, double bearing, double length) {
        // Adds the given bearing to the offset read from a Leg built from the two points, then
        // steps length along that angle starting at offset, not at from.
        double angle = new Leg(offset, from).offset + bearing;
        return polarOffset(offset, new Leg(Double.valueOf(angle), Double.valueOf(length)));
    }

    /**
     * Uses the same angle convention as bearingBetween: cosine moves easting and sine moves
     * northing. Height is not set on the new point. Any exception returns null.
     */
    public static Point3D polarOffset(Point3D from, Leg to) {
        try {
            Point3D target = new Point3D();
            target.easting = (from.easting + to.length * Math.cos(to.getOffset()));
            target.northing = (from.northing + to.length * Math.sin(to.getOffset()));

            return target;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Formats the absolute value as degrees° minutes′ seconds″ and puts back a leading "-" for
     * negative input. If the parts list is empty, get(0) throws and the fallback prints plain
     * decimal degrees, for example 12.3456789 as "12.34568".
     */
    public static String formatDms(Double degrees) {
        try {
            Double deg = degrees;
            if (deg.doubleValue() < 0.0D) {
                deg = Double.valueOf(-deg.doubleValue());
            }
            ArrayList<String> parts = toDmsStrings(deg);
            String dms = parts.get(0) + "° " + parts.get(1) + "′ " + (String)parts.get(2) + "″";
            return degrees.doubleValue() < 0.0D ? "-" + dms : dms;
        } catch (Exception e) {
        }
        return formatDecimal(degrees, "0.00000");
    }

    /**
     * Mirrors toDegreeParts with two differences: degree padding comes from ChainBuilder's
     * constants, and seconds are formatted with 1 instead of 2. Any exception gives an empty list.
     */
    private static ArrayList<String> toDmsStrings(Double dms) {
        try {
            String format = "%.10f";
            String decimal = String.format(format, dms);
            double dec = Double.parseDouble(decimal);
            String decStr = decimal.split("[.]")[0];
            int decInt = Integer.parseInt(decStr);
            decStr = String.valueOf((long) dec);
            decInt = Integer.parseInt(decStr.split("[.]")[0]);
            double fraction = dec - decInt;
            if (fraction < 0.0D) {
                fraction = Math.abs(fraction);
            }
            int degInt = decInt;
            String minutes = String.valueOf((long) (60.0D * fraction));
            int minInt = Integer.parseInt(minutes);
            Double secdbl = Double.valueOf((fraction * 60.0D - minInt) * 60.0D);
            if (Double.valueOf(secdbl.doubleValue()).equals(Double.valueOf(60.0D))) {
                minInt++;
                secdbl = Double.valueOf(0.0D);
            }
            if (minInt == 60) {
                degInt++;
                minInt = 0;
            }
            String deg = String.valueOf(degInt);
            if (Math.abs(degInt) < 10) {
                deg = ChainBuilder.DEGREE_PAD_ONE_DIGIT + deg;
            } else if (Math.abs(degInt) < 100) {
                deg = ChainBuilder.DEGREE_PAD_TWO_DIGITS + deg;
            }
            String dmsi = degInt + ".";
            String min;
            if (Math.abs(minInt) < 10) {
                dmsi = dmsi + "0" + minInt;
                min = "0" + minInt;
            } else {
                dmsi = dmsi + minInt;
                min = String.valueOf(minInt);
            }
            String sec;
            if (Math.abs(secdbl.doubleValue()) < 10.0D) {
                dmsi = dmsi + "0" + secdbl;
                sec = "0" + TraversePoint.formatDecimal(secdbl, 1);
            } else {
                dmsi = dmsi + secdbl.toString().replace(".", "");
                sec = TraversePoint.formatDecimal(secdbl, 1);
            }
            ArrayList<String> parts = new ArrayList<String>();
            parts.add(deg);
            parts.add(min);
            parts.add(sec);
            return parts;
        } catch (Exception ex) {
        }
        return new ArrayList<String>();
    }

    /** Degrees to radians. */
    public static Double toDmsParts(Double degrees) {
        return Double.valueOf(degreesToRadians(degrees.doubleValue()));
    }

    /** Radians to degrees. */
    public static Double fromRadians(Double radians) {
        return radiansToDegrees(radians);
    }

    /** Radians to degrees. */
    public static Double toDegrees(Double radians) {
        return radiansToDegrees(radians);
    }

    /** Bearing from one point to another, as bearingBetween. */
    public static double azimuth(Point3D from, Point3D to) {
        return bearingBetween(from, to);
    }

    /** Straight distance between two points given as (height, x, y). */
    public static double distance(double h1, double x1, double y1, double h2, double x2, double y2) {
        // Three-dimensional distance. Unlike distance2D, the height difference is included.
        return Math.sqrt((h2 - h1) * (h2 - h1) + (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }
}
