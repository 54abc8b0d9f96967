package com.soldelio.pocket.ui.business.point.fragment;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The station-on-survey-points form offers the route's points, stored under the route's client id
 * (a route made on the server is named after its project, so name and client id differ).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class StationSurveyFragmentTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void theRoutesPointsAreOffered() throws Exception {
        ProjectTestSupport.signIn(false);
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        route.clientId = "route-survey";
        route.name = "Ring road";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-survey";
        round.location = route.clientId;
        round.description = "traverse";
        session.routeDataRoundDao.insert(round);
        RoutePoint point = RoutePointHelper.createRoutePoint(session.routePointDao, "JC-1", route.clientId, "traverse");

        Intent intent = CreateStationActivity.newCreateIntent(RuntimeEnvironment.getApplication(), route, round,
                "survey_point", "traverse");
        CreateStationActivity screen = Robolectric.buildActivity(CreateStationActivity.class, intent).setup().get();
        RoutePointScreensTest.idle();
        assertNotNull(RoutePointScreensTest.find(screen.getWindow().getDecorView(), point.name));
    }
}
