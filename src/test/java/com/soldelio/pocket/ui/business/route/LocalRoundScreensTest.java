package com.soldelio.pocket.ui.business.route;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.calc.RouteRoundCreateTask;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundManageDBActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.level.LevelSurveyLineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A route's local data rounds, keyed by the route's client id as the round tasks store them (a
 * route made on the server is named after its project, so name and client id differ): the project
 * list opens the round stored for the route; the round manager of the levelling line screen lists
 * the route's rounds and deletes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class LocalRoundScreensTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    private static RecyclerView laidOut(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1400);
        return rows;
    }

    private static int shown(Activity screen) {
        return ((BaseRecyclerAdapter<?>) ((RecyclerView) screen.findViewById(R.id.swipe_target)).getAdapter()).getDataCount();
    }

    /** The project list of the type with the project of that name brought down from the server and tapped. */
    private static ProjectListActivity openProject(String name, String type) throws Exception {
        ProjectTestSupport.signIn(false);
        ProjectTestSupport.createOnServer(name, type);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectListActivity.startForType(host, type);
        ProjectListActivity projects = next(host, ProjectListActivity.class);
        projects.findViewById(R.id.iv_download).performClick();
        ProjectTestSupport.waitFor(() -> shown(projects) == 1);
        return projects;
    }

    /** The route the server made for the project of that name (the database outlives a test). */
    private static Route route(DaoSession session, String name) {
        return session.routeDao.queryBuilder().where(RouteDao.Properties.name.eq(name)).unique();
    }

    @Test
    public void aTraverseProjectOpensTheRoundStoredForItsRoute() throws Exception {
        ProjectListActivity projects = openProject("Ring road", "9");
        DaoSession session = PocketHub.getEntityDao(projects);
        Route route = route(session, "Ring road");
        assertNotEquals(route.name, route.clientId);
        RouteDataRound stored = new RouteRoundCreateTask(projects, 0, route.clientId, "traverse").call();

        laidOut(projects).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent stations = shadowOf(projects).getNextStartedActivity();
        assertEquals(StationListActivity.class.getName(), stations.getComponent().getClassName());
        RouteDataRound opened = stations.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        assertEquals(stored.name, opened.name);
        assertEquals(1, RouteRoundUtils.findRounds(session.routeDataRoundDao, route.clientId, "traverse").size());
    }

    @Test
    public void theLineScreensRoundManagerListsAndDeletesTheRoutesRounds() throws Exception {
        ProjectListActivity projects = openProject("Benchmarks", "11");
        laidOut(projects).findViewHolderForAdapterPosition(0).itemView.performClick();
        LevelSurveyLineActivity lines = next(projects, LevelSurveyLineActivity.class);
        DaoSession session = PocketHub.getEntityDao(lines);
        String routeKey = route(session, "Benchmarks").clientId;

        lines.findViewById(R.id.rl_branch).findViewById(R.id.iv_create).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(2, RouteRoundUtils.findRounds(session.routeDataRoundDao, routeKey, "leveling_surveying").size());

        lines.findViewById(R.id.rl_branch).findViewById(R.id.iv_manage).performClick();
        RouteDataRoundManageDBActivity manager = next(lines, RouteDataRoundManageDBActivity.class);
        assertEquals(2, shown(manager));
        RecyclerView rows = laidOut(manager);
        for (int i = 0; i < 2; i++) {
            RouteDataRound round = (RouteDataRound) ((BaseRecyclerAdapter<?>) rows.getAdapter()).getItem(i);
            if (!round.name.equals(lines.currentRound.name)) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_delete).performClick();
        }
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(1, shown(manager));
        assertEquals(lines.currentRound.name, RouteRoundUtils.findRounds(session.routeDataRoundDao, routeKey, "leveling_surveying").get(0).name);
    }
}
