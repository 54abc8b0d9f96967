package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.find;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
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
 * station from the header, deleting one from its row, and exporting the round to a file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class StationListActionsTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void createsDeletesAndExportsTheRoundsStations() throws Exception {
        ProjectTestSupport.signIn(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(host).edit().putBoolean("PREF_AGREEMENT_CONFIRM", true).commit();
        CreateProjectActivity.startWithKey(host, "9");
        CreateProjectActivity create = next(host, CreateProjectActivity.class);
        ((EditText) create.findViewById(R.id.et_项目名称)).setText("Ring road");
        create.findViewById(R.id.btn_submit_bottom).performClick();
        ProjectTestSupport.waitFor(create::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((GridView) main.findViewById(R.id.function_grid_view)).getChildAt(1).performClick();
        ProjectListActivity projects = next(main, ProjectListActivity.class);
        tapRow((RecyclerView) projects.findViewById(R.id.swipe_target), 0);
        Intent stationsIntent = shadowOf(projects).getNextStartedActivity();
        RouteDataRound round = stationsIntent.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        Route route = stationsIntent.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        String type = stationsIntent.getStringExtra("MONITOR_ITEM_TYPE");

        DaoSession session = PocketHub.getEntityDao(main);
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "survey_point";
        station.remark = round.name;
        station.startTime = new Date();
        session.surveyStationDao.insert(station);
        for (String name : new String[]{"A", "B", "C"}) {
            RoutePoint point = new RoutePoint();
            point.code = route.clientId;
            point.extraFive = type;
            point.name = name;
            session.routePointDao.insert(point);
        }

        StationListActivity stations = Robolectric.buildActivity(StationListActivity.class, stationsIntent).setup().get();
        idle();
        Fragment list = stations.getSupportFragmentManager().findFragmentById(R.id.container);
        list.getView().findViewById(R.id.btn_create).performClick();
        idle();
        tapInDialog("导线设站");
        CreateTraverseStationActivity pick = next(stations, CreateTraverseStationActivity.class);
        View root = pick.getWindow().getDecorView();
        for (String name : new String[]{"A", "B", "C"}) {
            View tip = find(root, name);
            while (!tip.isClickable()) tip = (View) tip.getParent();
            tip.performClick();
            idle();
        }
        root.findViewById(R.id.iv_apply).performClick();
        idle();
        assertTrue(pick.isFinishing());
        shadowOf(stations).receiveResult(pick.getIntent(),
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
        RecyclerView rows = (RecyclerView) stations.findViewById(R.id.swipe_target);
        assertEquals(2, SurveyStationHelper.findStations(session.surveyStationDao, round.name).size());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        list.getView().findViewById(R.id.btn_export).performClick();
        idle();
        File exported = newest(new File(ExportPaths.getOutputDirectory(stations)));
        assertNotNull(exported);
        String json = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"S1\"") && json.contains("\"A\""));

        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1400);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        session.surveyStationDao.detachAll();
        List<SurveyStation> left = SurveyStationHelper.findStations(session.surveyStationDao, round.name);
        assertEquals(1, left.size());
        assertEquals("A", left.get(0).name);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    private static File newest(File dir) {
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
