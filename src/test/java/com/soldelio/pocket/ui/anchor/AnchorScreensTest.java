/*
 * Robolectric tests for the anchor force editor that a pit round list opens, with PitRound seeding
 * a route, a round and one point, and SignedIn signing in against a stub backend. Every test opens
 * the round's PitDataActivity and at some point clicks a list row. It builds
 * CreateAnchorDataActivity from the intent the list started for a result, because Robolectric does
 * not launch it. Results are checked through route data rows of type "pit_anchor", found by round
 * name with RouteDataQueries. PitRound.idle() follows each click so queued main-looper work, such
 * as loading or saving the editor, has run before the next step.
 */
package com.soldelio.pocket.ui.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.widget.PitDataActivity;
import com.soldelio.pocket.ui.widget.PitRound;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Store;
import com.soldelio.web.sdk.auth.FunctionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

/**
 * Anchor forces as the project list opens them for a pit round: the route's anchor is listed,
 * its gauge readings are entered and saved, and the list shows the stored record on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class AnchorScreensTest {

    @Test
    public void entersAndListsTheReadingsOfAnAnchor() throws Exception {
        SignedIn.as(SignedIn.server(), "anchor1");
        // The later query by "round-a" depends on the round this helper sets up for key "a".
        PitRound pitRound = new PitRound("a", "GB50479-2009-04", "MG1");
        PitDataActivity pit = pitRound.open();
        RecyclerView list = PitRound.list(pit);
        // One row, for the single anchor point MG1.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        PitRound.idle();

        // The click only records the intent started for a result; the editor is built from it
        // here.
        Intent editor = shadowOf(pit).getNextStartedActivityForResult().intent;
        CreateAnchorDataActivity create = Robolectric.buildActivity(CreateAnchorDataActivity.class, editor).setup().get();
        PitRound.idle();
        ((EditText) create.findViewById(R.id.et_red_one)).setText("101.5");
        ((EditText) create.findViewById(R.id.et_green_one)).setText("98.25");
        // Saving maps et_red_one to valueOne and et_green_one to valueFive, as the asserts below
        // check.
        create.findViewById(R.id.btn_save).performClick();
        PitRound.idle();

        List<RouteData> stored = RouteDataQueries.findRouteData(pitRound.session.routeDataDao, "pit_anchor", "round-a");
        assertEquals(1, stored.size());
        assertEquals("MG1", stored.get(0).pointClientId);
        assertEquals(101.5, stored.get(0).valueOne, 1e-9);
        assertEquals(98.25, stored.get(0).valueFive, 1e-9);

        // This stands in for the editor returning RESULT_OK to the list. The list must reload,
        // because the row it then holds is an AnchorData whose title is the stored row's clientId.
        pit.onActivityResult(114, Activity.RESULT_OK, new Intent());
        PitRound.idle();
        AnchorData listed = (AnchorData) ((BaseRecyclerAdapter<?>) list.getAdapter()).getItem(0);
        assertEquals(stored.get(0).clientId, listed.title);
    }

    /** With the upload gate open, a row's upload sends the round's anchor readings and clears them locally; the next round shows them as last readings. */
    @Test
    public void uploadSendsTheRoundsAnchorReadings() throws Exception {
        BackendServer server = SignedIn.server();
        User user = SignedIn.as(server, "anchor2");
        // The pit_upload feature is granted until one day from now (86,400,000 ms). This must come
        // before the settings fetch so that the fetched settings include it.
        server.accounts.grantFeature(user.getId(), "pit_upload", System.currentTimeMillis() + 86_400_000L);
        SettingsStore.saveSettings(new FunctionRequest().fetch().blockingFirst().data);
        // The permission state is saved to the default shared preferences after the settings are
        // stored, which opens the row's upload icon.
        PermissionChecker.savePermissionState(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        PitRound pitRound = new PitRound("u", "GB50479-2009-04", "MG2");
        // One reading of 55.5 for MG2 in this round, with client id "anchor-u", is what the upload
        // should send.
        pitRound.reading("anchor-u", "pit_anchor", "MG2", 55.5, System.currentTimeMillis());

        RecyclerView list = PitRound.list(pitRound.open());
        list.getChildAt(0).findViewById(R.id.iv_upload).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The upload ends by deleting the round row, so its absence is what the test waits for.
        SignedIn.await(() -> pitRound.session.routeDataRoundDao.load(pitRound.round.id) == null);

        assertEquals(0, RouteDataQueries.findRouteData(pitRound.session.routeDataDao, "pit_anchor", "round-u").size());
        // The server record is found by route_data_client_id, and the stored 55.5 must arrive as
        // red_one.
        List<JsonObject> sent = server.store.find("v1/anchor", r -> "anchor-u".equals(Store.text(r, "route_data_client_id")));
        assertEquals(1, sent.size());
        assertEquals(55.5, sent.get(0).get("red_one").getAsDouble(), 1e-9);

        // A second round on the same route, kept in location, and monitor item type, kept in
        // description, with roundNo 2. In it the editor should show the uploaded value as the last
        // reading.
        RouteDataRound next = new RouteDataRound();
        next.name = "round-u2";
        next.roundNo = 2;
        next.location = "route-u";
        next.description = "GB50479-2009-04";
        pitRound.session.routeDataRoundDao.insert(next);
        PitDataActivity pit = pitRound.open(next);
        PitRound.list(pit).getChildAt(0).performClick();
        PitRound.idle();
        CreateAnchorDataActivity create = Robolectric.buildActivity(CreateAnchorDataActivity.class, shadowOf(pit).getNextStartedActivityForResult().intent).setup().get();
        TextView last = create.findViewById(R.id.tv_red_one_last);
        // The last reading fills in asynchronously, so the test waits for it. It shows 55.5 even
        // though the local rows of the first round were cleared.
        SignedIn.await(() -> "55.5".equals(last.getText().toString()));
        assertEquals("55.5", last.getText().toString());
    }

    /** A point read in this round and in the round before shows the earlier round's reading as its last one. */
    @Test
    public void theLastReadingIsThePreviousRounds() throws Exception {
        User user = SignedIn.as(SignedIn.server(), "anchor3");
        PitRound pitRound = new PitRound("h", "GB50479-2009-04", "MG3");
        // Marking the first round finished and starting it a day earlier makes it the round before
        // the new one.
        pitRound.round.finished = true;
        pitRound.round.startTime = new Date(System.currentTimeMillis() - 86_400_000L);
        pitRound.session.routeDataRoundDao.update(pitRound.round);
        pitRound.reading("anchor-h1", "pit_anchor", "MG3", 55.5, System.currentTimeMillis() - 86_400_000L);
        // createRound builds a second round for the same route and user; its number is set to 2
        // before insert.
        RouteDataRound next = RouteRoundUtils.createRound("GB50479-2009-04", user.getId(), pitRound.route.clientId);
        next.roundNo = 2;
        pitRound.session.routeDataRoundDao.insert(next);
        // reading() files the new row under the first round, so it is moved to the second round by
        // name and updated.
        RouteData now = pitRound.reading("anchor-h2", "pit_anchor", "MG3", 60.25, System.currentTimeMillis());
        now.routeDataRoundClientId = next.name;
        pitRound.session.routeDataDao.update(now);

        PitDataActivity pit = pitRound.open(next);
        PitRound.list(pit).getChildAt(0).performClick();
        PitRound.idle();
        CreateAnchorDataActivity create = Robolectric.buildActivity(CreateAnchorDataActivity.class, shadowOf(pit).getNextStartedActivityForResult().intent).setup().get();
        PitRound.idle();
        // The input shows this round's 60.25, and the last-reading field shows the earlier round's
        // 55.5.
        assertEquals("60.25", ((EditText) create.findViewById(R.id.et_red_one)).getText().toString());
        assertEquals("55.5", ((TextView) create.findViewById(R.id.tv_red_one_last)).getText().toString());
    }

    /** A new point given a status that takes no readings is stored with that status. */
    @Test
    public void aStatusWithoutReadingsIsStoredForANewPoint() throws Exception {
        SignedIn.as(SignedIn.server(), "anchor4");
        PitRound pitRound = new PitRound("s", "GB50479-2009-04", "MG4");
        PitDataActivity pit = pitRound.open();
        PitRound.list(pit).getChildAt(0).performClick();
        PitRound.idle();
        CreateAnchorDataActivity create = Robolectric.buildActivity(CreateAnchorDataActivity.class, shadowOf(pit).getNextStartedActivityForResult().intent).setup().get();
        PitRound.idle();

        // The reason row opens a SingleChoiceDialog, found below by its fragment tag.
        create.findViewById(R.id.ll_reason).performClick();
        PitRound.idle();
        SingleChoiceDialog picker = (SingleChoiceDialog) create.getSupportFragmentManager().findFragmentByTag("single_choice_dialog");
        // Choosing index 1 must store reasonKey "1". Saving without entering a value leaves
        // valueOne null.
        picker.onClick(picker.getDialog(), 1);
        PitRound.idle();
        create.findViewById(R.id.btn_save).performClick();
        PitRound.idle();

        List<RouteData> stored = RouteDataQueries.findRouteData(pitRound.session.routeDataDao, "pit_anchor", "round-s");
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).reasonKey);
        assertNull(stored.get(0).valueOne);
    }
}
