/*
 * Delivers x, y, z and a as boxed Doubles, separately for point A and for point B.
 */
package com.soldelio.pocket.core.measure.callback;

public interface CoordinateCallback {
    void onPointA(Double x, Double y, Double z, Double a);

    void onPointB(Double x, Double y, Double z, Double a);
}
