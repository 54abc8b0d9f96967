package com.soldelio.geodesy.adjust;

/**
 * One observation of a target, or the mean of several: horizontal angle, vertical angle, slope
 * distance and horizontal distance. Callers read these four under several names, all set here:
 * a, b, c, d; horizontalAngle, verticalAngle, slopeDistance, horizontalDistance; horizontal and
 * vertical; x, y, scale, xy (averaged by Estimator); angle and distance (compared by
 * TraverseChecks, degrees and metres).
 */
public final class ClosurePoint {
    public Double a, b, c, d;
    public Double horizontalAngle, verticalAngle, slopeDistance, horizontalDistance;
    public Double horizontal, vertical;
    public Double x, y, scale, xy, adDeg, azimuth, normalLen;
    public Double angle, distance;

    public ClosurePoint(Double hz, Double v, Double sd, Double hd) {
        a = x = angle = horizontalAngle = horizontal = hz;
        b = y = verticalAngle = vertical = v;
        c = scale = distance = slopeDistance = sd;
        d = xy = horizontalDistance = hd;
    }
}
