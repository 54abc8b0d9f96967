package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.find;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.measuredTraverseStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.repeatTime;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.traverseRound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundManageDBActivity;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.model.ReportBuilder;
import com.soldelio.model.TraverseChecks;
import com.soldelio.stubs.devices.GeoComStandIn;
import java.util.stream.Collectors;
import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcPrefActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.greenrobot.greendao.AbstractDao;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.point.activity.CreateTraverseStationActivity;
import com.soldelio.pocket.ui.business.project.activity.CreateProjectActivity;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.pocket.ui.totalstation.measure.StationMeasureFragment;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.pocket.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/**
 * The round's station list, opened from a stored traverse project as the app opens it: creating a
 * station from the header in each mode, deleting, copying and uploading one from its row, uploading
 * the chosen ones from the header, editing its points from its measuring screen, exporting the round
 * to a file, and opening the coordinate calc for the stations chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class StationListActionsTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    /**
     * A project of the type made through the create screen, then opened as the app opens it: the
     * function grid's tile, the project list's row. Gives the station list's intent.
     */
    public static Intent openFromGrid(String type) throws Exception {
        createProject(type);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = (GridView) main.findViewById(R.id.function_grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (find(grid.getChildAt(i), ProjectTypeNames.getTypeName(type)) != null) grid.getChildAt(i).performClick();
        }
        ProjectListActivity projects = next(main, ProjectListActivity.class);
        row(projects, 0).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return shadowOf(projects).getNextStartedActivity();
    }

    /** Signs in on a fresh database and makes a project of the type through the create screen. */
    public static void createProject(String type) throws Exception {
        ProjectTestSupport.signIn(true);
        for (AbstractDao<?, ?> dao : PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).getAllDaos()) dao.deleteAll();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(host).edit().putBoolean("PREF_AGREEMENT_CONFIRM", true).commit();
        CreateProjectActivity.startWithKey(host, type);
        CreateProjectActivity create = next(host, CreateProjectActivity.class);
        ((EditText) create.findViewById(R.id.et_项目名称)).setText("Ring road");
        create.findViewById(R.id.btn_submit_bottom).performClick();
        ProjectTestSupport.waitFor(create::isFinishing);
    }

    /** A measured station of the round: two points, one round of both faces on each, the heights where the hub's station-height screen keeps them. */
    public static SurveyStation measuredStation(RouteDataRound round, String code) {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        SurveyStation station = new SurveyStation();
        station.code = code;
        station.name = code;
        station.owner = "survey_point";
        station.photo = "P1";
        station.remark = round.name;
        station.unit = "1";
        station.level = 2;
        station.grade = 1;
        station.enabled = true;
        station.startTime = new Date();
        station.sourceX = 1.5;
        station.labelType = "{\"point_height_list\":[{\"point_name\":\"P1\",\"height\":1.6},{\"point_name\":\"P2\",\"height\":1.6}]}";
        session.surveyStationDao.insert(station);
        for (int i = 1; i <= 2; i++) {
            SurveyStationPoint point = new SurveyStationPoint();
            point.name = code + "-P" + i;
            point.code = "P" + i;
            point.stationCode = "P" + i;
            point.sequence = i;
            point.remark = code;
            point.extra = round.name;
            session.surveyStationPointDao.insert(point);
            TotalStationRecordEntity record = new TotalStationRecordEntity();
            record.code = code + "-P" + i + "-1";
            record.pointId = "P" + i;
            record.pointName = "P" + i;
            record.surveyTime = 1;
            record.surveyStationClientId = code;
            record.leftHorizontalAngle = 10.0;
            record.leftVerticalAngle = 90.0;
            record.leftSlopeDistance = 100.0;
            record.rightHorizontalAngle = 190.0;
            record.rightVerticalAngle = 270.0;
            record.rightSlopeDistance = 100.0;
            session.totalStationRecordEntityDao.insert(record);
        }
        return station;
    }

    /** The list of a project of the type with two measured stations, its header buttons tapped in turn and confirmed. */
    static StationListActivity onTwoStations(String type, int... buttons) throws Exception {
        Intent stationsIntent = openFromGrid(type);
        measuredStation(roundOf(stationsIntent), "S1");
        measuredStation(roundOf(stationsIntent), "S2");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        for (int button : buttons) {
            stations.findViewById(button).performClick();
            idle();
        }
        confirm();
        return stations;
    }

    /** The stations stored for the list's round. */
    static List<SurveyStation> stationsOf(Activity stations) {
        return SurveyStationHelper.findStations(PocketHub.getEntityDao(stations).surveyStationDao, roundOf(stations.getIntent()).name);
    }

    public static RouteDataRound roundOf(Intent stationsIntent) {
        return stationsIntent.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
    }

    public static View row(Activity screen, int position) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.swipe_target);
        rows.scrollToPosition(position);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1400);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Route points of the list's route and item type, as the point list stores them. */
    public static void storePoints(Intent stationsIntent, String... names) {
        Route route = stationsIntent.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        for (String name : names) {
            RoutePoint point = new RoutePoint();
            point.code = route.clientId;
            point.extraFive = stationsIntent.getStringExtra("MONITOR_ITEM_TYPE");
            point.name = name;
            point.type = name;
            PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).routePointDao.insert(point);
        }
    }

    /** Taps the tags of the named points in a point picker. */
    public static void pickPoints(Activity picker, String... names) {
        View root = picker.getWindow().getDecorView();
        for (String name : names) {
            View tip = find(root, name);
            while (!tip.isClickable()) tip = (View) tip.getParent();
            tip.performClick();
            idle();
        }
    }

    /** The list screen built from its intent as the app starts it. */
    public static <T extends Activity> T openList(Class<T> type, Intent stationsIntent) {
        T list = Robolectric.buildActivity(type, stationsIntent).setup().get();
        idle();
        return list;
    }

    /** Picks A, B and C in the traverse picker the list opened and hands its station back. */
    static void pickTraverseStation(Activity stations) {
        CreateTraverseStationActivity pick = opened(stations, CreateTraverseStationActivity.class);
        pickPoints(pick, "A", "B", "C");
        pick.findViewById(R.id.iv_apply).performClick();
        idle();
        returnResult(stations, pick);
    }

    /** The screen the list opened, built from its intent as the app starts it. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        idle();
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Hands the finished screen's result to the list and ends the screen, as the system does. */
    public static void returnResult(Activity list, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(list).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ActivityController<?> controller = controllers.remove(finished);
        if (controller != null) controller.pause().stop().destroy();
        idle();
    }

    /** The next screen the activity started, past the system's permission prompts. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void createsDeletesAndExportsTheRoundsStations() throws Exception {
        Intent stationsIntent = openFromGrid("9");
        RouteDataRound round = roundOf(stationsIntent);

        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "survey_point";
        station.remark = round.name;
        station.startTime = new Date();
        session.surveyStationDao.insert(station);
        storePoints(stationsIntent, "A", "B", "C");

        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        Fragment list = stations.getSupportFragmentManager().findFragmentById(R.id.container);
        list.getView().findViewById(R.id.btn_create).performClick();
        idle();
        tapInDialog("导线设站");
        pickTraverseStation(stations);
        // the list then opens the new station's tolerances; left with back, the list shows the station
        ToleranceTraverseActivity tolerance = opened(stations, ToleranceTraverseActivity.class);
        tolerance.onBackPressed();
        returnResult(stations, tolerance);
        RecyclerView rows = (RecyclerView) stations.findViewById(R.id.swipe_target);
        assertEquals(2, SurveyStationHelper.findStations(session.surveyStationDao, round.name).size());
        assertNotNull(find(row(stations, 0), "A"));

        list.getView().findViewById(R.id.btn_export).performClick();
        idle();
        File exported = newest(new File(ExportPaths.getOutputDirectory(stations)));
        assertNotNull(exported);
        String json = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"S1\"") && json.contains("\"A\""));

        row(stations, 1).findViewById(R.id.iv_delete).performClick();
        idle();
        confirm();
        session.surveyStationDao.detachAll();
        List<SurveyStation> left = SurveyStationHelper.findStations(session.surveyStationDao, round.name);
        assertEquals(1, left.size());
        assertEquals("A", left.get(0).name);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * Each of the two other create modes from the header: the first pick is the station, the
     * others its points, which the list leaves as picked (no closure point added).
     */
    @Test
    public void leftRightAndCpiiiStationsKeepTheirPickedPoints() throws Exception {
        Intent stationsIntent = openFromGrid("9");
        storePoints(stationsIntent, "A", "B", "C");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        DaoSession session = PocketHub.getEntityDao(stations);
        for (String mode : new String[]{"CPIII设站", "左右角设站"}) {
            stations.findViewById(R.id.btn_create).performClick();
            idle();
            tapInDialog(mode);
            pickTraverseStation(stations);
        }

        List<SurveyStation> listed = stationsOf(stations);
        assertEquals(2, listed.size());
        for (SurveyStation station : listed) {
            assertEquals(2, SurveyStationPointHelper.findPoints(session.surveyStationPointDao, station.code).size());
        }
    }

    /** Stations made from the same picked point take suffixes of their own: A, A_1, A_2. */
    @Test
    public void stationsFromOnePointTakeSuffixesOfTheirOwn() throws Exception {
        Intent stationsIntent = openFromGrid("9");
        storePoints(stationsIntent, "A", "B", "C");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        for (int i = 0; i < 3; i++) {
            stations.findViewById(R.id.btn_create).performClick();
            idle();
            tapInDialog("CPIII设站");
            pickTraverseStation(stations);
        }

        Set<String> names = new HashSet<>();
        for (SurveyStation station : stationsOf(stations)) names.add(station.name);
        assertEquals(new HashSet<>(Arrays.asList("A", "A_1", "A_2")), names);
    }

    @Test
    public void editsAStationsPointsFromItsMeasuring() throws Exception {
        StationListActivity stations = openList(StationListActivity.class, measuredK2());
        row(stations, 0).performClick();
        MeasureDXActivity hub = opened(stations, MeasureDXActivity.class);
        hub.findViewById(R.id.btn_more_function).performClick();
        idle();
        tapInDialog(hub.getString(R.string.point_manage));
        CreateStationActivity edit = opened(hub, CreateStationActivity.class);
        pickPoints(edit, "K4");
        edit.findViewById(R.id.iv_apply).performClick();
        idle();
        returnResult(hub, edit);

        SurveyStation station = stationsOf(stations).get(0);
        List<SurveyStationPoint> points = SurveyStationPointHelper.findPoints(
                PocketHub.getEntityDao(hub).surveyStationPointDao, station.code);
        assertEquals(4, points.size());
        assertEquals("K4", points.get(2).stationCode);
    }

    @Test
    public void copiesAStationWithItsPointsAndRecords() throws Exception {
        StationListActivity stations = openList(StationListActivity.class, measuredK2());
        row(stations, 0).findViewById(R.id.iv_copy).performClick();
        idle();
        confirm();

        DaoSession session = PocketHub.getEntityDao(stations);
        List<SurveyStation> all = stationsOf(stations);
        assertEquals(2, all.size());
        SurveyStation copy = all.get(0).id > all.get(1).id ? all.get(0) : all.get(1);
        assertEquals("K2", copy.name);
        assertEquals(3, SurveyStationPointHelper.findPoints(session.surveyStationPointDao, copy.code).size());
        assertEquals(3, TotalStationRecordHelper.queryByStation(session.totalStationRecordEntityDao, copy.code).size());
        assertEquals(2, ((RecyclerView) stations.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    @Test
    public void uploadsAStationFromItsRow() throws Exception {
        StationListActivity stations = openList(StationListActivity.class, measuredK2());
        row(stations, 0).findViewById(R.id.iv_upload).performClick();
        idle();
        confirm();

        // the station is marked sent once the server took its records, and its row says so
        DaoSession session = PocketHub.getEntityDao(stations);
        ProjectTestSupport.waitFor(() -> stations.getString(R.string.uploaded).contentEquals(
                ((TextView) row(stations, 0).findViewById(R.id.tv_uploaded)).getText()));
        session.surveyStationDao.detachAll();
        assertFalse(stationsOf(stations).get(0).enabled);
    }

    @Test
    public void uploadsTheChosenStationsFromTheHeader() throws Exception {
        StationListActivity stations = measuredTraverse(K4_CLOSURE);
        stations.findViewById(R.id.btn_upload).performClick();
        idle();
        confirm();

        DaoSession session = PocketHub.getEntityDao(stations);
        ProjectTestSupport.waitFor(() -> {
            session.surveyStationDao.detachAll();
            return stationsOf(stations).stream().noneMatch(s -> s.enabled);
        });
    }

    /** The report the calc screen, opened from the header's button for both stations, gives with these limits typed in. */
    static String calcReport(StationListActivity stations, int button, int[] fields, String... limits) {
        stations.findViewById(R.id.btn_more).performClick();
        idle();
        stations.findViewById(button).performClick();
        idle();
        confirm();
        StationCalcPrefActivity calc = Robolectric.buildActivity(StationCalcPrefActivity.class, started(stations)).setup().get();
        for (int i = 0; i < fields.length; i++) ((EditText) calc.findViewById(fields[i])).setText(limits[i]);
        calc.findViewById(R.id.iv_apply).performClick();
        idle();
        return shadowOf(calc).getResultIntent().getStringExtra("VALUE");
    }

    /** Direction in degrees. */
    static double dms(int degrees, int minutes, int seconds) {
        return degrees + minutes / 60.0 + seconds / 3600.0;
    }

    /**
     * K2, K3 and K4 of the traverse K1…K5, each created from the list and measured from the hub against the
     * GeoCOM stand-in, one round, V 90°/270° (horizontal distance = slope distance), K4's closure sight as given.
     * Each closure sight reads its start point's left face a few seconds off: K1(闭) +6″, K2(闭) +9″, K3(闭) +4″.
     * Gives the list.
     */
    static StationListActivity measuredTraverse(double... k4Closure) throws Exception {
        Intent stationsIntent = measuredK2();
        measuredTraverseStation(total, new String[]{"K3", "K2", "K4"}, new double[]{dms(10, 0, 0), dms(190, 0, 6), 94.5541, 94.5543},
                new double[]{dms(200, 15, 20), dms(20, 15, 24), 132.7712, 132.7716}, new double[]{dms(10, 0, 9), dms(190, 0, 15), 94.5540, 94.5544});
        measuredTraverseStation(total, new String[]{"K4", "K3", "K5"}, new double[]{dms(33, 48, 3), dms(213, 48, 9), 132.7755, 132.7757},
                new double[]{dms(190, 0, 0), dms(10, 0, 4), 101.0001, 101.0003}, k4Closure);
        return openList(StationListActivity.class, stationsIntent);
    }

    private static GeoComStandIn total;

    /** The first of them, K2 sighting K1, K3 and K1(闭), alone; gives the list's intent. */
    static Intent measuredK2() throws Exception {
        total = connect(new GeoComStandIn());
        current("leica", "ts16");
        repeatTime("1");
        Intent stationsIntent = traverseRound("K1", "K2", "K3", "K4", "K5");
        measuredTraverseStation(total, new String[]{"K2", "K1", "K3"}, new double[]{dms(0, 0, 10), dms(180, 0, 14), 80.1230, 80.1232},
                new double[]{dms(150, 20, 30), dms(330, 20, 34), 94.5531, 94.5535}, new double[]{dms(0, 0, 16), dms(180, 0, 20), 80.1231, 80.1233});
        return stationsIntent;
    }

    static final double[] K4_CLOSURE = {dms(33, 48, 7), dms(213, 48, 13), 132.7754, 132.7758};

    /**
     * The face difference (left less right slope distance, m) is held against the limit in metres (10 mm): the move
     * from K1 (0.2 mm) goes on at once, the move from K3 (-15 mm) stops at the prompt until it is confirmed.
     */
    @Test
    public void aMoveToTheNextPointStopsOnlyAtAFaceDifferenceOverTheLimit() throws Exception {
        total = connect(new GeoComStandIn());
        current("leica", "ts16");
        repeatTime("1");
        traverseRound("K1", "K2", "K3");
        StationMeasureFragment screen = measuredTraverseStation(total, new String[]{"K2", "K1", "K3"},
                new double[]{dms(0, 0, 10), dms(180, 0, 14), 80.1232, 80.1230}, new double[]{dms(150, 20, 30), dms(330, 20, 34), 94.5531, 94.5681});

        screen.getView().findViewById(R.id.btn_next).performClick();
        idle();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("距离差-0.0150 m超过限差10.0 mm", prompt.getContentView().getText().toString());
        assertEquals(1, screen.pointIndex);
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(2, screen.pointIndex);
    }

    /** The report's value cells, one after the other. */
    static String values(String... cells) {
        StringBuilder html = new StringBuilder();
        for (String cell : cells) ReportBuilder.appendValue(html, cell);
        return html.toString();
    }

    static String red(String cell) {
        StringBuilder html = new StringBuilder();
        ReportBuilder.appendRedValue(html, cell);
        return html.toString();
    }

    /**
     * 往返测较差: K3→K4 132.7714 m (face means of 132.7712/132.7716) and K4→K3 132.7756 m are 4.2 mm apart, over
     * 2 × (1 mm + 1 mm/km × 0.1328 km) = 2.27 mm and within 3 × (1.5 + 2 × 0.1328) = 5.30 mm; K2→K3 94.5533 m and
     * K3→K2 94.5542 m are 0.9 mm apart, within 2 × (1 + 0.0946) = 2.19 mm. 2C: left + 180° − right.
     */
    @Test
    public void theRoundTripReportMarksThePairsOverTheTypedLimit() throws Exception {
        StationListActivity stations = measuredTraverse(K4_CLOSURE);
        int[] roundTrip = {R.id.et_往返测较差, R.id.et_测距固定误差, R.id.et_测距比例误差};
        String tight = calcReport(stations, R.id.btn_dx_wfcjc, roundTrip, "2", "1", "1");
        String loose = calcReport(stations, R.id.btn_dx_wfcjc, roundTrip, "3", "1.5", "2");

        assertTrue(tight, tight.contains(values("K3", "1", "K4", "200°15′22.0″", "132.7714", "-4.0") + red("4.2 mm")));
        assertTrue(tight, tight.contains(values("K4", "1", "K3", "033°48′06.0″", "132.7756", "-6.0") + red("4.2 mm")));
        assertTrue(tight, tight.contains(values("K2", "1", "K3", "150°20′32.0″", "94.5533", "-4.0", "0.9 mm")));
        assertTrue(tight, tight.contains(values("K3", "1", "K2", "010°00′03.0″", "94.5542", "-6.0", "0.9 mm")));
        assertTrue(loose, loose.contains(values("K4", "1", "K3", "033°48′06.0″", "132.7756", "-6.0", "4.2 mm")));
        assertFalse(loose, loose.contains(TraverseChecks.getAngleMessage(21)));
    }

    /**
     * 方位角闭合 with 8″ and 1/35000: each closed round's closure (closure sight less first sight, left face) on its
     * last row, K3's 9″ over; the relative round-trip difference 0.0042 / 132.7714 = 1/31612 over, 0.0009 / 94.5533 =
     * 1/105059 within.
     */
    @Test
    public void theAzimuthClosureReportShowsEachRoundsClosureAgainstTheTypedLimit() throws Exception {
        StationListActivity stations = measuredTraverse(K4_CLOSURE);
        String html = calcReport(stations, R.id.btn_dx_bh, new int[]{R.id.et_方位角闭合差, R.id.et_全长相对闭合差}, "8", "35000");

        assertTrue(html, html.contains(values("K2", "1", "K1(闭)", "000°00′18.0″", "80.1232", "-4.0", "6.0″")));
        assertTrue(html, html.contains(values("K3", "1", "K2(闭)", "010°00′12.0″", "94.5542", "-6.0") + red("9.0″")));
        assertTrue(html, html.contains(values("K4", "1", "K3(闭)", "033°48′10.0″", "132.7756", "-6.0", "4.0″")));
        assertTrue(html, html.contains(values("K3", "1", "K4", "200°15′22.0″", "132.7714", "-4.0") + red("1/31612")));
        assertTrue(html, html.contains(values("K2", "1", "K3", "150°20′32.0″", "94.5533", "-4.0", "1/105059")));
    }

    /** 观测结果: one row of value cells per sight; K4, whose closure sight lacks its right face, is not offered. */
    @Test
    public void theObservationResultsShowOneRowPerSightOfTheCompleteStations() throws Exception {
        StationListActivity stations = measuredTraverse(dms(33, 48, 7), Double.NaN, 132.7754, 0);
        stations.findViewById(R.id.btn_more).performClick();
        idle();
        stations.findViewById(R.id.btn_dx_gcjg).performClick();
        idle();
        assertEquals(Arrays.asList("K2", "K3"), ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().stream()
                .map(CharSequence::toString).sorted().collect(Collectors.toList()));
        confirm();
        String html = started(stations).getStringExtra("url_data");

        StringBuilder rowEnd = new StringBuilder(), rowStart = new StringBuilder();
        ReportBuilder.appendRowEnd(rowEnd);
        ReportBuilder.appendRowStart(rowStart);
        assertEquals(6, html.split(java.util.regex.Pattern.quote(rowStart.toString()), -1).length - 1);
        assertTrue(html, html.contains(values("K2", "1", "K1", "000°00′12.0″", "80.1231", "-4.0") + rowEnd));
        assertTrue(html, html.contains(values("K3", "1", "K4", "200°15′22.0″", "132.7714", "-4.0") + rowEnd));
    }

    /** The round tips create a round under the route's client id, not its name, and manage lists it. */
    @Test
    public void theRoundTipsCreateARoundUnderTheRouteAndManageIt() throws Exception {
        Intent stationsIntent = openFromGrid("9");
        Route route = stationsIntent.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        assertNotEquals(route.name, route.clientId);
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        View tips = stations.findViewById(R.id.rl_branch);
        tips.findViewById(R.id.iv_create).performClick();
        idle();
        confirm();
        DaoSession session = PocketHub.getEntityDao(stations);
        String type = stationsIntent.getStringExtra("MONITOR_ITEM_TYPE");
        assertEquals(2, RouteRoundUtils.findRounds(session.routeDataRoundDao, route.clientId, type).size());

        tips.findViewById(R.id.iv_manage).performClick();
        RouteDataRoundManageDBActivity manager = opened(stations, RouteDataRoundManageDBActivity.class);
        assertEquals(2, ((RecyclerView) manager.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    static File newest(File dir) {
        File found = null;
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File file : files) {
            File candidate = file.isDirectory() ? newest(file) : file.getName().endsWith(".json") ? file : null;
            if (candidate != null && (found == null || candidate.lastModified() > found.lastModified())) found = candidate;
        }
        return found;
    }
}
