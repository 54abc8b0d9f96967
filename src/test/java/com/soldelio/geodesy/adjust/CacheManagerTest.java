package com.soldelio.geodesy.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Known points in site coordinates; the instrument measures them in its own frame, which is the
 * site frame moved to P1 and turned 30°. P5 is not measured: its instrument coordinates come from
 * the adjusted transform. By hand: P5 - P1 = (30, 30, 0), turned 30°: (30cos30 - 30sin30,
 * 30sin30 + 30cos30, 0) = (10.980762, 40.980762, 0), at 75° from the easting axis.
 */
public class CacheManagerTest {
    private static final double[][] SITE = {{100, 200, 10}, {150, 200, 10}, {100, 260, 12}, {160, 250, 11}, {130, 230, 10}};

    private static CacheManager measured(int count) {
        CacheManager cache = new CacheManager();
        double turn = Math.toRadians(30);
        for (int i = 0; i < SITE.length; i++) {
            String name = "P" + (i + 1);
            cache.register(new Point3D(name, SITE[i][0], SITE[i][1], SITE[i][2]));
            double dx = SITE[i][0] - 100, dy = SITE[i][1] - 200, dz = SITE[i][2] - 10;
            if (i < count) {
                cache.enqueue(new Point3D(name, Math.cos(turn) * dx - Math.sin(turn) * dy,
                        Math.sin(turn) * dx + Math.cos(turn) * dy, dz));
            }
        }
        cache.rebuild();
        return cache;
    }

    private static void assertP5(Point3D p) {
        assertEquals(10.980762, p.easting, 1e-6);
        assertEquals(40.980762, p.northing, 1e-6);
        assertEquals(0.0, p.height, 1e-6);
        assertEquals(Math.toRadians(75), p.azimuth, 1e-9);
    }

    @Test
    public void sevenParameterTransformFromFourKnownPoints() {
        assertP5(measured(4).get("P5"));
    }

    @Test
    public void aPointBelowTheStationIsSightedDownwards() {
        // P6 lies 10 m below P1, 42.43 m away: zenith angle 90° + atan(10 / 42.43) = 103.26°.
        CacheManager cache = measured(4);
        cache.register(new Point3D("P6", 130, 230, 0));
        Point3D p = cache.get("P6");
        assertEquals(-10.0, p.height, 1e-6);
        assertEquals(Math.PI / 2 + Math.atan(10 / Math.hypot(30, 30)), p.elevation, 1e-9);
    }

    @Test
    public void similarityTransformFromThreeAndNoneFromOne() {
        assertP5(measured(3).get("P5"));
        assertNull(measured(1).get("P5"));
    }
}
