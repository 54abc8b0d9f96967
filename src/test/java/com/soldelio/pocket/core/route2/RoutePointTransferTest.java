/*
 * Uploads two new route points with RoutePointUploadTask and checks that the server's list for the
 * route and standard holds both and that each local row has visible cleared. It then empties the
 * local table and lets RoutePointSyncTask fetch the points again. The points are matched back by
 * name, and the first point's type and coordinates must come back unchanged.
 */
package com.soldelio.pocket.core.route2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.web.sdk.model.export.SurveyPoint;
import com.soldelio.web.sdk.route.GetSurveyPointList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

/**
 * Route points as the point list uploads and downloads them: new points go to the server and stop
 * counting as local; a device without them gets them back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class RoutePointTransferTest {

    @After
    public void signOut() {
        // Runs after each test so the signed-in state from signIn does not carry into the next
        // test.
        ProjectTestSupport.signOut();
    }

    @Test
    public void uploadedPointsComeBackOnDownload() throws Exception {
        ProjectTestSupport.signIn(true);
        Application app = RuntimeEnvironment.getApplication();
        RoutePointDao dao = PocketHub.getEntityDao(app).routePointDao;
        // A fresh route name limits the server's list to this test's points, so the count of 2
        // holds.
        String route = "route-" + UUID.randomUUID();
        RoutePoint first = RoutePointHelper.createRoutePoint(dao, "JC-1", route, "GB50479-2009-02");
        first.longitude = 100.5;
        first.latitude = 200.25;
        first.altitude = 3.0;
        // The coordinates are set after createRoutePoint has returned the row, so update writes
        // them to the table before the upload reads the points.
        dao.update(first);
        RoutePointHelper.createRoutePoint(dao, "JC-2", route, "GB50479-2009-02");

        assertTrue((Boolean) new RoutePointUploadTask(app, route).call());

        List<SurveyPoint> onServer = new GetSurveyPointList(route, "GB50479-2009-02").call().blockingFirst().data.items;
        assertEquals(2, onServer.size());
        for (RoutePoint point : RoutePointHelper.loadRoutePointsByPair(dao, route, "GB50479-2009-02")) {
            // visible is the flag the upload clears on each point it sent.
            assertFalse(point.visible);
        }

        // Emptying the table leaves this device without the points, so the sync has to rebuild
        // both rows from the server alone.
        dao.deleteAll();
        new RoutePointSyncTask(app, route, "GB50479-2009-02").call();

        List<RoutePoint> back = RoutePointHelper.loadRoutePointsByPair(dao, route, "GB50479-2009-02");
        assertEquals(2, back.size());
        // Found by the generated name; the type "JC-1" shows that the second createRoutePoint
        // argument is the value that travels as type.
        RoutePoint copy = RoutePointHelper.loadFirstRoutePoint(dao, first.name);
        assertEquals("JC-1", copy.type);
        assertEquals(100.5, copy.longitude, 1e-9);
        assertEquals(200.25, copy.latitude, 1e-9);
        assertEquals(3.0, copy.altitude, 1e-9);
    }
}
