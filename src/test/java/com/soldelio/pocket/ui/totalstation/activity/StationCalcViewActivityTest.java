package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openList;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.opened;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.measuringScreen;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.repeatTime;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.stationWithTolerance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldelio.pocket.ui.totalstation.MeasureTestSupport;
import com.soldelio.grouping.CellGrouper;
import com.soldelio.model.TraverseChecks;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.business.station.StationListActionsTest;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStation1Activity;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStationTest;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.totalstation.measure2.LineDistFragment;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The station report from the hub's menu: a round measured on the hub that does not close is flagged; a connection survey carries its bearing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationCalcViewActivityTest {

    /** The station report that the hub's more menu opens. */
    private static StationCalcViewActivity stationReport(BaseMeasureActivity hub) {
        hub.headerView.moreFunctionButton.performClick();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (hub.getString(R.string.survey_station_report).equals(((TextView) sheet.getChildAt(i)).getText().toString())) {
                sheet.getChildAt(i).performClick();
            }
        }
        return Robolectric.buildActivity(StationCalcViewActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    /**
     * A traverse station made from the round's list (sighting A, B and A's closure; railway 二等,
     * 0.5″: closure within 4″), each sight measured both faces in the hub's angle-and-distance
     * round against the stand-in: A 0° / 180°, B 90° / 270°, the closure 0°00′09″ / 180°00′07″.
     * The hub's menu report closes the round by +9″ on the left face and +7″ on the right.
     */
    @Test
    @Config(qualifiers = "h1400dp")
    public void theHubsReportShowsTheClosureOfARoundMeasuredOnTheInstrument() throws Exception {
        GeoComStandIn total = connect(new GeoComStandIn());
        current("leica", "ts16");
        repeatTime("1");
        SurveyStation station = stationWithTolerance();
        MeasureDXActivity hub = openHub(round(), station);
        double seconds = Math.toRadians(1 / 3600.0);
        double[][] faces = {{0, Math.PI}, {Math.PI / 2, 3 * Math.PI / 2}, {9 * seconds, Math.PI + 7 * seconds}};
        RecyclerView sights = hub.findViewById(R.id.swipe_target);
        String[] picked = new String[faces.length];
        for (int i = 0; i < faces.length; i++) {
            sights.scrollToPosition(i);
            sights.measure(0, 0);
            sights.layout(0, 0, 480, 1600);
            sights.findViewHolderForAdapterPosition(i).itemView.performClick();
            picked[i] = hub.headerView.pointNameText.getText().toString();
            total.readings(faces[i][0], 1.5, 100.0);
            // each page reads the EDM set-up afresh, which measuringScreen waits for
            total.requests.clear();
            LineDistFragment screen = measuringScreen(hub, 6, R.id.btn_survey_left, total);
            screen.getView().findViewById(R.id.btn_survey_left).performClick();
            await(() -> screen.currentRecord.leftSlopeDistance != null);
            total.readings(faces[i][1], 2 * Math.PI - 1.5, 100.0);
            screen.getView().findViewById(R.id.btn_survey_right).performClick();
            await(() -> screen.currentRecord.rightSlopeDistance != null);
            shadowOf(hub).receiveResult(screen.getActivity().getIntent(), Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        }
        // the hub names each sight picked, the closure by its mark
        assertEquals(java.util.Arrays.asList("A", "B", "A(闭)"), java.util.Arrays.asList(picked));

        StationCalcViewActivity report = stationReport(hub);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // the check page's rows: check item, measured value, limit
        RecyclerView checks = report.checkFragment.getView().findViewById(R.id.swipe_target);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < checks.getAdapter().getItemCount(); i++) {
            checks.scrollToPosition(i);
            checks.measure(0, 0);
            checks.layout(0, 0, 480, 1600);
            View row = checks.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.tv_check_item)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_survey_value)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_tolerance_value)).getText());
        }
        assertTrue(rows.toString(), rows.contains(TraverseChecks.getDistanceMessage(33) + " | 9.0 | 4"));
        assertTrue(rows.toString(), rows.contains(TraverseChecks.getDistanceMessage(34) + " | 7.0 | 4"));
    }

    @Test
    public void aStationWithNothingMeasuredListsTheMissingRound() {
        // a station the round's list made, its report opened from the hub before any reading
        StationCalcViewActivity activity = stationReport(openHub(round(), MeasureTestSupport.hubStation("R1")));

        // the check tab lists the one item, a notice with no measured value, without failing on it
        assertEquals(1, activity.calcResult.items.size());
        assertEquals(Integer.valueOf(1), activity.calcResult.items.get(0).code);
    }

    /** Bearing from one point to another, degrees clockwise from north (x east, y north). */
    private static double bearing(double[] from, double[] to) {
        return (Math.toDegrees(Math.atan2(to[0] - from[0], to[1] - from[1])) + 360) % 360;
    }

    /** Opens the hub of the named station from the round's list, as a tap on its row does. */
    private static MeasurePMLXCLActivity hub(Intent stationsIntent, String name) {
        StationListActivity list = openList(StationListActivity.class, stationsIntent);
        int row = 0;
        while (RoutePointScreensTest.find(StationListActionsTest.row(list, row), name) == null) row++;
        StationListActionsTest.row(list, row).performClick();
        return opened(list, MeasurePMLXCLActivity.class);
    }

    private static String dms(double degrees) {
        long tenths = Math.round(degrees * 36000);
        return String.format(Locale.ROOT, "%03d°%02d′%04.1f″", tenths / 36000, tenths / 600 % 60, tenths % 600 / 10.0);
    }

    /**
     * One round of both faces on each target, from the station at the given place, its circle
     * turned by orientation (the closure point repeats the first): the directions typed in the
     * angle hand book that the hub's survey menu opens; the distances, which neither hand book
     * takes for every target, stored on the records the hand book made, as the instrument would.
     */
    private static void typeRound(MeasurePMLXCLActivity hub, double[] at, double orientation, String[] names, double[][] targets) {
        RecyclerView list = MeasureTestSupport.handBook(hub, 0, 3200);
        double[] distances = new double[list.getAdapter().getItemCount()];
        String[] codes = new String[distances.length];
        for (int position = 0; position < distances.length; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            TextView name = row.findViewById(R.id.tv_point_name);
            for (int i = 0; name != null && i < names.length; i++) {
                if (!name.getText().toString().replace("(闭)", "").equals(names[i])) continue;
                double direction = (bearing(at, targets[i]) - orientation + 360) % 360;
                ((EditText) row.findViewById(R.id.et_left_horizontal)).setText(dms(direction));
                ((EditText) row.findViewById(R.id.et_right_horizontal)).setText(dms((direction + 180) % 360));
                codes[position] = name.getText().toString();
                distances[position] = Math.hypot(targets[i][0] - at[0], targets[i][1] - at[1]);
            }
        }
        DaoSession session = PocketHub.getEntityDao(hub);
        for (SurveyStationPoint point : session.surveyStationPointDao.loadAll()) {
            for (TotalStationRecordEntity record : session.totalStationRecordEntityDao.loadAll()) {
                int position = java.util.Arrays.asList(codes).indexOf(point.code);
                if (position >= 0 && hub.surveyStation.code.equals(point.remark) && hub.surveyStation.code.equals(record.surveyStationClientId)
                        && point.stationCode.equals(record.pointId)) {
                    record.leftSlopeDistance = record.rightSlopeDistance = distances[position];
                    session.totalStationRecordEntityDao.update(record);
                }
            }
        }
        MeasureTestSupport.backToHub(hub, list);
    }

    /** The given side's station of a set of shaft 1 (mark 4 above, 5 below), as the connection form names it. */
    private static String station(int set, int mark) {
        return shaft() + "_" + set + "_" + CellGrouper.text(mark) + "1_" + (mark == 4 ? "J1" : "X1");
    }

    private static String shaft() {
        return RuntimeEnvironment.getApplication().getString(R.string.field_connection_cenote_pre) + "1";
    }

    private static String wire(int side) {
        return shaft() + "_" + CellGrouper.text(side);
    }

    /** The target as the station at sees it with its bearing turned clockwise by the given seconds. */
    private static double[] turned(double[] at, double[] target, double seconds) {
        double r = Math.toRadians(seconds / 3600), e = target[0] - at[0], n = target[1] - at[1];
        return new double[]{at[0] + e * Math.cos(r) + n * Math.sin(r), at[1] - e * Math.sin(r) + n * Math.cos(r)};
    }

    /**
     * Wires A (0,0) and B (5,0) in shaft 1, its stations made in the ground list's connection form
     * (A1 above, B1 below) and the rounds of the given number of its sets typed in the hand book.
     * Above, the station at (-30,-1), its circle turned by 300°, sights A1 (-100,-50); below, the
     * station at (-40,1) sights B1 (120,60), read 10″ further clockwise in each later set. Returns
     * the reports that the hub's menu opens for each set's upper station, their rows as the screen
     * shows them, cells joined by " | ".
     */
    private static String[] connectionReports(int sets) throws Exception {
        Intent stationsIntent = StationListActionsTest.openFromGrid("51");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        CreateConnectionStation1Activity form = opened(stations, CreateConnectionStation1Activity.class);
        CreateConnectionStationTest.fill(form, "B1");
        StationListActionsTest.returnResult(stations, form);
        double[] a = {0, 0}, b = {5, 0}, below = {-40, 1};
        for (int set = 1; set <= sets; set++) {
            typeRound(hub(stationsIntent, station(set, 4)), new double[]{-30, -1}, 300,
                    new String[]{"A1", wire(20), wire(21)}, new double[][]{{-100, -50}, a, b});
            typeRound(hub(stationsIntent, station(set, 5)), below, 123,
                    new String[]{"B1", wire(20), wire(21)}, new double[][]{turned(below, new double[]{120, 60}, 10 * (set - 1)), a, b});
        }

        String[] reports = new String[sets];
        for (int set = 1; set <= sets; set++) {
            StationCalcViewActivity activity = stationReport(hub(stationsIntent, station(set, 4)));
            reports[set - 1] = activity.wellReportUrl.replaceAll("<tr[^>]*>", "\n").replaceAll("</td>", " | ").replaceAll("<[^>]+>", "");
        }
        return reports;
    }

    /** The connection angles the report lists, then their mean where it gives one, in seconds (from ddd.mmss). */
    private static java.util.List<Double> carried(String report) {
        java.util.List<Double> angles = new java.util.ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:" + CellGrouper.text(44) + "|" + CellGrouper.text(45) + "|-) \\| (\\d+\\.\\d+)").matcher(report);
        while (m.find()) {
            double packed = Double.parseDouble(m.group(1)), minutes = (packed - Math.floor(packed)) * 100;
            angles.add(Math.floor(packed) * 3600 + Math.floor(minutes) * 60 + (minutes - Math.floor(minutes)) * 100);
        }
        return angles;
    }

    /**
     * The wires are picked by name, 5.0000 m apart from either side (difference 0.0 mm); the angle
     * carried from A1 to B1 is bearing(C'→B1) − bearing(C→A1) + 180° = 14°45′02.04″; a/c above is
     * 30.0167 / 5 = 6.00, over its 1.5 limit.
     */
    @Test
    public void aConnectionSurveyCarriesTheBearingThroughTheWiresItNames() throws Exception {
        String report = connectionReports(1)[0];
        assertTrue(report, report.contains(CellGrouper.text(42) + wire(20) + CellGrouper.text(30) + wire(21)));
        assertTrue(report, report.contains(CellGrouper.text(7) + " | " + CellGrouper.text(8) + " | 5.0000 | " + CellGrouper.text(9)));
        assertTrue(report, report.contains(CellGrouper.text(6) + " | " + CellGrouper.text(8) + " | 5.0000 | " + CellGrouper.text(9)));
        assertTrue(report, report.contains(CellGrouper.text(27) + " | 0.0 | 1.0mm"));
        // directions typed to 0.1", which the thin triangles (a/c 6 and 8) amplify at the wires
        assertEquals(14 * 3600 + 45 * 60 + 2.04, carried(report).get(0), 1.0);
        assertTrue(report, report.contains(CellGrouper.text(25) + " | 6.00 | 1.5 | " + CellGrouper.text(13).trim()));
    }

    /**
     * Two sets, the second reading B1 10″ further clockwise with the rest typed alike: its
     * connection angle is 10″ larger (set 1's 14°45′02.04″, to the 1″ the thin triangles leave, and
     * 14°45′12.04″), so the mean lies 5″ above set 1's and the spread, the root mean square of the
     * two ±5″ deviations, is 5.0″; the same report from either set's upper station, which lists
     * each observed station by its own name and its own round's label.
     */
    @Test
    public void everyIndependentSetOfTheShaftReachesItsReport() throws Exception {
        String[] reports = connectionReports(2);
        String report = reports[1];
        assertEquals(reports[0], report);
        String round = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).routeDataRoundDao.loadAll().get(0).code.replace(" ", " | ");
        for (int set = 1; set <= 2; set++) {
            for (int mark = 4; mark <= 5; mark++) {
                assertTrue(report, report.contains("\n- | " + station(set, mark) + " | " + round + " | - |"));
            }
        }
        assertTrue(report, report.contains("独立次数 | 2 |"));
        assertTrue(report, report.contains(CellGrouper.text(40) + "2" + CellGrouper.text(41)));
        assertTrue(report, report.contains(CellGrouper.text(28) + "1" + CellGrouper.text(29)) && report.contains(CellGrouper.text(28) + "2" + CellGrouper.text(29)));
        java.util.List<Double> angles = carried(report);
        assertEquals(report, 3, angles.size());
        assertEquals(14 * 3600 + 45 * 60 + 2.04, angles.get(0), 1.0);
        assertEquals(10.0, angles.get(1) - angles.get(0), 0.02);
        assertEquals(angles.get(0) + 5, angles.get(2), 0.02);
        assertTrue(report, report.contains(CellGrouper.text(46) + " | 5.0 |"));
    }
}
