/*
 * A Robolectric test against a stub backend that takes a route round from its online station list
 * through the adjustment wizard to the pushed adjustment. It seeds a route, a round and two local
 * stations in the greenDAO session, plus three cloud stations of which only two stay on the round,
 * and checks that the list shows two. The menu's started intent is built into the wizard, whose
 * station step gets every item selected before apply. The test then compares the stored and sent
 * adjustment and presses the condition screen's adjust button. tearDown stops the server the test
 * starts.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.adjustment.detail.AdjustmentDetailFragment;
import com.soldelio.pocket.ui.business.station.activity.StationListOnlineActivity;
import com.soldelio.pocket.ui.business.station.fragment.StationListFragment2;
import com.soldelio.pocket.ui.business.station.fragment.StationListOnlineFragment;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/**
 * The cloud station list of a round, and from it the adjustment wizard: the round's stations are
 * picked, and the confirmation step stores the adjustment and sends it to the adjustment service;
 * the local condition screen then opens on it and pushes it for a report.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustmentWizardTest {
    /**
     * Set inside the test and read by tearDown; it stays null if the test throws before
     * SignedIn.server() returns.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // The null check lets tearDown run after a test that failed before it started a server.
        if (server != null) server.stop();
    }

    /**
     * The wizard swaps its steps in R.id.container, so the test polls this to tell which step is
     * showing.
     */
    private static Fragment shown(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Each cloud record points at its round by round name, and "round-adj" matches round.name set
     * in the test.
     */
    private void cloudStation(String id, String name) {
        JsonObject station = new JsonObject();
        station.addProperty("client_id", id);
        station.addProperty("station_name", name);
        station.addProperty("route_data_round_client_id", "round-adj");
        server.store.add("v1/survey_station", station);
    }

    @Test
    public void listsTheRoundsStationsAndSendsTheAdjustment() throws Exception {
        server = SignedIn.server();
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        Route route = new Route();
        route.clientId = "route-adj";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-adj";
        session.routeDataRoundDao.insert(round);
        for (String code : new String[]{"st-a1", "st-a2"}) {
            SurveyStation station = new SurveyStation();
            station.code = code;
            station.name = code.toUpperCase();
            station.remark = "round-adj";
            session.surveyStationDao.insert(station);
        }
        cloudStation("st-a1", "ST-A1");
        cloudStation("st-a2", "ST-A2");
        cloudStation("st-other", "OTHER");
        // The always-true predicate returns all three records, and the test relies on insertion
        // order so index 2 is "st-other". Moving that record to another round is what keeps the
        // expected count at 2, not 3.
        server.store.find("v1/survey_station", r -> true).get(2).addProperty("route_data_round_client_id", "round-other");

        Intent intent = StationListOnlineActivity.createIntent(RuntimeEnvironment.getApplication(), new ProjectEntity(),
                route, round, "GB50479-2009-01", false);
        StationListOnlineActivity online = Robolectric.buildActivity(StationListOnlineActivity.class, intent).setup().get();
        StationListOnlineFragment list = (StationListOnlineFragment) shown(online);
        // The list loads asynchronously, so the test waits until the adapter exists and holds both
        // stations of "round-adj".
        SignedIn.await(() -> list.adapter2 != null && list.adapter2.getDataSize() == 2);
        assertEquals(2, list.adapter2.getDataSize());

        // Robolectric does not start the next activity, so the intent the menu item fires is taken
        // from the shadow and built by hand.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.m_adjustment));
        Intent wizardIntent = shadowOf(online).getNextStartedActivity();
        AdjustmentActivity wizard = Robolectric.buildActivity(AdjustmentActivity.class, wizardIntent).setup().get();
        // The station step can appear after the wizard has loaded, so the test waits for it before
        // casting.
        SignedIn.await(() -> shown(wizard) instanceof StationListFragment2);
        StationListFragment2 stations = (StationListFragment2) shown(wizard);
        assertEquals(2, stations.items.size());
        // Both stations are selected, which gives the apply step a complete selection.
        stations.selectedItems.addAll(stations.items);

        stations.onOptionsItemSelected(new RoboMenuItem(R.id.m_apply));
        // The send runs in the background, so the test waits on the stub store rather than on the
        // screen, and only then checks that the detail step replaced the list.
        SignedIn.await(() -> !server.store.find("v1/adj_service/adjustment", r -> true).isEmpty());
        assertTrue(shown(wizard) instanceof AdjustmentDetailFragment);

        List<Adjustment> stored = session.adjustmentDao.loadAll();
        assertEquals(1, stored.size());
        // The stored adjustment's reason is the round name, and its title must equal the client_id
        // the server received. That title is the link between the local row and the server record.
        assertEquals("round-adj", stored.get(0).reason);
        List<JsonObject> sent = server.store.find("v1/adj_service/adjustment", r -> true);
        assertEquals(1, sent.size());
        assertEquals(stored.get(0).title, sent.get(0).get("client_id").getAsString());

        // The local condition screen opens on the stored adjustment, and its adjust button pushes
        // it for a report.
        Intent conditions = new Intent(RuntimeEnvironment.getApplication(), AdjustmentWithConditionActivity.class)
                .putExtra("ENTITY_CLASS", 29).putExtra("ENTITY_CLIENT_ID", "route-adj").putExtra("MONITOR_ITEM_TYPE", "GB50479-2009-01");
        // The condition screen is built directly from an intent that names the entity class, the
        // route's client id and the monitor item type.
        AdjustmentWithConditionActivity screen = Robolectric.buildActivity(AdjustmentWithConditionActivity.class, conditions).setup().get();
        // Before any push, the empty view must carry exactly this text.
        assertEquals("尚无平差条件", screen.emptyView.getText().toString());
        screen.btn_adjust.performClick();
        SignedIn.await(() -> !server.store.find("v1/adj_service/push", r -> true).isEmpty());
        // The push refers to the adjustment by the same title, under adjustment_client_id.
        assertEquals(stored.get(0).title, server.store.find("v1/adj_service/push", r -> true).get(0).get("adjustment_client_id").getAsString());
    }
}
