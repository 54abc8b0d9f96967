/*
 * Drives the pit data screen and the water-level editor using routes, rounds, points and readings
 * that PitRound writes straight into the greenDAO session. Readings are checked through
 * RouteDataQueries by catalog "water_level" and round name, and the screens advance by idling the
 * main looper. The tests cover entering, relisting and deleting a reading, and pruning duplicate
 * readings when the list opens. They also cover the previous-round value shown in the editor, and
 * upload to the local backend server, which removes the round locally and leaves the uploaded
 * value as the next round's previous value.
 */
package com.soldelio.pocket.ui.water;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.widget.PitDataActivity;
import com.soldelio.pocket.ui.widget.PitRound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
 * listed, its reading is entered and saved, and the list shows it on return; an uploaded reading
 * is the next round's previous value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class WaterLevelScreensTest {

    @Test
    public void entersAndListsTheReadingOfAWaterPoint() throws Exception {
        SignedIn.as(SignedIn.server(), "pit1");
        // PitRound uses the point name "SW1" as the point's type too, and readings saved for it
        // carry "SW1" as pointClientId.
        PitRound pitRound = new PitRound("w", "GB50479-2009-11", "SW1");
        DaoSession session = pitRound.session;
        PitDataActivity pit = pitRound.open();
        RecyclerView list = PitRound.list(pit);
        // The route has a single point, so the list has a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // idle runs pending main-looper work and switches ButterKnife's static debounce flag back
        // on, so the next click is not dropped as a repeat.
        PitRound.idle();

        Intent editor = shadowOf(pit).getNextStartedActivity();
        // The editor is built from the intent the row click recorded, so it receives the point and
        // round that the list passed.
        CreateWaterLevelDataActivity create = Robolectric.buildActivity(CreateWaterLevelDataActivity.class, editor).setup().get();
        PitRound.idle();
        ((EditText) create.findViewById(R.id.et_water_level_one)).setText("12.5");
        create.findViewById(R.id.btn_save).performClick();
        PitRound.idle();

        // "round-w" is the round name PitRound builds from "round-" plus the key "w".
        List<RouteData> stored = RouteDataQueries.findRouteData(session.routeDataDao, "water_level", "round-w");
        assertEquals(1, stored.size());
        assertEquals("water_level", stored.get(0).catalog);
        assertEquals("SW1", stored.get(0).pointClientId);
        assertEquals(12.5, stored.get(0).valueOne, 1e-9);

        // Robolectric does not route the separately built editor's result back to the pit screen.
        // The test delivers request code 114 with RESULT_OK itself so the list reloads.
        pit.onActivityResult(114, Activity.RESULT_OK, new Intent());
        PitRound.idle();
        // Lays the list out again so the refreshed row is bound before its text is read.
        PitRound.list(pit);
        assertEquals("12.5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_water_level_1)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        PitRound.idle();
        assertEquals(0, RouteDataQueries.findRouteData(session.routeDataDao, "water_level", "round-w").size());
    }

    /** Two readings of one point in a round: opening the list keeps the newer one and deletes the other. */
    @Test
    public void duplicateReadingsOfAPointKeepTheNewest() throws Exception {
        SignedIn.as(SignedIn.server(), "pit2");
        PitRound pitRound = new PitRound("d", "GB50479-2009-11", "SW2");
        // Two readings of SW2, created at 3000 ms and 4000 ms. Opening the list must keep only the
        // later one, whose value is 4.0.
        pitRound.reading("reading-3", "water_level", "SW2", 3.0, 3000L);
        pitRound.reading("reading-4", "water_level", "SW2", 4.0, 4000L);
        pitRound.open();

        List<RouteData> kept = RouteDataQueries.findRouteData(pitRound.session.routeDataDao, "water_level", "round-d");
        assertEquals(1, kept.size());
        assertEquals(4.0, kept.get(0).valueOne, 1e-9);
    }

    /** The route's first round has no previous round: its own reading is not shown as the last round's. */
    @Test
    public void theFirstRoundsOwnReadingIsNotItsLastValue() throws Exception {
        SignedIn.as(SignedIn.server(), "pit4");
        PitRound pitRound = new PitRound("f", "GB50479-2009-11", "SW4");
        DaoSession session = pitRound.session;
        // Round 1 is moved a day (86,400,000 ms) before round 2, which starts now. When round 1 is
        // opened, a later round exists but no earlier one.
        pitRound.round.startTime = new Date(System.currentTimeMillis() - 86_400_000L);
        session.routeDataRoundDao.update(pitRound.round);
        // This reading belongs to round 1 itself, so it must not appear as round 1's previous
        // value.
        pitRound.reading("reading-f", "water_level", "SW4", 3.5, System.currentTimeMillis());
        RouteDataRound next = new RouteDataRound();
        next.name = "round-f2";
        next.roundNo = 2;
        next.location = "route-f";
        next.description = "GB50479-2009-11";
        next.startTime = new Date();
        session.routeDataRoundDao.insert(next);

        PitDataActivity pit = pitRound.open();
        PitRound.list(pit).getChildAt(0).performClick();
        PitRound.idle();
        CreateWaterLevelDataActivity create = Robolectric.buildActivity(CreateWaterLevelDataActivity.class, shadowOf(pit).getNextStartedActivity()).setup().get();
        TextView last = create.findViewById(R.id.tv_last_one);
        // The previous value is filled in asynchronously. A "-" after the label is what the test
        // expects when there is no earlier round.
        SignedIn.await(() -> last.getText().toString().endsWith("-"));
        assertEquals(create.getString(R.string.round_last_round) + "-", last.getText().toString());
    }

    /** With the upload gate open, a row's upload sends the round and its readings and clears them locally. */
    @Test
    public void uploadSendsTheRoundsReadings() throws Exception {
        BackendServer server = SignedIn.server();
        User user = SignedIn.as(server, "pit3");
        // Grants pit_upload for one more day, then saves the fetched settings and the permission
        // state, so the gate is open before the upload click.
        server.accounts.grantFeature(user.getId(), "pit_upload", System.currentTimeMillis() + 86_400_000L);
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);
        PermissionChecker.savePermissionState(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        PitRound pitRound = new PitRound("u", "GB50479-2009-11", "SW3");
        DaoSession session = pitRound.session;
        RouteDataRound round = pitRound.round;
        pitRound.reading("reading-u", "water_level", "SW3", 7.25, System.currentTimeMillis());

        RecyclerView list = PitRound.list(pitRound.open());
        list.getChildAt(0).findViewById(R.id.iv_upload).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the round is deleted from the local database, which the test expects to
        // follow the upload reply.
        SignedIn.await(() -> session.routeDataRoundDao.load(round.id) == null);

        assertEquals(0, RouteDataQueries.findRouteData(session.routeDataDao, "water_level", "round-u").size());
        // The server keeps uploaded readings under "v1/water_level"; the reading is matched by its
        // client id.
        List<JsonObject> sent = server.store.find("v1/water_level", r -> "reading-u".equals(Store.text(r, "route_data_client_id")));
        assertEquals(1, sent.size());
        assertEquals(7.25, sent.get(0).get("water_level_one").getAsDouble(), 1e-9);

        // A second round of the same route. Its editor must show 7.25 as the previous value even
        // though round 1 and its readings were deleted locally.
        RouteDataRound next = new RouteDataRound();
        next.name = "round-u2";
        next.roundNo = 2;
        next.location = "route-u";
        next.description = "GB50479-2009-11";
        session.routeDataRoundDao.insert(next);
        PitDataActivity pit = pitRound.open(next);
        PitRound.list(pit).getChildAt(0).performClick();
        PitRound.idle();
        CreateWaterLevelDataActivity create = Robolectric.buildActivity(CreateWaterLevelDataActivity.class, shadowOf(pit).getNextStartedActivity()).setup().get();
        TextView last = create.findViewById(R.id.tv_last_one);
        SignedIn.await(() -> last.getText().toString().endsWith("7.25"));
        assertEquals(create.getString(R.string.round_last_round) + "7.25", last.getText().toString());
    }
}
