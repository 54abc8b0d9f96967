/*
 * Checks CreateDGCDSZActivity and its view screen. The form is opened through start with the type
 * dgcl_x_lk_z_d. A submit with only the station point's code and coordinates must keep the form
 * open and store nothing. Once a direction point is typed, the submit finishes with RESULT_OK, one
 * station named K1 is stored under the round, and one CommonJsonData row named by the station code
 * carries the type. The view screen, launched for that station, shows the points and coordinates
 * back.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A station set up on a survey point: the form stores the station under the round and its
 * station and direction points as the station's JSON data; the view screen shows them back. A
 * form without a direction point stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDGStationTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads back a field's text; here it is used on the view screen.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void storesTheStationAndShowsItBack() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        route.clientId = "route-dg";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-dg";
        round.location = "route-dg";
        session.routeDataRoundDao.insert(round);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CreateDGCDSZActivity.start(list, route, round, "dgcl_x_lk_z_d");
        Intent started = shadowOf(list).getNextStartedActivity();
        CreateDGCDSZActivity form = Robolectric.buildActivity(CreateDGCDSZActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        // Codes are typed in lower case, while the stored name and the shown direction point come
        // back as K1 and K2.
        type(form, R.id.et_设站点, "k1");
        type(form, R.id.et_设站点_x, "100.5");
        type(form, R.id.et_设站点_y, "200.25");
        type(form, R.id.et_设站点_z, "3.5");
        form.findViewById(R.id.btn_submit_bottom).performClick();
        ShadowLooper.idleMainLooper();
        // With no direction point, the form refuses the submit and stays open.
        assertFalse(form.isFinishing());
        assertTrue(SurveyStationHelper.findStations(session.surveyStationDao, "round-dg").isEmpty());

        type(form, R.id.et_方向点, "k2");
        // The direction point gets only an x coordinate, and the submit is still expected to
        // succeed.
        type(form, R.id.et_方向点_x, "110");
        form.findViewById(R.id.btn_submit_bottom).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        List<SurveyStation> stations = SurveyStationHelper.findStations(session.surveyStationDao, "round-dg");
        assertEquals(1, stations.size());
        SurveyStation station = stations.get(0);
        assertEquals("K1", station.name);
        // The station's JSON data is found by using the station code as its name.
        List<CommonJsonData> data = CommonJsonQueries.listByName(session.commonJsonDataDao, station.code);
        assertEquals(1, data.size());
        assertEquals("dgcl_x_lk_z_d", data.get(0).monitorItemType);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateDGCDSZDGZTViewActivity.launch(host, station);
        Intent view = shadowOf(host).getNextStartedActivity();
        CreateDGCDSZDGZTViewActivity shown = Robolectric.buildActivity(CreateDGCDSZDGZTViewActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("K1", text(shown, R.id.et_设站点));
        // Coordinates are compared as numbers within 1e-9, so the check does not depend on how the
        // screen formats them.
        assertEquals(100.5, Double.parseDouble(text(shown, R.id.et_设站点_x)), 1e-9);
        assertEquals("K2", text(shown, R.id.et_方向点));
        assertEquals(110, Double.parseDouble(text(shown, R.id.et_方向点_x)), 1e-9);
    }
}
