/*
 * Holds WeightedPair objects; match pairs each left point with the right point of the same name,
 * matched case-insensitively after trimming, and stores copies of both.
 */
package com.soldelio.geodesy.adjust;

import java.util.ArrayList;

public final class PairList {
    public ArrayList<WeightedPair> pairs;

    public static PairList match(PointSet left, PointSet right,
            Integer targetMatches) {
        PairList pairs = new PairList();

        try {
            for (int i = 0; i < left.points.size(); i += 1) {

                try {
                    Point3D from = left.getPoint(i);
                    // A point that throws is skipped. The limit is checked only after an add, so
                    // targetMatches 3 stops after the third match and 0 still yields one pair.
                    Point3D to = right.findPoint(from.name);
                    if (to != null) {
                        pairs.addPair(new WeightedPair(from.copy(), to.copy()));
                        if (pairs.pairs.size() >= targetMatches) {
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
            return pairs;
        } catch (Exception e) {
            return null;
        }
    }

    public final WeightedPair getPair(int index) {
        if (index < 0 || index >= this.pairs.size()) {
            return null;
        }
        return this.pairs.get(index);
    }

    private void addPair(WeightedPair value) {
        this.pairs.add(value);
    }

    /**
     * Adds the same WeightedPair references, not copies.
     */
    public final void addAllPairs(PairList pairs) {
        for (int i = 0; i < pairs.pairs.size(); i += 1) {
            this.addPair(pairs.getPair(i));
        }
    }

    public PairList() {
        this.pairs = new ArrayList<WeightedPair>();
    }

}
