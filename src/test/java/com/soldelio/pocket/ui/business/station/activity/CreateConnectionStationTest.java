/*
 * Checks connection-station creation from CreateConnectionStation1Activity. Each test stores a
 * route and a round whose description equals the type passed to start, opens the form through its
 * started intent, fills the name and four point fields, and submits. The first test submits once
 * with a repeated point and expects no station. It then submits with B1 and checks the sorted
 * names, each built from the shaft prefix, the station number, 上1 or 下1, and a point. The second
 * test checks that each station's owner follows whether its name carries _上1_.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ground/underground connection stations: with the default settings (three stations, each as an
 * upper and a lower station) one submit creates six stations named after the shaft and the
 * static points; a form naming one point twice creates none.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateConnectionStationTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The real start method builds the intent from a bare host activity, and the form is then
     * created from that captured intent.
     */
    private static CreateConnectionStation1Activity open(Route route, RouteDataRound round) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CreateConnectionStation1Activity.start(list, route, round, "lian_xi_ce_liang_shiuping");
        Intent started = shadowOf(list).getNextStartedActivity();
        CreateConnectionStation1Activity form = Robolectric.buildActivity(CreateConnectionStation1Activity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /**
     * Types station name 1 and points A1, J1 and X1, with the last field taken from the argument;
     * passing "J1" repeats a point already typed.
     */
    public static void fill(Activity form, String underground) {
        type(form, R.id.et_station_name, "1");
        type(form, R.id.et_dmljfx, "A1");
        type(form, R.id.et_dmjjd, "J1");
        type(form, R.id.et_dxjjd, "X1");
        type(form, R.id.et_dxljfx, underground);
        form.findViewById(R.id.btn_submit_bottom).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createsTheUpperAndLowerStations() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        route.clientId = "route-lx";
        route.name = "route-lx";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-lx";
        round.location = "route-lx";
        round.description = "lian_xi_ce_liang_shiuping";
        session.routeDataRoundDao.insert(round);

        // The repeated point makes the submit create no station at all.
        fill(open(route, round), "J1");
        assertTrue(SurveyStationHelper.findStations(session.surveyStationDao, "round-lx").isEmpty());

        CreateConnectionStation1Activity form = open(route, round);
        fill(form, "B1");
        List<String> names = new ArrayList<>();
        for (SurveyStation station : SurveyStationHelper.findStations(session.surveyStationDao, "round-lx")) {
            names.add(station.name);
        }
        // Sorting by String order makes the indexes independent of storage order: 上 sorts before
        // 下, so index 0 is station 1's upper name, index 1 its lower name, and index 5 station 3's
        // lower name.
        Collections.sort(names);
        // The shaft part is a resource string followed by the typed station name "1".
        String shaft = form.getString(R.string.field_connection_cenote_pre) + "1";
        assertEquals(6, names.size());
        assertEquals(shaft + "_1_上1_J1", names.get(0));
        assertEquals(shaft + "_1_下1_X1", names.get(1));
        assertEquals(shaft + "_3_下1_X1", names.get(5));
    }

    @Test
    public void upperStationIsGroundAndLowerStationIsUnderground() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        route.clientId = "route-gd";
        route.name = "route-gd";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-gd";
        round.location = "route-gd";
        round.description = "lian_xi_ce_liang_shiuping";
        session.routeDataRoundDao.insert(round);

        fill(open(route, round), "B1");
        List<SurveyStation> stations = SurveyStationHelper.findStations(session.surveyStationDao, "round-gd");
        assertEquals(6, stations.size());
        for (SurveyStation station : stations) {
            // The station name is the assertion message, so a failure shows which of the six
            // stations had the wrong owner.
            assertEquals(station.name, station.name.contains("_上1_") ? "connect_survey_ground" : "connect_survey_underground", station.owner);
        }
    }
}
