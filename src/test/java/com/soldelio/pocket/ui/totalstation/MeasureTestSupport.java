package com.soldelio.pocket.ui.totalstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.totalstation.activity.StationHeightActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.business.point.activity.CreateTraverseStationActivity;
import com.soldelio.pocket.ui.business.station.StationListActionsTest;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseTest;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateHandBookActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.pocket.ui.totalstation.activity.BaseMeasureActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.pocket.ui.totalstation.measure.StationMeasureFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.stubs.devices.GeoComStandIn;
import com.soldelio.stubs.devices.SerialInstrumentStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The set-up the measuring-screen tests share: the instrument stand-in on the link, the hub reached as the app opens it (project, round, station list), and the bare pages that show a screen alone. */
public final class MeasureTestSupport {

    public static final String ADDRESS = "00:11:22:33:44:99";

    /** The data screen's part: a blank page that shows the measuring fragment. */
    public static class Host extends BlankPagerActivity {
        static StationMeasureFragment fragment;

        @Override
        public void initViews() {
            super.initViews();
            showFragment(R.id.container, fragment);
        }
    }

    /** A bare page for the settings and line screens, which their activities add themselves. */
    public static class Page extends DialogFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    public static Page add(Fragment fragment) {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return page;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The repeat time the user sets under Me → parameter settings → instrument settings → total station. */
    public static void repeatTime(String times) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_total_station_repeat_time", times).commit();
    }

    /** Puts the stand-in at the far end of the link and has the app's manager connect to it. */
    public static <T extends SerialInstrumentStandIn> T connect(T instrument) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        instrument.attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        await(manager::isConnected);
        return instrument;
    }

    /** A stored traverse station S1, for the screens shown alone. */
    public static SurveyStation station() {
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "survey_point";
        station.startTime = new Date();
        station.grade = 1;
        station.level = 2;
        station.unit = "1";
        station.stationType = "1";
        station.surveyType = "1";
        station.id = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationDao.insert(station);
        return station;
    }

    /** A stored target point of S1. */
    public static SurveyStationPoint point(String code, int order) {
        SurveyStationPoint point = new SurveyStationPoint();
        point.name = code + "-client";
        point.code = code;
        point.stationCode = code + "-id";
        point.sequence = order;
        point.remark = "S1";
        point.id = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationPointDao.insert(point);
        return point;
    }

    /** The round-1 record of the point, as the hub creates it before it opens the measuring screen. */
    public static TotalStationRecordEntity record(SurveyStationPoint point) {
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.surveyStationClientId = "S1";
        record.pointId = point.stationCode;
        record.surveyTime = 1;
        record.code = point.code;
        record.id = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao.insert(record);
        return record;
    }

    /** The instrument the hub measures with, as the instrument list leaves it. */
    public static void current(String brand, String model) {
        Instrument current = new Instrument();
        current.brand = brand;
        current.instrumentModel = model;
        PocketHub.setCurrentEntity(current);
    }

    /** Stores S1 with these points and shows the screen on round 1 of a traverse, at the first point. */
    public static Host show(StationMeasureFragment fragment, String... codes) {
        fragment.station = station();
        for (int i = 0; i < codes.length; i++) {
            SurveyStationPoint point = point(codes[i], i + 1);
            fragment.currentPoint = i == 0 ? point : fragment.currentPoint;
        }
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        Host.fragment = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static Application madeFor;
    private static Intent stations;
    private static SurveyStation created;

    /**
     * The round the project list opens for a traverse project made through the create screen and
     * opened from the function grid; the route holds the points S1, A and B as the point form stores them.
     */
    public static RouteDataRound round() {
        return round("9");
    }

    /** The same for a project of the given type. */
    public static RouteDataRound round(String projectType) {
        if (madeFor != RuntimeEnvironment.getApplication()) {
            try {
                stations = StationListActionsTest.openFromGrid(projectType);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            StationListActionsTest.storePoints(stations, "S1", "A", "B");
            madeFor = RuntimeEnvironment.getApplication();
        }
        return StationListActionsTest.roundOf(stations);
    }

    /** Station S1 sighting A and B (and A's closure), created from the round's station list header through the traverse picker; the app ties it to the round by its name, whatever remark is given. */
    public static SurveyStation hubStation(String remark) {
        return createStation(1);
    }

    /** A station of S1, A and B created from the station list's header in the mode (0 CPIII, 1 traverse, 2 left and right angles). */
    public static SurveyStation createStation(int mode) {
        StationListActivity list = createFromList(mode);
        // the traverse list then offers the new station's tolerances, which the user leaves as they are
        if ("traverse".equals(stations.getStringExtra("MONITOR_ITEM_TYPE"))) StationListActionsTest.opened(list, ToleranceTraverseActivity.class);
        return created;
    }

    /** The round's station list after its header made a station of S1, A and B in the mode; the station is kept in created. */
    public static StationListActivity createFromList(int mode) {
        round();
        StationListActivity list = StationListActionsTest.openList(StationListActivity.class, stations);
        list.findViewById(R.id.btn_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the traverse list asks for the kind of station; the multi-angle list opens the traverse picker at once
        if ("traverse".equals(stations.getStringExtra("MONITOR_ITEM_TYPE"))) RoutePointScreensTest.tapInDialog(list.getResources().getStringArray(R.array.create_station_traverse_function_name_simple)[mode]);
        CreateTraverseStationActivity pick = StationListActionsTest.opened(list, CreateTraverseStationActivity.class);
        StationListActionsTest.pickPoints(pick, "S1", "A", "B");
        pick.findViewById(R.id.iv_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        created = PocketHub.getEntityDao(list).surveyStationDao.load(shadowOf(pick).getResultIntent().getLongExtra("STATION_ID", -1));
        StationListActionsTest.returnResult(list, pick);
        return list;
    }

    /** The code the app gave the station that hubStation created. */
    public static String hubCode() {
        return created.code;
    }

    /** A traverse station made as hubStation makes it, whose tolerances the user then picks on the screen the list opens (ToleranceTraverseTest.choose). */
    public static SurveyStation stationWithTolerance() {
        StationListActivity list = createFromList(1);
        ToleranceTraverseActivity tolerance = StationListActionsTest.opened(list, ToleranceTraverseActivity.class);
        ToleranceTraverseTest.choose(tolerance);
        StationListActionsTest.returnResult(list, tolerance);
        return PocketHub.getEntityDao(list).surveyStationDao.load(created.id);
    }

    /** Opens the hub as the round's station list does when the station's row is tapped. */
    public static MeasureDXActivity openHub(RouteDataRound round, SurveyStation station) {
        return openFromList(station, MeasureDXActivity.class);
    }

    /** The screen the round's station list opens when the station's row is tapped. */
    public static <T extends Activity> T openFromList(SurveyStation station, Class<T> screen) {
        StationListActivity list = StationListActionsTest.openList(StationListActivity.class, stations);
        int row = 0;
        while (RoutePointScreensTest.find(StationListActionsTest.row(list, row), station.name) == null) row++;
        StationListActionsTest.row(list, row).performClick();
        return StationListActionsTest.opened(list, screen);
    }

    /** Clicks the hub's survey button, then the given row of each menu it opens in turn. */
    public static void surveyMenu(BaseMeasureActivity hub, int... rows) {
        hub.findViewById(R.id.btn_survey).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        for (int row : rows) {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The rows of the hand book in the given row of the hub's hand-book menu (0 angles, 2 angles and distances), laid out to the given height. */
    public static RecyclerView handBook(BaseMeasureActivity hub, int kind, int height) {
        surveyMenu(hub, 0, kind);
        CreateHandBookActivity page = Robolectric.buildActivity(CreateHandBookActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        RecyclerView list = page.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 480, height);
        return list;
    }

    /** Back on the hub from the hand book whose rows these are. */
    public static void backToHub(BaseMeasureActivity hub, RecyclerView handBook) {
        shadowOf(hub).receiveResult(((Activity) handBook.getContext()).getIntent(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    /**
     * The Leica method in the given row of a TS15+'s survey menu (4 manual ABBA, 6 angle and
     * distance ABBA) on the data page it opens; the first tap of the face button asks to read the
     * EDM set-up from the instrument, which is confirmed.
     */
    public static <T extends Fragment> T measuringScreen(MeasureDXActivity hub, int row, int faceButton,
                                                         GeoComStandIn instrument) throws InterruptedException {
        surveyMenu(hub, row);
        CreateTotalStationDataActivity page = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        T screen = (T) page.getSupportFragmentManager().findFragmentById(R.id.container);
        screen.getView().findViewById(faceButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> instrument.requests.contains("%R1Q,17031:"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return screen;
    }

    // Traverse stations for the station list's reports: created from the list, heights and readings entered through the hub.

    /** A traverse project made through the create screen and opened from the grid, its route holding the named points; gives the station list's intent. */
    public static Intent traverseRound(String... points) throws Exception {
        stations = StationListActionsTest.openFromGrid("9");
        StationListActionsTest.storePoints(stations, points);
        madeFor = RuntimeEnvironment.getApplication();
        return stations;
    }

    /**
     * The station at the first pick sighting the others (the list adds the first sight's closure), created from the
     * list's header through the traverse picker, its tolerance set on the screen the list opens (城市测量规范, 二级, 2″:
     * one round); its heights typed on the station-height screen of the hub the list then opens, then each sight measured in the hub's
     * angle-and-distance ABBA against the stand-in: {left Hz°, right Hz°, left and right slope distance} at V 90°/270°,
     * the right face left out where its Hz is NaN. Each move to the next sight goes on at once, its face difference being
     * within the limit (10 mm). Gives the measuring screen, at the last sight.
     */
    public static StationMeasureFragment measuredTraverseStation(GeoComStandIn total, String[] picks, double[]... sights) throws Exception {
        StationListActivity list = StationListActionsTest.openList(StationListActivity.class, stations);
        list.findViewById(R.id.btn_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RoutePointScreensTest.tapInDialog(list.getResources().getStringArray(R.array.create_station_traverse_function_name_simple)[1]);
        CreateTraverseStationActivity pick = StationListActionsTest.opened(list, CreateTraverseStationActivity.class);
        StationListActionsTest.pickPoints(pick, picks);
        pick.findViewById(R.id.iv_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StationListActionsTest.returnResult(list, pick);
        Activity tolerance = StationListActionsTest.opened(list, ToleranceTraverseActivity.class);
        String[][] choices = {{"traverse_class_cs", "城市测量规范"}, {"traverse_class_cs_rank_2", "二级"}, {"instrument_precision_20", "2″"}};
        for (int i = 0; i < choices.length; i++) {
            Bundle picked = new Bundle();
            picked.putParcelable("selected", ParcelablePair.of(choices[i][0], choices[i][1]));
            ((ToleranceTraverseActivity) tolerance).onActivityResult(1022 + i, Activity.RESULT_OK, picked);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tolerance.findViewById(R.id.btn_submit_bottom).performClick();
        StationListActionsTest.returnResult(list, tolerance);
        // the list then opens the new station's hub
        MeasureDXActivity hub = StationListActionsTest.opened(list, MeasureDXActivity.class);
        stationHeights(hub, "1.552", "1.600");
        total.requests.clear();
        StationMeasureFragment screen = measuringScreen(hub, 6, R.id.btn_survey_left, total);
        for (int i = 0; i < sights.length; i++) {
            if (i > 0) {
                screen.getView().findViewById(R.id.btn_next).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("no face difference prompt", i, screen.pointIndex);
            }
            total.readings(Math.toRadians(sights[i][0]), Math.PI / 2, sights[i][2]);
            screen.getView().findViewById(R.id.btn_survey_left).performClick();
            await(() -> screen.currentRecord.leftSlopeDistance != null);
            if (Double.isNaN(sights[i][1])) continue;
            total.readings(Math.toRadians(sights[i][1]), Math.PI * 3 / 2, sights[i][3]);
            screen.getView().findViewById(R.id.btn_survey_right).performClick();
            await(() -> screen.currentRecord.rightSlopeDistance != null);
        }
        return screen;
    }

    /** The hub's more menu → station height: the instrument height and each sight's prism height typed, then confirmed. */
    public static void stationHeights(MeasureDXActivity hub, String instrument, String prism) {
        hub.findViewById(R.id.btn_more_function).performClick();
        RoutePointScreensTest.tapInDialog(hub.getString(R.string.survey_station_height));
        Activity page = Robolectric.buildActivity(StationHeightActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.et_instrument_height_value)).setText(instrument);
        RecyclerView rows = find(page.getWindow().getDecorView(), RecyclerView.class);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        for (int i = 0; i < rows.getChildCount(); i++) {
            EditText height = (EditText) rows.getChildAt(i).findViewById(R.id.et_height_value);
            if (height != null) height.setText(prism);
        }
        page.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type in the tree, for views that carry no id. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
