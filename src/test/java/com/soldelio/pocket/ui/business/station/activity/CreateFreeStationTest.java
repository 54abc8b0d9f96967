/*
 * Checks the name step of CreateStationActivity for a free traverse station. A round that already
 * holds station T1 is stored first. Submitting T1 leaves the round with one station, while
 * submitting F2 stores it with owner free_station. That submit also swaps the container fragment
 * for a StationPointPickFragment whose maxPick equals the traverse limit resource. Both submits
 * act on whichever fragment is currently in the container.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.point.fragment.StationPointPickFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A free station from the create screen: the name step stores the station under the round, marks
 * it as a free station and moves on to picking its points, with the traverse pick limit; a name
 * the round already has is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateFreeStationTest {

    /**
     * The current step is looked up on every call because a successful submit replaces the
     * fragment in R.id.container.
     */
    private static void submit(CreateStationActivity screen, String name) {
        Fragment step = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) step.getView().findViewById(R.id.et_station_name)).setText(name);
        step.getView().findViewById(R.id.btn_submit_bottom).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storesTheStationThenPicksItsPoints() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        route.clientId = "route-free";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-free";
        session.routeDataRoundDao.insert(round);
        SurveyStation existing = new SurveyStation();
        existing.code = "st-taken";
        existing.name = "T1";
        // The remark holds the round name, which places this station in the round that
        // findStations reads.
        existing.remark = "round-free";
        session.surveyStationDao.insert(existing);

        Intent intent = CreateStationActivity.newCreateIntent(RuntimeEnvironment.getApplication(), route, round,
                "free_station", "traverse");
        CreateStationActivity screen = Robolectric.buildActivity(CreateStationActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // The duplicate name is refused, so the count stays at one.
        submit(screen, "T1");
        assertEquals(1, SurveyStationHelper.findStations(session.surveyStationDao, "round-free").size());

        submit(screen, "F2");
        // Finds the new station by round and name together.
        List<SurveyStation> stations = SurveyStationHelper.findStationsByKeyPair(session.surveyStationDao, "round-free", "F2");
        assertEquals(1, stations.size());
        // Reloading after detachAll reads the owner from the database rather than from a cached
        // entity.
        session.surveyStationDao.detachAll();
        assertEquals("free_station", session.surveyStationDao.load(stations.get(0).id).owner);
        Fragment pick = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(pick instanceof StationPointPickFragment);
        assertEquals(screen.getResources().getInteger(R.integer.limited_point_picked_dao_xian),
                ((StationPointPickFragment) pick).maxPick.intValue());
    }
}
