/*
 * Checks that WaterLevelFetcher returns a point's latest water-level reading among the rounds of
 * one route. Each test gets a fresh server, with ServiceHolder.service pointing at it and restored
 * afterwards. Rounds are stored directly in the server's store, and readings go through
 * BatchUploadRequest, as the app uploads them.
 */
package com.soldelio.web.sdk.waterlevel;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;
import com.soldelio.web.sdk.model.upload.RouteDataRecord;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The water-level screen's previous value: the point's latest reading uploaded on its route.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterLevelHistoryTest {
    /**
     * The service that was active before the test, restored in tearDown.
     */
    private ServiceHolder saved;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        saved = ServiceHolder.service;
        ServiceHolder.service = new ServiceHolder(server.url());
    }

    @After
    public void tearDown() {
        ServiceHolder.service = saved;
        server.stop();
    }

    /** A round of the route as the round upload leaves it on the server. */
    private void round(String id, String route) {
        JsonObject round = new JsonObject();
        round.addProperty("client_id", id);
        round.addProperty("route_client_id", route);
        server.store.add("v1/route_round_terminal", round);
    }

    /**
     * The client id joins round, point and date, for example r1SW2026-12-01 08:00:00, so each
     * reading here gets a distinct id. Both level fields take the same value.
     */
    private static RouteDataRecord reading(String round, String point, String date, double level) {
        RouteDataRecord.Builder builder = new RouteDataRecord.Builder();
        builder.routeDataClientId = round + point + date;
        builder.routeDataRoundClientId = round;
        builder.catalog = "water_level";
        builder.pointName = point;
        builder.createDate = date;
        builder.reasonKey = "0";
        builder.waterLevelOne = level;
        builder.waterLevelTwo = level;
        return builder.build();
    }

    @Test
    public void previousValueIsThePointsLatestReadingOnItsRoute() {
        round("r1", "route-1");
        round("r2", "route-1");
        round("x1", "route-2");
        // SW on route-1 has 12.3 on r1 and 12.6 on r2. SW2 has a later reading, and so does x1 on
        // route-2, but SW2 is another point and route-2 another route, so the expected answer is
        // 12.6.
        new BatchUploadRequest(Lists.newArrayList(
                reading("r1", "SW", "2026-12-01 08:00:00", 12.3),
                reading("r2", "SW", "2026-12-08 08:00:00", 12.6),
                reading("r2", "SW2", "2026-12-09 08:00:00", 5.0),
                reading("x1", "SW", "2026-12-10 08:00:00", 99.0))).execute().blockingFirst();

        ApiResponse<WaterLevelRecord> last = new WaterLevelFetcher("route-1", "SW").request().blockingFirst();
        assertEquals(12.6, last.data.waterLevelOne, 0);
        assertEquals("SW", last.data.pointName);
        // A point with no readings on the route gives a null data field, not an error.
        assertNull(new WaterLevelFetcher("route-1", "SW9").request().blockingFirst().data);
    }
}
