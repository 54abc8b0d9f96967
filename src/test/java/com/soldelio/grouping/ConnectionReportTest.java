package com.soldelio.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Connection triangle on two shaft wires W1, W2: from the surface station W1 is 10 m and W2 15 m
 * away, 2° apart; from the underground station W1 is 4 m and W2 9.0138 m away, 2° apart. The
 * wire spacing is then c = sqrt(a² + b² - 2ab cos 2°): 5.0182 m above, 5.0182 m below.
 */
public class ConnectionReportTest {
    @Before
    public void labels() {
        // The app loads these labels from its resources; here each is its own index.
        for (int i = 0; i < 48; i++) CellGrouper.names.add("<" + i + ">");
    }

    @After
    public void clear() {
        CellGrouper.names.clear();
    }

    private static TraversePoint side(boolean surface, double near, double far, ArrayList<String> aliases) {
        TraversePoint p = new TraversePoint();
        ArrayList<String> stations = new ArrayList<>(Arrays.asList("<3><20>W1", "<3><20>W2", "K"));
        ArrayList<Double> angles = new ArrayList<>(Arrays.asList(0.0, 2.0, surface ? 90.0 : 270.0));
        ArrayList<Double> distances = new ArrayList<>(Arrays.asList(near, far, 50.0));
        if (surface) p.loadFromLists(stations, angles, distances, aliases);
        else p.loadFromListsChecked(stations, angles, distances, aliases);
        return p;
    }

    @Test
    public void reportListsWireSpacingRatiosAndTheirDifference() {
        ArrayList<String> aliases = new ArrayList<>();
        TraverseLeg leg = new TraverseLeg();
        leg.startPoint = side(true, 10.0, 15.0, aliases);
        leg.endPoint = side(false, 4.0, 9.0138, aliases);
        leg.number = 3;
        leg.adjust();
        ReportBuilder builder = new ReportBuilder();
        builder.addSection(leg);
        String report = builder.buildReport(new ReportSettings());

        assertTrue(report, report.contains("<28>3<29>"));
        assertTrue(report, report.contains("<7> <8> 5.0182 <9>"));
        assertTrue(report, report.contains("<6> <8> 5.0182 <9>"));
        // a/c: 10 / 5.0182 = 1.99 is over 1.5 and flagged; 4 / 5.0182 = 0.80 is not.
        assertTrue(report, report.contains("<25> 1.99 1.5<13>"));
        assertTrue(report, report.contains("<26> 0.80  1.5\r\n"));
        // Spacing below minus above: -0.1 mm, within 1 mm.
        assertTrue(report, report.contains("<27> -0.1  1.0mm\r\n"));
        // Both ends present: a closing angle is summarised.
        assertTrue(report, report.contains("<40>1<41>"));
    }

    @Test
    public void spacingDifferenceOverItsLimitIsFlagged() {
        ArrayList<String> aliases = new ArrayList<>();
        TraverseLeg leg = new TraverseLeg();
        leg.startPoint = side(true, 10.0, 15.0, aliases);
        leg.endPoint = side(false, 4.0, 9.02, aliases);   // c = 5.0244 m below
        leg.adjust();
        ReportBuilder builder = new ReportBuilder();
        builder.addSection(leg);
        String report = builder.buildReport(new ReportSettings());
        assertTrue(report, report.contains("<27> 6.1  1.0mm<13>"));
    }

    @Test
    public void routeNamesGroupByWellAndIndex() {
        CellGrouper.names.set(4, "上");
        CellGrouper.names.set(5, "下");
        assertEquals("1井", CellGrouper.routeKey("1井上2_3"));
        assertEquals(3, (int) CellGrouper.parseIndex("1井上2_3"));
        assertEquals(CellGrouper.normalize("1井上2_3"), CellGrouper.normalize("1井下2_3"));
        assertFalse(CellGrouper.normalize("1井上2_3").equals(CellGrouper.normalize("2井上2_3")));
    }
}
