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

    public Double xCoordinate = 0.00;
    public Double yCoordinate = 0.00;
    public Double height = 0.00;

    private Double tolerance = 0.00;

    public Double deviation = 0.00;



    /**
     * A zero or negative height counts as missing.
     */
    public final Boolean hasHeight() {
        return height > 0;
    }

    public final ArrayList<CheckResult> getIssues() {
        final ArrayList<CheckResult> items = new ArrayList<CheckResult>();

        // Only the first problem is reported, in the order height, x, y. A height issue hides any
        // coordinate issue.
        if (height == null || height <= 0) {
            final CheckResult mm = new CheckResult();
            mm.fromIndex = station.station.traverseId;
            mm.code = 0;
            mm.message = TraverseChecks.getDistanceMessage(46);
            mm.pointName = pointName;
            items.add(mm);
        } else {
            if (xCoordinate == null || xCoordinate < 0) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = station.station.traverseId;
                mm.message = TraverseChecks.getDistanceMessage(47);
                mm.code = 0;
                mm.pointName = pointName;
                items.add(mm);
            } else {
                if (yCoordinate == null || yCoordinate < 0) {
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
    public final Double getOffset() {
        // yCoordinate is taken in radians: height 100 and y 0.01 give about 1.0. The absolute
        // value means the result is never negative.
        return Math.abs(height * Math.sin(yCoordinate));
    }

}
