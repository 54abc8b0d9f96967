/*
 * Checks Estimator.averageOf on repeated sets of ClosurePoint readings. Symmetric sets average to
 * their centre, and each component is averaged only over the sets where it is present.
 */
package com.soldelio.geodesy.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class EstimatorTest {
    @Test
    public void leastSquaresMeanOfRepeatedSets() {
        // Three sets symmetric about 120°, 90°, 50 m: the adjusted mean is the centre.
        ArrayList<ClosurePoint> sets = new ArrayList<>(Arrays.asList(
                new ClosurePoint(119.999, 90.001, 50.003, 49.99),
                new ClosurePoint(120.000, 90.000, 50.000, 50.00),
                new ClosurePoint(120.001, 89.999, 49.997, 50.01)));
        ClosurePoint mean = Estimator.averageOf(sets, 1e-6);
        assertEquals(120.0, mean.x, 1e-9);
        assertEquals(90.0, mean.y, 1e-9);
        assertEquals(50.0, mean.scale, 1e-9);
        assertEquals(50.0, mean.xy, 1e-9);
        // No set carries an azimuth, so the mean has none.
        assertNull(mean.azimuth);
    }

    @Test
    public void missingReadingsAreLeftOutOfTheirMean() {
        ArrayList<ClosurePoint> sets = new ArrayList<>(Arrays.asList(
                new ClosurePoint(10.0, 90.0, 20.0, null),
                new ClosurePoint(10.2, null, 20.4, null)));
        ClosurePoint mean = Estimator.averageOf(sets, 1e-6);
        // x is (10.0 + 10.2) / 2 = 10.1, and y comes from the first set's 90 alone. xy is null in
        // both sets, so it stays null.
        assertEquals(10.1, mean.x, 1e-9);
        assertEquals(90.0, mean.y, 1e-9);
        assertEquals(20.2, mean.scale, 1e-9);
        assertNull(mean.xy);
    }
}
