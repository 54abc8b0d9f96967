/*
 * Checks which activity the project list starts for each project type. For every type, opened
 * creates a project on the test server, opens the list for that type, downloads, taps the single
 * row and reads the class of the started intent. Where a round kind is given, it also checks that
 * the route named after the project holds exactly one round of that kind. All types run in one
 * test against one host that was signed in once.
 */
package com.soldelio.pocket.ui.business.project;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.project.activity.ProjectViewActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteViewActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListTLActivity;
import com.soldelio.pocket.ui.displacementdeep.InclinometerDataActivity;
import com.soldelio.pocket.ui.gps.GPSKZDWYRoundListActivity;
import com.soldelio.pocket.ui.monitor.MonitorConsoleActivity;
import com.soldelio.pocket.ui.widget.PitDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The project list opens a project of one route by its type: the screen of that type, with the
 * route's round of the type's survey kind made first where the screen needs one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class ProjectTypeDispatchTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    /** The screen a tap on the project of this type opens, after the type's round was looked for. */
    private static String opened(FragmentActivity host, String type, String roundKind) throws Exception {
        // The project name carries the type, so each call's project and route can be told apart by
        // name; for example, type 7 gives "Project 7".
        String name = "Project " + type;
        ProjectTestSupport.createOnServer(name, type);
        ProjectListActivity.startForType(host, type);
        ProjectListActivity projects = next(host, ProjectListActivity.class);
        projects.findViewById(R.id.iv_download).performClick();
        // The list is opened for this type alone, so exactly one row is expected even though
        // earlier calls created projects of other types.
        ProjectTestSupport.waitFor(() -> projects.adapter.getItems().size() == 1);
        RecyclerView rows = projects.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1400);
        // The view holder exists only after the manual measure and layout above.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent intent = shadowOf(projects).getNextStartedActivity();
        if (roundKind != null) {
            // The route is found by the project's name, and it must hold exactly one round of the
            // given kind under its client id; the type is the assertion message, so a failure
            // names it.
            Route route = PocketHub.getEntityDao(host).routeDao.queryBuilder().where(RouteDao.Properties.name.eq(name)).unique();
            assertEquals(type, 1, RouteRoundUtils.findRounds(PocketHub.getEntityDao(host).routeDataRoundDao, route.clientId, roundKind).size());
        }
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachTypeOpensItsOwnScreen() throws Exception {
        ProjectTestSupport.signIn(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Types 8, 3 and 56 are given no round kind, so for them only the started screen is
        // checked.
        assertEquals(MonitorConsoleActivity.class.getName(), opened(host, "8", null));
        assertEquals(StationListActivity.class.getName(), opened(host, "7", "ren_yi_she_zhan_kong_zhi"));
        assertEquals(StationListActivity.class.getName(), opened(host, "51", "lian_xi_ce_liang_shiuping"));
        assertEquals(StationListActivity.class.getName(), opened(host, "59", "multi_observation_number_angle"));
        assertEquals(StationListTLActivity.class.getName(), opened(host, "57", "dgcl_tie_lu_d_x_c_l"));
        assertEquals(GPSKZDWYRoundListActivity.class.getName(), opened(host, "50", "gps_wygcjlb"));
        assertEquals(PitDataActivity.class.getName(), opened(host, "54", "GB50479-2009-11"));
        assertEquals(InclinometerDataActivity.class.getName(), opened(host, "55", "GB50479-2009-03"));
        assertEquals(ProjectViewActivity.class.getName(), opened(host, "3", null));
        assertEquals(RouteViewActivity.class.getName(), opened(host, "56", null));
    }
}
