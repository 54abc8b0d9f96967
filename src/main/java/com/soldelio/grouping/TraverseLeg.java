/*
 * Pairs a leg's two TraversePoints and derives leg values from their wire angles and spacings.
 * adjust drives the points in a fixed order. First each point runs its own adjust. Then both
 * points run applyAdjustment with one spacing averaged from their adjustedSpacing values. The
 * direction, angle-kind and residual accessors fall back to TurnKind.unknown, AngleKind.none or
 * NaN when a point is null. startClosure, endClosure, closureDiff and residualGap read the points
 * directly instead.
 */
package com.soldelio.grouping;

import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.model.Traverse2;

import java.util.ArrayList;

public final class TraverseLeg {

	public Traverse2 start;
	public Traverse2 end;
	public int number = -1;
	public TraversePoint startPoint = null;
	public TraversePoint endPoint = null;

	
	
	/**
	 * Joins the names in list order with "->": A, B, C gives "A->B->C", and an empty list gives an
	 * empty string.
	 */
	public static String joinNames(ArrayList<String> names) {
        String value = "";
	     for (int i = 0; i < names.size(); i++) {
    	    if (i > 0) value += "->";
    	    value += names.get(i);
    	}
	     return value;
    }
	
	/**
	 * Throws when startPoint is null; endClosure does the same when endPoint is null.
	 */
	public final Double startClosure()
    {
    	return GeoMath.TWO_PI - startPoint.startWireAngle;
    }
    public final Double endClosure()
    {
    	return GeoMath.TWO_PI - endPoint.endWireAngle;
    }

    public final Double closureDiff()
    {
        return GeoMath.TWO_PI - residualGap();
    }

    /**
     * NaN if either startWireAngle is NaN; both points must be set.
     */
    public final Double residualGap() {
        return Math.abs(startPoint.startWireAngle - endPoint.startWireAngle);
    }
    public final int endDirection() {
        if (endPoint != null)
            return endPoint.direction;
        return TurnKind.unknown;
    }

    public final int startDirection() {
        if (startPoint != null)
            return startPoint.direction;
        return TurnKind.unknown;
    }

    public final int startAngleKind() {
        if (startPoint != null)
            return startPoint.angleKind();
        return AngleKind.none;
    }
    public final int endAngleKind() {
        if (endPoint != null)
            return endPoint.angleKind();
        return AngleKind.none;

    }
    /**
     * Both adjust calls must run first: applyAdjustment uses averageSpacing, which reads the
     * adjustedSpacing they set. The second step runs only with both points.
     */
    public final void adjust() {
        if (startPoint != null) {
            startPoint.adjust();
        }
        if (endPoint != null) {
            endPoint.adjust();
        }
        
        if (startPoint!=null && endPoint!=null) {
            Double averageSpacing = averageSpacing();
            if (startPoint != null) {
                startPoint.applyAdjustment(averageSpacing);
            }
            if (endPoint != null) {
            	endPoint.applyAdjustment(averageSpacing);
            }
        }
    }
    public final Double startResidual() {
        if (startPoint != null)
            return startPoint.startWireAngle;
        return Double.NaN;


    }
    public final Double endResidual()
    {
        if (endPoint != null)
            return endPoint.startWireAngle;
        return Double.NaN;

    }
    public final Boolean hasBothEnds() {

        return startPoint != null && endPoint != null;
    }
    
    /**
     * Mean of the two adjustedSpacing values, or the one that is not NaN: 100.0 and 100.2 give
     * 100.1.
     */
    private Double averageSpacing() {
        Double s1 = Double.NaN;
        Double s2 = Double.NaN;
        if (startPoint != null)
            s1 = startPoint.adjustedSpacing;
        if (endPoint != null)
            s2 = endPoint.adjustedSpacing;
        // Double.equals counts NaN as equal to NaN, so these checks catch unset spacings that ==
        // would miss. When both spacings are NaN, s1 is returned, so the result is NaN.
        if (s2.equals(Double.NaN))
            return s1;
        if (s1.equals(Double.NaN))
            return s2;
        return (s1 + s2) / 2.0;


    }
}
