package com.soldelio.pocket.ui.level;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.ParcelablePair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

/**
 * A levelling line as the line list opens it: a new outbound line, a station's readings saved with
 * its height difference, and a station over the K-check limit held back with the over-limit note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class LevelSurveyScreensTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    /** Back rod top, bottom, base, aux, fore rod top, bottom, base, aux, as the page asks for them. */
    private static void enterStation(Activity record, String... readings) {
        enterNamedStation(record, "BM1", "TP1", readings);
    }

    private static void enterNamedStation(Activity record, String back, String fore, String... readings) {
        ((EditText) record.findViewById(R.id.et_h后视点)).setText(back);
        ((EditText) record.findViewById(R.id.et_q前视点)).setText(fore);
        int[] ids = {R.id.et_h后尺上丝, R.id.et_h后尺下丝, R.id.et_h后基中丝, R.id.et_h后辅中丝,
                R.id.et_q前尺上丝, R.id.et_q前尺下丝, R.id.et_q前基中丝, R.id.et_q前辅中丝};
        for (int i = 0; i < ids.length; i++) {
            EditText input = record.findViewById(ids[i]);
            input.requestFocus();
            input.setText(readings[i]);
        }
        idle();
    }

    /** A signed-in user's levelling project with a route and a round, its line list opened as the project list opens it. */
    public static LevelSurveyLineActivity openLineList() throws Exception {
        return openLineList(false, round -> { });
    }

    /** The same, for a user who owns the upload feature or not, with what the round holds stored first. */
    public static LevelSurveyLineActivity openLineList(boolean ownsUpload, java.util.function.Consumer<RouteDataRound> seed) throws Exception {
        ProjectTestSupport.signIn(ownsUpload);
        DaoSession session = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication());
        ProjectEntity project = new ProjectEntity();
        project.clientId = "p-" + UUID.randomUUID();
        project.projectName = "Level P";
        project.projectType = "11";
        session.projectEntityDao.insert(project);
        Route route = new Route();
        RouteDataRound round = storeRound(session, route, "L1", "leveling_surveying");
        seed.accept(round);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LevelSurveyLineActivity.start(host, project.clientId, round.name);
        return next(host, LevelSurveyLineActivity.class);
    }

    /** A route of that name and a round of the item type on it, both stored. */
    static RouteDataRound storeRound(DaoSession session, Route route, String name, String type) {
        route.clientId = "r-" + UUID.randomUUID();
        route.name = name;
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-" + UUID.randomUUID();
        round.location = route.clientId;
        round.description = type;
        session.routeDataRoundDao.insert(round);
        return round;
    }

    /** The record screen that the line list's create menu opens for a single-line survey of the kind. */
    private static <T extends Activity> T createLine(LevelSurveyLineActivity lines, int kind, Class<T> type) {
        lines.findViewById(R.id.iv_create).performClick();
        idle();
        tapInDialog(lines.getString(R.string.function_level_create_dsxl));
        tapInDialog(lines.getResources().getStringArray(R.array.level_survey_line_create_type)[kind]);
        return next(lines, type);
    }

    @Test
    public void outboundLineStationIsSavedAndAnOverLimitStationHeldBack() throws Exception {
        LevelSurveyLineActivity lines = openLineList();
        DaoSession session = PocketHub.getEntityDao(lines);
        CreateLevelRecordNewActivity record = createLine(lines, 0, CreateLevelRecordNewActivity.class);
        // an outbound line reads its odd stations back rod first
        assertTrue(texts(record.getWindow().getDecorView()).contains(record.getString(R.string.title_level_bffb)));

        // 1 m sights; K = 3015.5 on both rods (readings in 0.1 mm): the base and aux readings agree.
        enterStation(record, "1505", "1495", "15000", "45155", "1205", "1195", "12000", "42155");
        assertEquals("3000", ((TextView) record.findViewById(R.id.tv_j基本高差)).getText().toString());
        record.findViewById(R.id.btn_保存并搬站).performClick();
        idle();

        List<LevelSurveyLine> saved = session.levelSurveyLineDao.queryBuilder().where(com.soldelio.pocket.database.greendao
                .dao.LevelSurveyLineDao.Properties.routeDataRoundClientId.eq(lines.currentRound.name)).list();
        assertEquals(1, saved.size());
        List<LevelStationData> stations = session.levelStationDataDao.queryBuilder().where(com.soldelio.pocket.database
                .greendao.dao.LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(saved.get(0).clientId)).list();
        assertEquals(1, stations.size());
        assertEquals("BM1", stations.get(0).hPointName);
        assertEquals(1, (int) session.levelSurveyLineDao.load(saved.get(0).id).count);
        // and its even stations fore rod first
        assertTrue(texts(record.getWindow().getDecorView()).contains(record.getString(R.string.title_level_fbbf)));

        // The fore rod's aux reading is off by 5 mm: the station waits for a confirmation.
        CreateLevelRecordNewActivity second = record;
        enterStation(second, "1505", "1495", "15000", "45155", "1205", "1195", "12000", "42205");
        second.findViewById(R.id.btn_保存并搬站).performClick();
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(String.valueOf(((TextView) warning.findViewById(android.R.id.message)).getText()).contains("超限"));
        ((android.app.AlertDialog) warning).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, session.levelStationDataDao.queryBuilder().where(com.soldelio.pocket.database.greendao.dao
                .LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(saved.get(0).clientId)).list().size());
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A 4-station loop BM7A-TP1-TP2-TP3-BM7A with 24-26 m sights: every save is a station of its own,
     * none is held as over the limit, and a try that takes the distance differences past 3 m is.
     */
    @Test
    public void anOutboundLoopKeepsEveryStationWithItsTotals() throws Exception {
        LevelSurveyLineActivity lines = openLineList();
        DaoSession session = PocketHub.getEntityDao(lines);
        CreateLevelRecordNewActivity record = createLine(lines, 0, CreateLevelRecordNewActivity.class);
        LevelSurveyLine line = session.levelSurveyLineDao.queryBuilder().where(com.soldelio.pocket.database.greendao.dao
                .LevelSurveyLineDao.Properties.routeDataRoundClientId.eq(lines.currentRound.name)).unique();
        org.greenrobot.greendao.query.QueryBuilder<LevelStationData> stations = session.levelStationDataDao.queryBuilder().where(
                com.soldelio.pocket.database.greendao.dao.LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(line.clientId));
        // back rod top, bottom (mm), base, aux (0.1 mm); fore rod the same
        String[][] loop = {
                {"BM7A", "TP1", "1625", "1375", "15000", "45155", "1620", "1380", "12000", "42155"}, // 25 - 24 m, +3000
                {"TP1", "TP2", "1630", "1370", "14000", "44155", "1625", "1375", "16500", "46655"}, // 26 - 25 m, -2500
                {"TP2", "TP3", "1620", "1380", "13000", "43155", "1625", "1375", "14200", "44355"}, // 24 - 25 m, -1200
                {"TP3", "BM7A", "1625", "1375", "15000", "45155", "1620", "1380", "14290", "44445"}}; // 25 - 24 m, +710
        for (int i = 0; i < loop.length; i++) {
            if (i == 2) {
                // 26 - 24.8 m: the distance differences come to 1 + 1 + 1.2 = 3.2 m, over the 3 m limit
                enterNamedStation(record, "TP2", "TP3", "1630", "1370", "13000", "43155", "1624", "1376", "14200", "44355");
                record.findViewById(R.id.btn_保存并搬站).performClick();
                idle();
                Dialog warning = ShadowDialog.getLatestDialog();
                assertTrue(String.valueOf(((TextView) warning.findViewById(android.R.id.message)).getText()).contains("3.2"));
                ((android.app.AlertDialog) warning).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
                idle();
            }
            enterNamedStation(record, loop[i][0], loop[i][1], java.util.Arrays.copyOfRange(loop[i], 2, 10));
            record.findViewById(R.id.btn_保存并搬站).performClick();
            idle();
            assertEquals(i + 1, stations.list().size());
        }
        assertEquals(4, (int) session.levelSurveyLineDao.load(line.id).count);
        List<LevelStationData> saved = stations.orderAsc(com.soldelio.pocket.database.greendao.dao.LevelStationDataDao.Properties.Count).list();
        assertEquals("BM7A TP1 TP2 TP3", saved.get(0).hPointName + " " + saved.get(1).hPointName + " "
                + saved.get(2).hPointName + " " + saved.get(3).hPointName);
        assertEquals("BM7A", saved.get(3).qPointName);
        // the next station's page sums the four: route 49 + 51 + 49 + 49 m, distance differences
        // 1 + 1 - 1 + 1 m, closure (3000 - 2500 - 1200 + 710) x 0.1 mm
        assertEquals("198", shown(record, R.id.tv_s水准路线长));
        assertEquals("2", shown(record, R.id.tv_q前后视距差累积));
        assertEquals("0.001", shown(record, R.id.tv_g高差中数累积值));
    }

    /** A single-run line: each station's outbound set, then its return set, saved as one station. */
    @Test
    public void singleRunLineRecordsEachStationOutboundThenReturn() throws Exception {
        LevelSurveyLineActivity lines = openLineList();
        DaoSession session = PocketHub.getEntityDao(lines);
        CreateLevelRecordNewDanChengActivity record = createLine(lines, 2, CreateLevelRecordNewDanChengActivity.class);
        int before = session.levelStationDataDao.loadAll().size();
        String[][] sets = { // outbound and return set of the odd station (back rod first), then of the even one
                {"1505", "1495", "15000", "45155", "1205", "1195", "12000", "42155"},
                {"1505", "1495", "15010", "45165", "1205", "1195", "12010", "42165"},
                {"1405", "1395", "14000", "44155", "1305", "1295", "13000", "43155"},
                {"1405", "1395", "14010", "44165", "1305", "1295", "13010", "43165"}};
        int[] parity = {R.string.title_level_odd_station, R.string.title_level_even_station};
        for (int i = 0; i < 2; i++) {
            assertEquals("往", ((TextView) record.findViewById(R.id.tv_往返)).getText().toString());
            assertTrue(texts(record.getWindow().getDecorView()).contains(record.getString(parity[i])));
            enterNamedStation(record, i == 0 ? "BM12" : "P1", i == 0 ? "P1" : "P2", sets[2 * i]);
            record.findViewById(R.id.btn_往测).performClick();
            idle();
            assertEquals("返", ((TextView) record.findViewById(R.id.tv_往返)).getText().toString());
            assertEquals(before + i, session.levelStationDataDao.loadAll().size());

            enterNamedStation(record, i == 0 ? "BM12" : "P1", i == 0 ? "P1" : "P2", sets[2 * i + 1]);
            record.findViewById(R.id.btn_保存并搬站).performClick();
            idle();
            assertEquals(before + i + 1, session.levelStationDataDao.loadAll().size());
        }
        LevelSurveyLine line = session.levelSurveyLineDao.queryBuilder().where(com.soldelio.pocket.database.greendao.dao
                .LevelSurveyLineDao.Properties.routeDataRoundClientId.eq(lines.currentRound.name)).unique();
        assertEquals(2, (int) line.count);

        // the line's station list shows each station with its outbound and its return set
        LevelLineJobsTest.row(lines, line.name).findViewById(R.id.iv_list).performClick();
        LevelStationDataListActivity list = next(lines, LevelStationDataListActivity.class);
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2800);
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            android.view.View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(sets[2 * i][2], ((TextView) row.findViewById(R.id.tv_h后基本分划)).getText().toString());
            assertEquals(sets[2 * i + 1][2], ((TextView) row.findViewById(R.id.tv_h后基本分划_pair)).getText().toString());
        }
        // and the stored stations keep their outbound sets
        List<LevelStationData> stored = session.levelStationDataDao.queryBuilder().where(com.soldelio.pocket.database
                .greendao.dao.LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(line.clientId))
                .orderAsc(com.soldelio.pocket.database.greendao.dao.LevelStationDataDao.Properties.Count).list();
        assertEquals(1500.0, stored.get(0).gxHCenter, 1e-9);
        assertEquals(1400.0, stored.get(1).gxHCenter, 1e-9);
        assertEquals("P1", stored.get(1).hPointName);
    }

    /** A single-run station's return set shows the station's back and fore sight names where they were entered. */
    @Test
    public void theReturnSetKeepsTheSightNamesInPlace() throws Exception {
        LevelSurveyLineActivity lines = openLineList();
        CreateLevelRecordNewDanChengActivity record = createLine(lines, 2, CreateLevelRecordNewDanChengActivity.class);
        enterNamedStation(record, "BM12", "P1", "1505", "1495", "15000", "45155", "1205", "1195", "12000", "42155");
        record.findViewById(R.id.btn_往测).performClick();
        idle();
        assertEquals("返", shown(record, R.id.tv_往返));
        assertEquals("BM12 P1", shown(record, R.id.et_h后视点) + " " + shown(record, R.id.et_q前视点));
    }

    /** The K-check limit follows the project's grade: 0.5 mm passes at grade 21 (limit 0.5), 0.6 mm does not. */
    @Test
    public void theKCheckLimitFollowsTheProjectsGrade() throws Exception {
        LevelSurveyLineActivity lines = openLineList(false, round -> {
            DaoSession session = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication());
            List<ProjectEntity> projects = session.projectEntityDao.loadAll();
            ProjectEntity project = projects.get(projects.size() - 1);
            com.soldelio.pocket.domain.level.LevelProject level = com.soldelio.pocket.domain.level.LevelProject.create();
            level.gradeId = com.soldelio.pocket.core.level.MeasureConstants.PRIMARY_THIRD_GRADE;
            project.jsonString = level.toString();
            session.projectEntityDao.update(project);
        });
        DaoSession session = PocketHub.getEntityDao(lines);
        CreateLevelRecordNewActivity record = createLine(lines, 0, CreateLevelRecordNewActivity.class);
        int before = session.levelStationDataDao.loadAll().size();

        // fore rod aux 0.5 mm off its base reading plus K
        enterStation(record, "1505", "1495", "15000", "45155", "1205", "1195", "12000", "42160");
        record.findViewById(R.id.btn_保存并搬站).performClick();
        idle();
        assertEquals(before + 1, session.levelStationDataDao.loadAll().size());

        enterStation(record, "1505", "1495", "15000", "45155", "1205", "1195", "12000", "42161");
        record.findViewById(R.id.btn_保存并搬站).performClick();
        idle();
        assertTrue(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()).contains("超限"));
        assertEquals(before + 1, session.levelStationDataDao.loadAll().size());
    }

    /** A return line begins where an outbound line's even stations do: fore rod first. */
    @Test
    public void aReturnLineBeginsForeRodFirst() throws Exception {
        LevelSurveyLineActivity lines = openLineList();
        CreateLevelRecordNewActivity record = createLine(lines, 1, CreateLevelRecordNewActivity.class);
        String shown = texts(record.getWindow().getDecorView());
        assertTrue(shown, shown.contains(record.getString(R.string.title_level_fbbf)));
    }

    /** The names of the points the latest picker offers. */
    private static String offered() {
        android.widget.ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.append(((ParcelablePair) list.getAdapter().getItem(i)).key).append('|');
        return names.toString();
    }

    private static android.widget.ListView find(android.view.View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The record screen the station list opens for a levelling round whose route has the point BM7. */
    private static CreateLevelRecordActivity openRecordWithPointBM7() throws Exception {
        ProjectTestSupport.signIn(false);
        DaoSession session = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication());
        Route route = new Route();
        RouteDataRound round = storeRound(session, route, "L1", "leveling_surveying");
        RoutePoint point = new RoutePoint();
        point.code = route.clientId;
        point.name = "BM7";
        session.routePointDao.insert(point);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.startActivityForResult(CreateLevelRecordActivity.createIntent(host, route, round, "leveling_surveying"), 118);
        return next(host, CreateLevelRecordActivity.class);
    }

    /** The record screen the station list opens for a levelling round offers, on both sight pages, the points stored under the route's client id. */
    @Test
    public void theSightPagesOfferTheRoutesPoints() throws Exception {
        CreateLevelRecordActivity record = openRecordWithPointBM7();
        record.findViewById(R.id.ll_behind_point).performClick();
        idle();
        assertEquals("BM7|", offered());
        // on to the fore sight, as the back sight page asks once its readings are taken
        com.soldelio.pocket.model.EventPoster.postCodeWithData(25, null);
        idle();
        record.findViewById(R.id.ll_front_point).performClick();
        idle();
        assertEquals("BM7|", offered());
    }

    /** A back sight point picked on a levelling round's record screen leaves the screen open. */
    @Test
    public void aPickedBackSightPointKeepsTheRecordScreenOpen() throws Exception {
        CreateLevelRecordActivity record = openRecordWithPointBM7();
        record.findViewById(R.id.ll_behind_point).performClick();
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(record.isFinishing());
    }

}
