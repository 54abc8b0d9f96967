/*
 * Drives the station-on-survey-points form end to end under Robolectric: the test stores a route,
 * a round tied to it and one route point, opens CreateStationActivity with them, taps the offered
 * point and applies, then reads back the stations stored under the round's name.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The station-on-survey-points form offers the route's points by name, stored under the route's
 * client id (a route made on the server is named after its project, so name and client id
 * differ); the picked point gives the new station its name and its point key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class StationSurveyFragmentTest {

    @After
    public void signOut() {
        // JUnit runs this after every test in the class, pairing with the signIn each test makes
        // first.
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
        // The round is tied to the route by its location holding the route's client id; the point
        // below is created under that same client id.
        round.location = route.clientId;
        round.description = "traverse";
        session.routeDataRoundDao.insert(round);
        RoutePoint point = RoutePointHelper.createRoutePoint(session.routePointDao, "JC-1", route.clientId, "traverse");

        Intent intent = CreateStationActivity.newCreateIntent(RuntimeEnvironment.getApplication(), route, round,
                "survey_point", "traverse");
        CreateStationActivity screen = Robolectric.buildActivity(CreateStationActivity.class, intent).setup().get();
        // Pending work is settled through the shared helper before the decor view is searched for
        // a view with the text JC-1.
        RoutePointScreensTest.idle();
        View offered = RoutePointScreensTest.find(screen.getWindow().getDecorView(), "JC-1");
        assertNotNull(offered);

        offered.performClick();
        // Applying after the click submits the form with the picked point, and idle follows so the
        // stored station can be queried.
        screen.findViewById(R.id.iv_apply).performClick();
        RoutePointScreensTest.idle();
        List<SurveyStation> stations = SurveyStationHelper.findStations(session.surveyStationDao, round.name);
        // Exactly one station is expected: its name is JC-1 and its address holds the point's
        // name.
        assertEquals(1, stations.size());
        assertEquals("JC-1", stations.get(0).name);
        assertEquals(point.name, stations.get(0).address);
    }
}
