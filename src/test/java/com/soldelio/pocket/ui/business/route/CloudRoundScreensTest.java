/*
 * Tests cloud rounds for a route. Rounds reach the test server either by uploading local rounds
 * with RouteUploadTask or directly through onServer, and the round screens are driven by
 * long-pressing a row and picking an action by its label. open starts RouteDataRoundOnlineActivity
 * from a bare host and waits for a given number of rows, and toPhone copies one round and reads
 * the copy back by the round's name. Some tests call RouteSyncTask or DownloadTask directly, and
 * nextClear reroutes the server's round endpoint so that a later clear answers false or throws.
 */
package com.soldelio.pocket.ui.business.route;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.inclinometer.DownloadTask;
import com.soldelio.pocket.core.inclinometer.InclinometerDataConverter;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.RouteUploadTask;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.sync.RouteSyncTask;
import com.soldelio.pocket.core.calc.RouteRoundCreateTask;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundOnlineActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListOnlineActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundSelectOnlineActivity;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.Handler;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.route.GetRouteDataRounds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.UUID;

/**
 * A route's cloud rounds as the console opens them: anchor rounds uploaded from the phone are
 * listed; one is shared (link and code on the clipboard), one deleted from the server within its
 * time window, and the first copied back to the phone. A traverse round is marked as a station
 * template and copied back through the station sync; past its delete window it offers no delete.
 * A settlement round copied to the phone is cleared from the server; a tapped traverse round with
 * stations opens their online list. The station list's picker shows a route's latest five rounds
 * and hands back the one picked. An inclinometer round copied to the phone keeps its probe files,
 * and one the server still holds stays on the phone when copying it again fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class CloudRoundScreensTest {
    /**
     * The round type used by the upload, share and delete test.
     */
    private static final String TYPE = "GB50479-2009-04";

    @After
    public void signOut() {
        // JUnit runs this after every test, pairing with the signIn in signedInRoute.
        ProjectTestSupport.signOut();
    }

    /** The route's cloud rounds of the type, once the given number is listed. */
    static RouteDataRoundOnlineActivity open(Route route, String type, int listed) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The screen gets an empty ProjectEntity together with the route and the round type.
        host.startActivity(RouteDataRoundOnlineActivity.createIntent(host, new ProjectEntity(), route, type));
        RouteDataRoundOnlineActivity screen = next(host, RouteDataRoundOnlineActivity.class);
        // Waits until the adapter holds exactly the given number of rows, so an action taken
        // afterwards finds the row of every round.
        ProjectTestSupport.waitFor(() -> rows(screen) == listed);
        return screen;
    }

    /** Copies the round to the phone from its row and gives the copy stored there. */
    static RouteDataRound toPhone(RouteDataRoundOnlineActivity screen, RouteDataRound round) throws Exception {
        act(screen, round, R.string.list_function_round_to_local);
        // Copying ends with the screen finishing; the copy is then looked up locally by
        // round.name, and callers check the result against null.
        ProjectTestSupport.waitFor(screen::isFinishing);
        return RouteRoundUtils.findRoundById(PocketHub.getEntityDao(screen).routeDataRoundDao, round.name);
    }

    /** Signs in and gives a new route, known by its client id alone. */
    private static Route signedInRoute() throws Exception {
        ProjectTestSupport.signIn(true);
        Route route = new Route();
        // A random client id keeps each test's route distinct from the routes of other tests.
        route.clientId = "route-" + UUID.randomUUID();
        return route;
    }

    /** A round of the type that the server holds for the route, started that many days ago. */
    static RouteDataRound onServer(String type, Route route, int daysAgo) {
        // The round is built with the signed-in user's id and the route's client id.
        RouteDataRound round = RouteRoundUtils.createRound(type, ProjectTestSupport.userId, route.clientId);
        // Only a positive daysAgo moves startTime back, so 0 keeps the start time createRound
        // gave; for example, daysAgo 8 gives now minus 8 × 86,400,000 ms.
        if (daysAgo > 0) round.startTime = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        // The round is sent as its DTO through CreateRouteDataRoundTerminal; blockingFirst waits
        // for the first response, whose data flag must be true.
        assertTrue(new CreateRouteDataRoundTerminal(RouteRoundUtils.toDto(round)).call().blockingFirst().data);
        return round;
    }

    private static int rows(RouteDataRoundOnlineActivity screen) {
        return ((BaseRecyclerAdapter<?>) ((RecyclerView) screen.findViewById(R.id.swipe_target)).getAdapter()).getDataCount();
    }

    /** Long-presses the row of the given round and picks the action with the given label. */
    private static void act(RouteDataRoundOnlineActivity screen, RouteDataRound round, int action) {
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Rows are matched by the ParcelablePair key held in the adapter against round.name; the
        // long press goes to the child at the same index, which lines up with the adapter position
        // because the list was laid out from the top at 1000 by 2000.
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getDataCount(); i++) {
            if (round.name.equals(((ParcelablePair) adapter.getItem(i)).key)) list.getChildAt(i).performLongClick();
        }
        idle();
        // The action is picked from the dialog the long press opened, by the text of the given
        // string resource.
        tapInDialog(screen.getString(action));
    }

    @Test
    public void uploadedRoundIsSharedCopiedBackAndDeleted() throws Exception {
        Route route = signedInRoute();
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = PocketHub.getEntityDao(app);
        // Two rounds of TYPE are made locally for the route, both with 0 as the second argument.
        RouteDataRound kept = new RouteRoundCreateTask(app, 0, route.clientId, TYPE).call();
        RouteDataRound dropped = new RouteRoundCreateTask(app, 0, route.clientId, TYPE).call();
        // RouteUploadTask is used through an empty anonymous subclass; after the upload, the first
        // round is no longer found on the phone.
        assertTrue(new RouteUploadTask(app, Arrays.asList(kept, dropped)) {
        }.call());
        assertNull(RouteRoundUtils.findRoundById(session.routeDataRoundDao, kept.name));

        RouteDataRoundOnlineActivity screen = open(route, TYPE, 2);

        act(screen, kept, R.string.list_function_round_share);
        ProjectTestSupport.waitFor(() -> screen.getString(R.string.share_url_copyed).equals(ShadowToast.getTextOfLatestToast()));
        String clip = String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // The copied text must contain /share/round/ and end in six digits.
        assertTrue(clip, clip.contains("/share/round/") && clip.matches(".*\\d{6}$"));

        act(screen, dropped, R.string.list_function_round_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ProjectTestSupport.waitFor(() -> rows(screen) == 1);
        // The server is also asked directly: one round of TYPE remains for the route.
        assertEquals(1, new GetRouteDataRounds(route.clientId, TYPE).call().blockingFirst().data.items.size());

        assertTrue(toPhone(screen, kept) != null);
        // The success toast is the action's label followed by the success string.
        assertEquals(screen.getString(R.string.list_function_round_to_local) + screen.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTraverseRoundIsMarkedAsTemplateCopiedToThePhoneAndPastItsDeleteWindowKept() throws Exception {
        Route route = signedInRoute();
        // Started 8 days ago, the round is past its delete window, which the test checks by the
        // delete action's absence from the action dialog.
        RouteDataRound round = onServer("traverse", route, 8);

        RouteDataRoundOnlineActivity screen = open(route, "traverse", 1);

        act(screen, round, R.string.list_function_set_to_template);
        // The template mark shows up as a record in v1/total_station_record_flag whose
        // route_data_round_client_id is the round's name.
        ProjectTestSupport.waitFor(() -> ProjectTestSupport.server.store.first("v1/total_station_record_flag",
                "route_data_round_client_id", round.name) != null);
        // The latest dialog is searched for a view carrying the delete label, and none may be
        // found.
        assertNull(RoutePointScreensTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.list_function_round_delete)));

        RouteDataRound local = toPhone(screen, round);
        // The copy is tied to the route through location and keeps the round type in description.
        assertEquals(route.clientId, local.location);
        assertEquals("traverse", local.description);
    }

    @Test
    public void oneOfTheLatestFiveRoundsIsPickedForTheStationList() throws Exception {
        Route route = signedInRoute();
        RouteDataRound newest = null;
        // Six rounds are started 6 down to 1 days ago, so the last one made is the newest and one
        // of the six falls outside the five listed.
        for (int day = 6; day >= 1; day--) {
            newest = onServer("traverse", route, day);
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The picker is started for a result with request code 124, so its result intent can be
        // read from its shadow.
        host.startActivityForResult(RouteDataRoundSelectOnlineActivity.newIntent(host, new ProjectEntity(), route, "traverse"), 124);
        RouteDataRoundSelectOnlineActivity picker = next(host, RouteDataRoundSelectOnlineActivity.class);
        ListView list = picker.findViewById(R.id.list_view);
        ProjectTestSupport.waitFor(() -> list.getCount() == 5);

        // Item 0 is the newest round: its name comes back under ROUTE_DATA_ROUND_CLIENT_ID, and
        // the picker finishes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(newest.name, shadowOf(picker).getResultIntent().getStringExtra("ROUTE_DATA_ROUND_CLIENT_ID"));
    }

    @Test
    public void aSettlementRoundCopiedToThePhoneLeavesTheServer() throws Exception {
        Route route = signedInRoute();
        // A daysAgo of 0 keeps the round's own start time.
        RouteDataRound round = onServer("GB50479-2009-02", route, 0);

        RouteDataRoundOnlineActivity screen = open(route, "GB50479-2009-02", 1);
        RouteDataRound local = toPhone(screen, round);
        assertEquals(route.clientId, local.location);
        // After the copy, the server lists no round of this type for the route.
        assertEquals(0, new GetRouteDataRounds(route.clientId, "GB50479-2009-02").call().blockingFirst().data.items.size());
    }

    @Test
    public void aCloudTraverseRoundWithStationsOpensTheirOnlineList() throws Exception {
        Route route = signedInRoute();
        RouteDataRound round = onServer("traverse", route, 0);
        JsonObject station = new JsonObject();
        // The station is stored on the server directly and tied to the round by
        // route_data_round_client_id, which holds the round's name.
        station.addProperty("client_id", "S1");
        station.addProperty("route_data_round_client_id", round.name);
        ProjectTestSupport.server.store.add("v1/survey_station", station);

        RouteDataRoundOnlineActivity screen = open(route, "traverse", 1);
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // A plain click, not a long press, on the only row.
        list.getChildAt(0).performClick();
        // The next started activity is only peeked at while waiting, so it can still be taken
        // below.
        ProjectTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent stations = shadowOf(screen).getNextStartedActivity();
        assertEquals(StationListOnlineActivity.class.getName(), stations.getComponent().getClassName());
        assertEquals(round.name, ((RouteDataRound) stations.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND")).name);
    }

    @Test
    public void roundsCopiedToThePhoneTogetherGoOnPastOneWithoutStations() throws Exception {
        Route route = signedInRoute();
        // The first round has no station on the server, and the second has station S1.
        RouteDataRound bare = onServer("traverse", route, 0);
        RouteDataRound round = onServer("traverse", route, 0);
        JsonObject station = new JsonObject();
        station.addProperty("client_id", "S1");
        station.addProperty("route_data_round_client_id", round.name);
        ProjectTestSupport.server.store.add("v1/survey_station", station);

        Application app = RuntimeEnvironment.getApplication();
        // Both rounds are synced in one call with the bare one first; the call must succeed, and
        // the second round's station must still reach the phone.
        assertTrue(new RouteSyncTask(app, Arrays.asList(bare.name, round.name)).call());
        // Stations are read from stationDao, keyed by the round's name.
        assertEquals(1, SurveyStationHelper.findStations(PocketHub.getEntityDao(app).stationDao, round.name).size());
    }

    @Test
    public void anInclinometerRoundCopiedToThePhoneKeepsItsProbeFiles() throws Exception {
        Route route = signedInRoute();
        RouteDataRound round = inclinometerRoundOnServer(route);

        Application app = RuntimeEnvironment.getApplication();
        // DownloadTask copies the round, after which one inclinometer record is stored under the
        // round's name.
        assertTrue(new DownloadTask(app, Arrays.asList(round.name)).call());
        assertEquals(1, InclinometerDataConverter.queryByRoute(PocketHub.getEntityDao(app).inclinometerDataDao, round.name).size());
    }

    @Test
    public void anInclinometerRoundStillOnTheServerStaysOnThePhoneWhenCopyingItAgainFails() throws Exception {
        Route route = signedInRoute();
        RouteDataRound round = inclinometerRoundOnServer(route);
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = PocketHub.getEntityDao(app);
        // the server keeps its copy of the round, and takes the round's probe file again
        nextClear(r -> false);
        // The first copy must succeed even though the clear answered false.
        assertTrue(new DownloadTask(app, Arrays.asList(round.name)).call());
        probeFileOnServer(round);

        // copying it again meets a server error at the clear
        nextClear(r -> {
            throw new IllegalStateException("server down");
        });
        // With the clear throwing, the second copy reports failure.
        assertFalse(new DownloadTask(app, Arrays.asList(round.name)).call());

        // The round and the single probe record from the first copy are still on the phone after
        // the failed copy.
        assertNotNull(RouteRoundUtils.findRoundById(session.routeDataRoundDao, round.name));
        assertEquals(1, InclinometerDataConverter.queryByRoute(session.inclinometerDataDao, round.name).size());
    }

    /** An inclinometer round that the server holds for the route, with one probe file. */
    private static RouteDataRound inclinometerRoundOnServer(Route route) {
        RouteDataRound round = onServer("GB50479-2009-03", route, 0);
        probeFileOnServer(round);
        return round;
    }

    /** The server takes the round's probe file. */
    private static void probeFileOnServer(RouteDataRound round) {
        JsonObject file = new JsonObject();
        // The file's client id is made from the round's name; a round named r1, for example, gives
        // probe-r1.
        file.addProperty("client_id", "probe-" + round.name);
        file.addProperty("hole_name", "CX1");
        file.addProperty("route_data_round_client_id", round.name);
        ProjectTestSupport.server.store.add("v1/displace_deep", file);
    }

    /** The stand-in serves rounds as stored and answers the next clear of a round with the given handler. */
    private static void nextClear(Handler answer) {
        BackendServer server = ProjectTestSupport.server;
        // Every request to v1/route_round_terminal now goes through this handler, and requests
        // other than DELETE get the first stored record with the requested client_id.
        server.route("v1/route_round_terminal", r -> {
            if (!"DELETE".equals(r.method)) return server.store.first("v1/route_round_terminal", "client_id", r.param("client_id"));
            // For a DELETE, server.records is called on the same endpoint, and the answer of the
            // given handler is returned.
            server.records("v1/route_round_terminal");
            return answer.handle(r);
        });
    }
}
