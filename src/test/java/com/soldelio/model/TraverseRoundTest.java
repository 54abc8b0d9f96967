/*
 * Tests one closed traverse round through three layers. Traverse turns face-left and face-right
 * sights into angles, misclosures, 2C and distance differences; Traverse2 takes rounds for the
 * route check and for coordinates; TraverseChecks compares repeated sets with their tolerances.
 * Check results are collected as items in a ReportBuilder and picked out by code.
 * TraverseChecks.distanceMessages is static, so it is filled before each test and emptied after,
 * which keeps the message indices the same from test to test.
 */
package com.soldelio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.geodesy.adjust.ValueTable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One round on station A - B - A(闭), both faces, directions in degrees and distances in metres.
 * B's right face reads 6" past left + 180° (2C = -6"), and the closing sight on A reads 12" past
 * the opening one on both faces.
 */
public class TraverseRoundTest {
    private static final double SECOND = 1.0 / 3600.0;

    @Before
    public void messages() {
        // The app loads the check messages from its resources; here each is its own index.
        for (int i = 0; i < 62; i++) TraverseChecks.distanceMessages.add("<" + i + ">");
    }

    @After
    public void clear() {
        TraverseChecks.distanceMessages.clear();
    }

    private static Traverse round() {
        Traverse t = new Traverse();
        // As the values are laid out here, each sight is a name, then the left-face direction,
        // zenith angle and distance, then the same three on the right face.
        t.addStation(Sight.create("A", 10.0, 90.0, 100.0, 190.0, 270.0, 100.0));
        t.addStation(Sight.create("B", 100.0, 89.0, 50.0, 280.0 + 6 * SECOND, 271.0 + 4 * SECOND, 50.002));
        t.addStation(Sight.create("A(闭)", 10.0 + 12 * SECOND, 90.0, 100.0, 190.0 + 12 * SECOND, 270.0, 100.0));
        return t;
    }

    private static CheckResult find(ReportBuilder report, int code) {
        for (CheckResult item : report.items) {
            if (item.code == code) return item;
        }
        return null;
    }

    @Test
    public void roundGivesAnglesClosureAndTwoCThroughTheRouteCheck() {
        Traverse t = round();
        assertTrue(t.isClosed());
        assertEquals(12.0, t.getAzimuthMisclosure(), 1e-6);
        assertEquals(12.0, t.getAngleMisclosure(), 1e-6);
        // Orientation: mean of A's opening (10°) and closing (10°00'06" face mean) directions.
        ArrayList<Double> angles = t.computeAngles();
        assertEquals(0.0, angles.get(0), 1e-9);
        // B's face mean is 100°00'03" and the orientation is 10°00'06", which leaves 89°59'57".
        assertEquals(100.0 + 3 * SECOND - (10.0 + 6 * SECOND), angles.get(1), 1e-7);
        assertEquals(0.0, angles.get(2), 1e-9);
        // The same angle in packed degrees-minutes-seconds form: 89.5957 stands for 89°59'57".
        assertEquals(89.5957, t.getCorrectedAngles().get(1), 1e-6);
        // B's left reading of 100° less its right reading of 280°00'06" minus 180° gives -6". The
        // distance difference is 50.002 - 50.000 m = 2 mm.
        assertEquals(-6.0, t.legs.get(1).angleError(), 1e-6);
        assertEquals(2.0, t.legs.get(1).angularCorrection(), 1e-6);
        assertEquals(2.0, t.legs.get(1).slopeDistanceDiffMm(), 1e-6);

        Traverse2 route = new Traverse2();
        route.addStation(t);
        ReportConfig config = new ReportConfig();
        config.checkTwoC = true;
        config.twoCLimit = 5.0;       // seconds
        ReportBuilder detail = new ReportBuilder();
        ReportBuilder summary = new ReportBuilder();
        route.check(config, detail, summary);

        // With the 2C limit at 5", B's -6" is filed under code 203 and flagged as over the limit.
        CheckResult over = find(detail, 203);
        assertEquals("B", over.pointName);
        assertEquals(-6.0, over.value, 1e-6);
        assertTrue(over.isOverLimit());
        assertEquals("1. B <53> -6\"  超过 5.0\"", detail.toText());
        CheckResult worst = find(summary, 203);
        assertEquals(-6.0, worst.value, 1e-6);
        // fromIndex 1 points at B, the second station of the round.
        assertEquals(1, (int) worst.fromIndex);
    }

    @Test
    public void closureIsReportedOnlyOverItsLimit() {
        Traverse t = round();
        ReportConfig config = new ReportConfig();
        config.checkClosure = true;
        config.closureLimit = 10.0;   // seconds
        ReportBuilder report = new ReportBuilder();
        t.checkLeg(config, report, "A", 1);
        // The 12" misclosure is over the 10" limit, so exactly one item is written.
        assertEquals(1, report.items.size());
        assertEquals(201, (int) report.items.get(0).code);
        assertEquals(12.0, report.items.get(0).value, 1e-6);

        config.closureLimit = 15.0;
        report = new ReportBuilder();
        t.checkLeg(config, report, "A", 2);
        assertTrue(report.items.isEmpty());

        config.checkClosure = false;
        config.closureLimit = 10.0;
        // report is still the empty one from the call above; with the check switched off, nothing
        // is added even though 12" is over the limit.
        t.checkLeg(config, report, "A", 1);
        assertTrue(report.items.isEmpty());
    }

    @Test
    public void coordinatesCorrectForCurvatureAndRefraction() {
        // A level sight of 100 m to A and a 10° upward sight of 50 m to B; instrument 1.6 m,
        // targets 1.5 m, k = 0.14, R = 6371 km. Horizontal distance s·cos α; height s·sin α plus
        // (1 - k)·D² / 2R plus 0.1 m.
        Traverse t = new Traverse();
        t.addStation(Sight.create("A", 10.0, 90.0, 100.0, 190.0, 270.0, 100.0));
        t.addStation(Sight.create("B", 100.0, 80.0, 50.0, 280.0, 280.0, 50.0));
        t.addStation(Sight.create("A(闭)", 10.0, 90.0, 100.0, 190.0, 270.0, 100.0));
        Traverse2 route = new Traverse2();
        route.addStation(t);
        ValueTable targetHeights = new ValueTable();
        targetHeights.setValue("A", 1.5);
        targetHeights.setValue("B", 1.5);
        route.computeCoordinates(0.14, 6371000.0, true, targetHeights, 1.6);

        // The closing sight on A adds no point of its own.
        assertEquals(Arrays.asList("A", "B"), route.pointNames);
        // B's direction of 100° less A's 10° gives 90°.
        assertEquals(90.0, route.meanAzimuths.get(1), 1e-9);
        assertEquals(100.0, route.eastings.get(0), 1e-6);
        assertEquals(0.1 + 0.86 * 100 * 100 / (2 * 6371000.0), route.northings.get(0), 1e-7);
        // As the expected values show, eastings holds the horizontal distance and northings the
        // height. For B, 50·cos 10° = 49.240388, and the height is 50·sin 10° = 8.682409, plus
        // 0.86·49.24²/(2R) ≈ 0.000164, plus 0.1, giving 8.782573.
        assertEquals(49.240388, route.eastings.get(1), 1e-4);
        assertEquals(8.782573, route.northings.get(1), 1e-5);
    }

    @Test
    public void setsOfARoundAreComparedAgainstTheirTolerances() {
        ArrayList<ClosurePoint> sets = new ArrayList<>(Arrays.asList(
                new ClosurePoint(10.0, 90.0, 100.000, 99.990),
                new ClosurePoint(10.001, 90.0, 100.002, 99.992)));
        RouteResult angles = TraverseChecks.checkAngles(sets, 3.0);   // 0.001° = 3.6"
        // The 3.6" difference is over the 3" tolerance, so the angle check fails and its message
        // names the difference. The 2 mm distance difference passes at a tolerance of 3 but fails
        // at 1.
        assertFalse(angles.passed);
        assertTrue(angles.message.contains("3.6"));
        assertTrue(TraverseChecks.checkDistances(sets, 3.0).passed);  // 2 mm
        assertFalse(TraverseChecks.checkDistances(sets, 1.0).passed);

        sets.set(1, new ClosurePoint(null, 90.0, null, null));
        // With the second set's angle gone, only one angle is left to compare, and the check does
        // not pass.
        assertFalse(TraverseChecks.checkAngles(sets, 3.0).passed);
    }

    @Test
    public void aMissingSetAmongThreeIsLeftOutOfTheComparison() {
        ArrayList<ClosurePoint> sets = new ArrayList<>(Arrays.asList(
                new ClosurePoint(10.0, 90.0, 100.000, 99.990),
                new ClosurePoint(null, 90.0, null, null),
                new ClosurePoint(10.0005, 90.0, 100.001, 99.991)));
        // The null middle set is skipped, so only the first and third sets are compared, and both
        // of their differences are under 3.
        assertTrue(TraverseChecks.checkAngles(sets, 3.0).passed);      // 1.8"
        assertTrue(TraverseChecks.checkDistances(sets, 3.0).passed);   // 1 mm
    }
}
