/*
 * Checks that a point picked on the add-point screen is inserted before the hand-book fragment's
 * current point. The test clears every DAO and stores a route, a route point C, station S1, and
 * its points A (order 1) and B (order 2). It then hosts a prepared HvsdHandbookFragment in Host,
 * clicks add, runs the started AddSurveyPointActivity, picks C and confirms. The main looper is
 * idled after each step so posted work and started intents exist before they are read. Afterwards
 * the station's points read A, C, B and its level has gone from 2 to 3.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static com.soldelio.pocket.ui.business.station.StationListActionsTest.pickPoints;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.totalstation.autosurvey.HvsdHandbookFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

/**
 * Inserting a point into a station from the hand-book measuring screen: the add screen opens on
 * the current point, and the route point picked there takes that point's place, the later points
 * moving one on and the station counting one point more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class AddSurveyPointTest {

    /** The measuring screen's part: a blank page that shows the hand-book fragment. */
    public static class Host extends BlankPagerActivity {
        /**
         * Static because Robolectric creates Host from its class alone; the test must set this
         * before building the activity.
         */
        static HvsdHandbookFragment fragment;

        @Override
        public void initViews() {
            super.initViews();
            // The fragment's view exists only after the activity's setup has shown it in
            // R.id.container.
            showFragment(R.id.container, fragment);
        }
    }

    /**
     * The client id and id are derived from the code, and every point belongs to station S1 with
     * remark R1, matching the station stored in the test.
     */
    private static void point(DaoSession session, String code, int order) {
        session.surveyStationPointDao.insert(new SurveyStationPoint(null, code + "-client", code, code + "-id", order, "S1", "R1"));
    }

    @Test
    public void insertsThePickedPointBeforeTheCurrentOne() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        // Every table is emptied so rows left by other tests in the shared session cannot change
        // the counts or orders checked below.
        for (AbstractDao<?, ?> dao : session.getAllDaos()) dao.deleteAll();
        Route route = new Route();
        route.clientId = "route-1";
        session.routeDao.insert(route);
        RoutePoint routePoint = new RoutePoint();
        routePoint.code = route.clientId;
        // The route point's code is the route's clientId, and its extraFive matches the fragment's
        // surveyType; C is the code the add screen is later asked to pick.
        routePoint.extraFive = "traverse";
        routePoint.name = "C";
        routePoint.type = "C";
        session.routePointDao.insert(routePoint);
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "free_station";
        station.remark = "R1";
        station.startTime = new Date();
        station.grade = 1;
        // Level starts at 2, the number of points stored below, and is expected to read 3 after
        // the insert.
        station.level = 2;
        station.unit = "1";
        // The returned row id is kept so the station can be reloaded from the database at the end.
        station.id = session.surveyStationDao.insert(station);
        point(session, "A", 1);
        point(session, "B", 2);

        HvsdHandbookFragment fragment = new HvsdHandbookFragment();
        fragment.setRoute(route);
        fragment.station = station;
        // Index 1 of the ordered points is B, so the picked point should land between A and B.
        fragment.currentPoint = SurveyStationPointHelper.findPoints(session.surveyStationPointDao, "S1").get(1);
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 1;
        Host.fragment = fragment;
        Activity measuring = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.btn_add_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent add = shadowOf(measuring).getNextStartedActivity();
        assertEquals(AddSurveyPointActivity.class.getName(), add.getComponent().getClassName());
        AddSurveyPointActivity screen = Robolectric.buildActivity(AddSurveyPointActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pickPoints(screen, "C");
        // Pressing iv_more confirms the pick, after which the screen is expected to be finishing.
        screen.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        List<SurveyStationPoint> points = SurveyStationPointHelper.findPoints(session.surveyStationPointDao, "S1");
        assertEquals(3, points.size());
        assertEquals("A", points.get(0).code);
        assertEquals("C", points.get(1).code);
        assertEquals("B", points.get(2).code);
        // Clearing greenDAO's identity scope makes load read the stored level rather than return
        // the object cached since the insert.
        session.surveyStationDao.detachAll();
        assertEquals(Integer.valueOf(3), session.surveyStationDao.load(station.id).level);
    }
}
