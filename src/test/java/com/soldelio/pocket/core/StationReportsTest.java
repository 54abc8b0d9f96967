/*
 * Tests StationReports in two ways. extractSeries reads a Traverse2 of repeated Traverse set-ups
 * into parallel lists of point names, distances and angles, averaging each point's distance over
 * the set-ups. toHtmlTable turns comparison rows, given as a list or as newline-separated text,
 * into one HTML table.
 */
package com.soldelio.pocket.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.model.Sight;
import com.soldelio.model.Traverse;
import com.soldelio.model.Traverse2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The connection-survey report's averaging of repeated station set-ups and its table. */
public class StationReportsTest {

    /** One set-up sighting A and B level, at the given slope distances. */
    private static Traverse setUp(double toA, double toB) {
        Traverse station = new Traverse();
        // Each sight gets its distance in two argument places, so both copies carry the same
        // value.
        station.addStation(Sight.create("A", 0.0, 90.0, toA, 180.0, 270.0, toA));
        station.addStation(Sight.create("B", 90.0, 90.0, toB, 270.0, 270.0, toB));
        return station;
    }

    @Test
    public void repeatedSetUpsAverageTheirDistancesPointByPoint() {
        Traverse2 leg = new Traverse2();
        leg.addStation(setUp(100.0, 50.0));
        leg.addStation(setUp(102.0, 52.0));
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Double> distances = new ArrayList<>();
        ArrayList<Double> angles = new ArrayList<>();

        // The three lists are output parameters that extractSeries fills.
        StationReports.extractSeries(leg, names, distances, angles);

        assertEquals(Arrays.asList("A", "B"), names);
        // Worked: A is 100 and 102 over the two set-ups, mean 101; B is 50 and 52, mean 51.
        assertEquals(101.0, distances.get(0), 1e-9);
        assertEquals(51.0, distances.get(1), 1e-9);
        assertEquals(2, angles.size());
    }

    @Test
    public void aSetUpWithoutADistanceLeavesNoSeries() {
        Traverse2 leg = new Traverse2();
        leg.addStation(setUp(100.0, 50.0));
        // A zero distance for B in the second set-up makes extractSeries fill none of the lists,
        // not merely drop B.
        leg.addStation(setUp(102.0, 0.0));
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Double> distances = new ArrayList<>();
        ArrayList<Double> angles = new ArrayList<>();

        StationReports.extractSeries(leg, names, distances, angles);

        assertTrue(names.isEmpty());
        assertTrue(distances.isEmpty());
        assertTrue(angles.isEmpty());
    }

    @Test
    public void comparisonRowsBecomeOneTableRowEach() {
        // The same rows are given as a list here and below as newline-separated text with a
        // trailing newline, and both forms must produce identical HTML.
        String html = StationReports.toHtmlTable(Arrays.asList("井名称 1井", "独立次数 2"));
        assertTrue(html, html.startsWith("<table"));
        assertTrue(html, html.contains("1井"));
        assertTrue(html, html.contains("独立次数"));
        assertEquals(StationReports.toHtmlTable("井名称 1井\n独立次数 2\n"), html);
    }
}
