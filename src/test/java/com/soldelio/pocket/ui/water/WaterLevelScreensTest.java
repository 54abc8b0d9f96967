package com.soldelio.pocket.ui.water;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.widget.PitDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Store;
import com.soldelio.web.sdk.auth.FunctionRequest;

import java.util.Date;
import java.util.List;

/**
 * Groundwater levels as the project list opens them for a pit round: the route's water point is
 * listed, its reading is entered and saved, and the list shows it on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class WaterLevelScreensTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void entersAndListsTheReadingOfAWaterPoint() throws Exception {
        SignedIn.as(SignedIn.server(), "pit1");
        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        DaoSession session = PocketHub.getEntityDao(projects);
        Route route = new Route();
        route.clientId = "route-w";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-w";
        round.code = "2026-12-16";
        round.roundNo = 1;
        round.location = "route-w";
        round.description = "GB50479-2009-11";
        session.routeDataRoundDao.insert(round);
        RoutePoint point = new RoutePoint();
        point.code = "route-w";
        point.extraFive = "GB50479-2009-11";
        point.name = "SW1";
        point.type = "SW1";
        session.routePointDao.insert(point);

        PitDataActivity.start(projects, route, round, "GB50479-2009-11");
        PitDataActivity pit = Robolectric.buildActivity(PitDataActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = pit.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        idle();

        Intent editor = shadowOf(pit).getNextStartedActivity();
        CreateWaterLevelDataActivity create = Robolectric.buildActivity(CreateWaterLevelDataActivity.class, editor).setup().get();
        idle();
        ((EditText) create.findViewById(R.id.et_water_level_one)).setText("12.5");
        create.findViewById(R.id.btn_save).performClick();
        idle();

        List<RouteData> stored = RouteDataQueries.findRouteData(session.routeDataDao, "water_level", "round-w");
        assertEquals(1, stored.size());
        assertEquals("water_level", stored.get(0).catalog);
        assertEquals("SW1", stored.get(0).pointClientId);
        assertEquals(12.5, stored.get(0).valueOne, 1e-9);

        pit.onActivityResult(114, Activity.RESULT_OK, new Intent());
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("12.5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_water_level_1)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, RouteDataQueries.findRouteData(session.routeDataDao, "water_level", "round-w").size());
    }

    /** Two readings of one point in a round: opening the list keeps the newer one and deletes the other. */
    @Test
    public void duplicateReadingsOfAPointKeepTheNewest() throws Exception {
        SignedIn.as(SignedIn.server(), "pit2");
        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        DaoSession session = PocketHub.getEntityDao(projects);
        Route route = new Route();
        route.clientId = "route-d";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-d";
        round.roundNo = 1;
        session.routeDataRoundDao.insert(round);
        RoutePoint point = new RoutePoint();
        point.code = "route-d";
        point.extraFive = "GB50479-2009-11";
        point.name = "SW2";
        session.routePointDao.insert(point);
        for (double level : new double[]{3.0, 4.0}) {
            RouteData reading = new RouteData();
            reading.clientId = "reading-" + level;
            reading.catalog = "water_level";
            reading.routeDataRoundClientId = "round-d";
            reading.pointClientId = "SW2";
            reading.valueOne = level;
            reading.createDate = new Date((long) level * 1000L);
            session.routeDataDao.insert(reading);
        }

        PitDataActivity.start(projects, route, round, "GB50479-2009-11");
        Robolectric.buildActivity(PitDataActivity.class, shadowOf(projects).getNextStartedActivity()).setup();
        idle();

        List<RouteData> kept = RouteDataQueries.findRouteData(session.routeDataDao, "water_level", "round-d");
        assertEquals(1, kept.size());
        assertEquals(4.0, kept.get(0).valueOne, 1e-9);
    }

    /** With the upload gate open, a row's upload sends the round and its readings and clears them locally. */
    @Test
    public void uploadSendsTheRoundsReadings() throws Exception {
        BackendServer server = SignedIn.server();
        User user = SignedIn.as(server, "pit3");
        server.accounts.grantFeature(user.getId(), "pit_upload", System.currentTimeMillis() + 86_400_000L);
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);
        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionChecker.savePermissionState(PreferenceManager.getDefaultSharedPreferences(projects));
        DaoSession session = PocketHub.getEntityDao(projects);
        Route route = new Route();
        route.clientId = "route-u";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-u";
        round.roundNo = 1;
        round.location = "route-u";
        session.routeDataRoundDao.insert(round);
        RoutePoint point = new RoutePoint();
        point.code = "route-u";
        point.extraFive = "GB50479-2009-11";
        point.name = "SW3";
        session.routePointDao.insert(point);
        RouteData reading = new RouteData();
        reading.clientId = "reading-u";
        reading.catalog = "water_level";
        reading.routeDataRoundClientId = "round-u";
        reading.pointClientId = "SW3";
        reading.valueOne = 7.25;
        reading.createDate = new Date();
        session.routeDataDao.insert(reading);

        PitDataActivity.start(projects, route, round, "GB50479-2009-11");
        PitDataActivity pit = Robolectric.buildActivity(PitDataActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = pit.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.iv_upload).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.await(() -> session.routeDataRoundDao.load(round.id) == null);

        assertEquals(0, RouteDataQueries.findRouteData(session.routeDataDao, "water_level", "round-u").size());
        List<JsonObject> sent = server.store.find("v1/water_level", r -> "reading-u".equals(Store.text(r, "route_data_client_id")));
        assertEquals(1, sent.size());
        assertEquals(7.25, sent.get(0).get("water_level_one").getAsDouble(), 1e-9);
    }
}
