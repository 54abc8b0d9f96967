/*
 * Robolectric tests that drive levelling screens end to end and check what they write to the
 * greenDAO tables and to the test server held by ProjectTestSupport. Each case signs in, opens its
 * first screen through the main grid or through an intent started from a bare FragmentActivity
 * host, then clicks and types through the chain. Each started screen is taken with next() and the
 * looper is drained with idle() after every action. The DAO session is shared by all cases, and
 * signOut runs after each one.
 */
package com.soldelio.pocket.ui.level;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyStation;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.domain.level.LevelConfig;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A practice levelling project from the function grid, through its station to the practice sheet
 * of one station; and a levelling survey station with its round, made from the round list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class LevelRoundScreensTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    /**
     * Lays out the list at 1080 by 1400 px by hand, because RecyclerView only has view holders for
     * laid-out positions. A row below that area would give a null holder and fail on itemView.
     * idle() then runs whatever the click posted.
     */
    private static void tapRow(FragmentActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void aPracticeProjectsStationGetsItsSheetFilled() throws Exception {
        ProjectTestSupport.signIn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is written only after setup, so the agreement screen the main screen started is
        // still queued; it is dropped below so that next() on main finds the project list.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("PREF_AGREEMENT_CONFIRM", true).commit();
        idle();
        shadowOf(main).getNextStartedActivity(); // the agreement the main screen opened itself
        ((GridView) main.findViewById(R.id.function_grid_view)).getChildAt(5).performClick(); // type 52
        ProjectListActivity projects = next(main, ProjectListActivity.class);
        projects.findViewById(R.id.iv_create).performClick();
        // The create icon on the project list opens the practice-project create screen for the
        // type chosen from the grid.
        CreateLevelLianXiProjectActivity create = next(projects, CreateLevelLianXiProjectActivity.class);
        ((EditText) create.findViewById(R.id.et_项目名称)).setText("Shaft link");
        create.findViewById(R.id.btn_submit_bottom).performClick();
        // Reads nothing until the create screen is finishing, then drains the looper, so that the
        // row the submit stored can be loaded below.
        ProjectTestSupport.waitFor(create::isFinishing);
        idle();
        DaoSession session = PocketHub.getEntityDao(main);
        ProjectEntity project = session.projectEntityDao.loadAll().get(0);
        // The grid choice comes through as the string "52". The project's client id must equal the
        // one in the first record the server received under v1/project.
        assertEquals("52", project.projectType);
        assertEquals(project.clientId, ProjectTestSupport.server.store.list("v1/project").get(0).get("client_id").getAsString());

        tapRow(projects, 0);
        // Tapping the only project row starts the station list, but the test takes that intent
        // rather than building it straight away. This lets it store a station first.
        Intent stationsIntent = shadowOf(projects).getNextStartedActivity();
        assertEquals(StationListActivity.class.getName(), stationsIntent.getComponent().getClassName());
        RouteDataRound round = stationsIntent.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        SurveyStation station = new SurveyStation();
        station.code = UUID.randomUUID().toString();
        station.name = "S1";
        // The station's remark is set to the round's name from the intent, and its grade is 2. The
        // sheet count checked below follows from that grade.
        station.remark = round.name;
        station.grade = 2;
        station.enabled = true;
        station.startTime = new Date();
        session.surveyStationDao.insert(station);
        // The station list is built from the same intent only after the insert, so it loads S1 as
        // row 0.
        StationListActivity stations = Robolectric.buildActivity(StationListActivity.class, stationsIntent).setup().get();
        idle();

        tapRow(stations, 0);
        LevelGCLXListActivity sheets = next(stations, LevelGCLXListActivity.class);
        // one sheet per grade of the station
        assertEquals(2, ((RecyclerView) sheets.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        tapRow(sheets, 0);
        CreateLevelLianXiRecordActivity sheet = next(sheets, CreateLevelLianXiRecordActivity.class);
        ((EditText) sheet.findViewById(R.id.et_s上后JJD基本分划)).setText("14500");
        ((EditText) sheet.findViewById(R.id.et_s上后JJD辅助分划)).setText("44655");
        ((EditText) sheet.findViewById(R.id.et_s上前GC基本分划)).setText("12000");
        // base less aux plus K = 14500 - 44655 + 30155 = 0
        assertEquals("0", ((TextView) sheet.findViewById(R.id.tv_s上前K黑红)).getText().toString());
        // Back less fore base reading: 14500 - 12000 = 2500.
        assertEquals("2500", ((TextView) sheet.findViewById(R.id.tv_s上后前)).getText().toString());
        // Submitting saves the sheet and finishes the screen; the finish is checked after the
        // stored values.
        sheet.findViewById(R.id.btn_submit_bottom).performClick();
        idle();

        List<CommonJsonData> rows = session.commonJsonDataDao.loadAll();
        // One CommonJsonData row per sheet, two for grade 2, as the sheet list showed.
        assertEquals(2, rows.size());
        LevelConfig filled = LevelConfig.fromJson(rows.get(0).jsonString);
        // The two rows come back in no fixed order, so the test keeps the one whose order is 1,
        // the sheet that was filled in.
        if (filled.order != 1) filled = LevelConfig.fromJson(rows.get(1).jsonString);
        assertEquals(14500.0, filled.ground.backBasic, 1e-9);
        assertEquals(12000.0, filled.ground.foreBasic, 1e-9);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aLevellingSurveyStationIsMadeWithItsRound() throws Exception {
        ProjectTestSupport.signIn(false);
        // No activity exists yet, so the DAO comes from the application context.
        DaoSession session = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication());
        ProjectEntity project = new ProjectEntity();
        project.clientId = "p-" + UUID.randomUUID();
        project.projectName = "Levels";
        // Type "11" with a stored route and no round; the round list then finds nothing and opens
        // the create screen by itself.
        project.projectType = "11";
        session.projectEntityDao.insert(project);
        Route route = new Route();
        route.clientId = "r-" + UUID.randomUUID();
        route.name = "L2";
        session.routeDao.insert(route);

        // the round list as the console opens it; with no round yet it opens the create screen
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.startActivity(RouteDataRoundListActivity.createIntent(host, project, route, "leveling_surveying"));
        RouteDataRoundListActivity rounds = next(host, RouteDataRoundListActivity.class);
        CreateLevelSurveyActivity create = next(rounds, CreateLevelSurveyActivity.class);
        // a blank name is refused as empty
        ((EditText) create.findViewById(R.id.et_level_name)).setText(" ");
        shadowOf(create).clickMenuItem(R.id.m_apply);
        // The empty-name toast is the route-name hint followed by the null notice. A single space
        // counts as empty here.
        assertEquals(create.getString(R.string.route_name_hint) + create.getString(R.string.notice_null),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // and one over the 40 characters that the name check allows is refused with that limit
        ((EditText) create.findViewById(R.id.et_level_name)).setText(com.google.common.base.Strings.repeat("N", 41));
        shadowOf(create).clickMenuItem(R.id.m_apply);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("40"));
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.et_level_name)).setText("Class 2 north");
        shadowOf(create).clickMenuItem(R.id.m_apply);
        idle();

        // Only the valid name lets the screen finish, and it stores exactly one station.
        assertTrue(create.isFinishing());
        List<LevelSurveyStation> stations = session.levelSurveyStationDao.loadAll();
        assertEquals(1, stations.size());
        assertEquals("Class 2 north", stations.get(0).name);
        // The station's roundName holds the client id of the round it was created with. That round
        // takes the station's name as its code and the list's item type as its description.
        RouteDataRound round = session.routeDataRoundDao.queryBuilder().where(com.soldelio.pocket.database.greendao
                .dao.RouteDataRoundDao.Properties.clientId.eq(stations.get(0).roundName)).unique();
        assertEquals("Class 2 north", round.code);
        assertEquals("leveling_surveying", round.description);
    }

    /** A new levelling survey station keeps the rod and run defaults under the codes their pickers store. */
    @Test
    public void aNewLevellingStationStoresTheDefaultRodAndRunCodes() throws Exception {
        ProjectTestSupport.signIn(false);
        DaoSession session = PocketHub.getEntityDao(org.robolectric.RuntimeEnvironment.getApplication());
        ProjectEntity project = new ProjectEntity();
        project.clientId = "p-" + UUID.randomUUID();
        // Here the project is only passed in the intent and is never inserted; the route is
        // stored.
        project.projectType = "11";
        Route route = new Route();
        route.clientId = "r-" + UUID.randomUUID();
        session.routeDao.insert(route);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.startActivity(RouteDataRoundListActivity.createIntent(host, project, route, "leveling_surveying"));
        RouteDataRoundListActivity rounds = next(host, RouteDataRoundListActivity.class);
        CreateLevelSurveyActivity create = next(rounds, CreateLevelSurveyActivity.class);
        ((EditText) create.findViewById(R.id.et_level_name)).setText("North run");
        shadowOf(create).clickMenuItem(R.id.m_apply);
        idle();

        // Looked up by name rather than by count, since earlier cases may have left stations in
        // the table.
        LevelSurveyStation station = session.levelSurveyStationDao.queryBuilder().where(com.soldelio.pocket.database.greendao
                .dao.LevelSurveyStationDao.Properties.name.eq("North run")).unique();
        // the other cases of this class count the stations of the shared database
        session.levelSurveyStationDao.delete(station);
        // The deleted entity is still in memory, so its fields can be checked after the delete. A
        // new station defaults to the OneCM scale code and the Direct measure-direction code.
        assertEquals(com.soldelio.pocket.core.level.ScaleType.OneCM.code, station.scaleType);
        assertEquals(com.soldelio.pocket.core.level.MeasureDirection.Direct.code, station.measureDirection);
    }
}
