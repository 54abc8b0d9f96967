package com.soldelio.model;

import java.util.ArrayList;

/** 测量对象 */
public final class Observation {
    /**
     * One face reading of a station. station must refer to a Sight that was added to a Traverse
     * before getIssues is called.
     */
    public Sight station = null;
    // 点名
    String pointName = "";

    public Double horizontalAngle = 0.00;
    public Double verticalAngle = 0.00;
    public Double slopeDistance = 0.00;

    private Double tolerance = 0.00;

    public Double deviation = 0.00;



    /**
     * A zero or negative distance counts as missing.
     */
    public final Boolean hasDistance() {
        return slopeDistance > 0;
    }

    public final ArrayList<CheckResult> getIssues() {
        final ArrayList<CheckResult> items = new ArrayList<CheckResult>();

        // Only the first problem is reported, in the order distance, horizontal, vertical. A distance
        // issue hides any angle issue.
        if (slopeDistance == null || slopeDistance <= 0) {
            final CheckResult mm = new CheckResult();
            mm.fromIndex = station.station.traverseId;
            mm.code = 0;
            mm.message = TraverseChecks.getDistanceMessage(46);
            mm.pointName = pointName;
            items.add(mm);
        } else {
            if (horizontalAngle == null || horizontalAngle < 0) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = station.station.traverseId;
                mm.message = TraverseChecks.getDistanceMessage(47);
                mm.code = 0;
                mm.pointName = pointName;
                items.add(mm);
            } else {
                if (verticalAngle == null || verticalAngle < 0) {
                    final CheckResult mm = new CheckResult();
                    mm.fromIndex = station.station.traverseId;
                    mm.code = 0;
                    mm.message = TraverseChecks.getDistanceMessage(48);
                    mm.pointName = pointName;
                    items.add(mm);
                }
            }
        }

        return items;
    }
    /** 正弦偏移量*/
    public final Double horizontalDistance() {
        // verticalAngle is taken in radians: distance 100 and angle 0.01 give about 1.0. The absolute
        // value means the result is never negative.
        return Math.abs(slopeDistance * Math.sin(verticalAngle));
    }

}
