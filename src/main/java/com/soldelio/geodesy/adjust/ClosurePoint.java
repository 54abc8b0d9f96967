package com.soldelio.geodesy.adjust;

/**
 * One observation of a target: horizontal angle, vertical angle, slope distance and horizontal
 * distance (a, b, c, d in that order). Estimator averages x, y, scale and xy, which start as the
 * same four values; TraverseChecks compares angle (the horizontal angle, degrees) and distance
 * (the slope distance, metres) between sets.
 */
public final class ClosurePoint {
    public Double a, b, c, d;
    public Double x, y, scale, xy, adDeg, azimuth, normalLen;
    public Double angle, distance;

    public ClosurePoint(Double hz, Double v, Double sd, Double hd) {
        a = x = angle = hz;
        b = y = v;
        c = scale = distance = sd;
        d = xy = hd;
    }
}
