package com.soldelio.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import com.soldelio.pocket.PocketHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Connection survey through two shaft wires (connection triangles above and below), with the app's labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class ConnectionReportTest {
    /** A wire's name as the app gives it: the shaft mark and A (20) or B (21). */
    private static String wire(int side) {
        return "1" + CellGrouper.text(3) + "_" + CellGrouper.text(side);
    }

    private static TraversePoint side(boolean surface, double near, double far, ArrayList<String> aliases) {
        TraversePoint p = new TraversePoint();
        ArrayList<String> stations = new ArrayList<>(Arrays.asList(wire(20), wire(21), "K"));
        ArrayList<Double> angles = new ArrayList<>(Arrays.asList(0.0, 2.0, surface ? 90.0 : 270.0));
        ArrayList<Double> distances = new ArrayList<>(Arrays.asList(near, far, 50.0));
        if (surface) p.loadFromLists(stations, angles, distances, aliases);
        else p.loadFromListsChecked(stations, angles, distances, aliases);
        return p;
    }

    /** Bearing from one point to another, degrees clockwise from north (x east, y north). */
    private static double bearing(double[] from, double[] to) {
        return (Math.toDegrees(Math.atan2(to[0] - from[0], to[1] - from[1])) + 360) % 360;
    }

    /** Readings at a station: directions with the circle turned by orientation, in ascending order. */
    private static TraversePoint observe(double[] station, double orientation, String[] names,
                                         double[][] targets, boolean surface, ArrayList<String> aliases) {
        ArrayList<String> stations = new ArrayList<>();
        ArrayList<Double> angles = new ArrayList<>();
        ArrayList<Double> distances = new ArrayList<>();
        for (int i = 0; i < targets.length; i++) {
            double direction = (bearing(station, targets[i]) - orientation + 360) % 360;
            int at = 0;
            while (at < angles.size() && angles.get(at) < direction) at++;
            stations.add(at, names[i]);
            angles.add(at, direction);
            distances.add(at, Math.hypot(targets[i][0] - station[0], targets[i][1] - station[1]));
        }
        TraversePoint p = new TraversePoint();
        if (surface) p.loadFromLists(stations, angles, distances, aliases);
        else p.loadFromListsChecked(stations, angles, distances, aliases);
        return p;
    }

    @Test
    public void closingAngleCarriesTheBearingDownTheShaft() {
        // Wires A (0,0) and B (5,0). Surface station (-30,-1) sights K1 (-100,-50); underground
        // station (-40,1) sights K2 (120,60). The angle carried from K1 to K2 is
        // bearing(C'->K2) - bearing(C->K1) + 180° = 14.750568° = 14°45'02.04".
        double[] a = {0, 0}, b = {5, 0};
        String[] names = {wire(20), wire(21), "K"};
        ArrayList<String> aliases = new ArrayList<>();
        TraverseLeg leg = new TraverseLeg();
        leg.startPoint = observe(new double[]{-30, -1}, 37, names, new double[][]{a, b, {-100, -50}}, true, aliases);
        leg.endPoint = observe(new double[]{-40, 1}, 123, names, new double[][]{a, b, {120, 60}}, false, aliases);
        leg.number = 3;
        leg.adjust();
        ReportBuilder builder = new ReportBuilder();
        builder.addSection(leg);
        String report = builder.buildReport(new ReportSettings());

        assertTrue(report, report.contains(CellGrouper.text(44) + " 14.450204"));
        assertTrue(report, report.contains(CellGrouper.text(28) + "3" + CellGrouper.text(29)));
        // Wire spacing from either station: 5.0000 m, so the difference is 0.0 mm.
        assertTrue(report, report.contains(CellGrouper.text(7) + " " + CellGrouper.text(8) + " 5.0000 " + CellGrouper.text(9)));
        assertTrue(report, report.contains(CellGrouper.text(6) + " " + CellGrouper.text(8) + " 5.0000 " + CellGrouper.text(9)));
        assertTrue(report, report.contains(CellGrouper.text(27) + " 0.0  1.0mm\r\n"));
        // a/c = 30.0167 / 5 = 6.00 is over the 1.5 limit and flagged.
        assertTrue(report, report.contains(CellGrouper.text(25) + " 6.00 1.5" + CellGrouper.text(13)));
    }

    @Test
    public void spacingDifferenceOverItsLimitIsFlagged() {
        // Wires 2° apart at 10 m and 15 m above, 4 m and 9.02 m below: spacings
        // sqrt(a² + b² - 2ab cos 2°) = 5.0182 m and 5.0244 m differ by 6.1 mm.
        ArrayList<String> aliases = new ArrayList<>();
        TraverseLeg leg = new TraverseLeg();
        leg.startPoint = side(true, 10.0, 15.0, aliases);
        leg.endPoint = side(false, 4.0, 9.02, aliases);   // c = 5.0244 m below
        leg.adjust();
        ReportBuilder builder = new ReportBuilder();
        builder.addSection(leg);
        String report = builder.buildReport(new ReportSettings());
        assertTrue(report, report.contains(CellGrouper.text(27) + " 6.1  1.0mm" + CellGrouper.text(13)));
    }

    @Test
    public void routeNamesGroupByWellAndIndex() {
        String well = "1" + CellGrouper.text(3), above = well + CellGrouper.text(4) + "2_3";
        assertEquals(well, CellGrouper.routeKey(above));
        assertEquals(3, (int) CellGrouper.parseIndex(above));
        assertEquals(CellGrouper.normalize(above), CellGrouper.normalize(well + CellGrouper.text(5) + "2_3"));
        assertFalse(CellGrouper.normalize(above).equals(CellGrouper.normalize("2" + CellGrouper.text(3) + CellGrouper.text(4) + "2_3")));
    }
}
