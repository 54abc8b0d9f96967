/*
 * Robolectric tests that sign in to a local backend, create pit anchor rounds with
 * RouteRoundCreateTask, and add readings to them. They then run RouteUploadTask. A round that
 * uploads is removed from the device along with its readings, and AnchorDownloadTask brings it
 * back with every value in its field. Server routes are overridden so a refused or failing batch
 * affects only that round. The task still reports failure, and later rounds still go up.
 */
package com.soldelio.pocket.core.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.anchor.AnchorDownloadTask;
import com.soldelio.pocket.core.calc.RouteRoundCreateTask;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.google.common.collect.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A pit anchor round as the round list makes, uploads and copies it back from the cloud: the round
 * and its readings leave the device on upload and come back into the same fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class AnchorRoundTransferTest {

    /**
     * Clears the sign-in each test makes, so tests do not share a user.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void anUploadedAnchorRoundComesBackWithItsReadings() throws Exception {
        // Grants the signed-in user the upload feature.
        ProjectTestSupport.signIn(true);
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = PocketHub.getEntityDao(app);
        // The round's name is its key. Readings point to it through routeDataRoundClientId, and
        // the uploads, downloads and lookups below use it.
        RouteDataRound round = new RouteRoundCreateTask(app, 0, "route-anchors", "GB50479-2009-04").call();
        RouteData anchor = new RouteData();
        anchor.clientId = UUID.randomUUID().toString();
        anchor.pointName = "MS-1";
        anchor.routeDataRoundClientId = round.name;
        anchor.createDate = new Date();
        // The eight values all differ, so the loop at the end can tell if a field is lost or
        // swapped.
        anchor.valueOne = 1.5;
        anchor.valueTwo = 2.5;
        anchor.valueThree = 3.5;
        anchor.valueFour = 4.5;
        anchor.valueFive = 5.5;
        anchor.valueSix = 6.5;
        anchor.valueSeven = 7.5;
        anchor.valueEight = 8.5;
        dao.routeDataDao.insert(anchor);

        // The empty braces create an anonymous subclass of the task. It runs on this thread, and
        // true means every round went up.
        assertTrue(new RouteUploadTask(app, Collections.singletonList(round)) {
        }.call());
        // After a successful upload, the readings and the round are both gone from the device.
        assertTrue(RouteDataQueries.findRouteDataByGroup(dao.routeDataDao, round.name).isEmpty());
        assertEquals(null, RouteRoundUtils.findRoundById(dao.routeDataRoundDao, round.name));

        // Downloads by round key into the same local tables.
        assertTrue(new AnchorDownloadTask(app, Lists.newArrayList(round.name)).call());

        assertNotNull(RouteRoundUtils.findRoundById(dao.routeDataRoundDao, round.name));
        List<RouteData> back = RouteDataQueries.findRouteDataByGroup(dao.routeDataDao, round.name);
        assertEquals(1, back.size());
        RouteData copy = back.get(0);
        assertEquals(anchor.clientId, copy.clientId);
        assertEquals("MS-1", copy.pointName);
        // Compares the eight fields in order, from valueOne to valueEight.
        double[] expected = {1.5, 2.5, 3.5, 4.5, 5.5, 6.5, 7.5, 8.5};
        Double[] actual = {copy.valueOne, copy.valueTwo, copy.valueThree, copy.valueFour, copy.valueFive, copy.valueSix, copy.valueSeven, copy.valueEight};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual[i], 1e-9);
        }
    }

    @Test
    public void aRoundTheServerRefusesFailsTheUploadThoughALaterOneGoesUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = PocketHub.getEntityDao(app);
        List<RouteDataRound> rounds = twoRoundsWithReadings(app);
        RouteDataRound refused = rounds.get(0), taken = rounds.get(1);
        // the stand-in refuses the first batch of readings, then takes them as before
        ProjectTestSupport.server.route("v1/anchor/list", r -> {
            ProjectTestSupport.server.records("v1/anchor");
            return false;
        });

        // The refused round makes the whole upload report false, but the rounds after it are still
        // attempted.
        assertFalse(new RouteUploadTask(app, Arrays.asList(refused, taken)) {
        }.call());
        // The refused round's reading stays on the device.
        assertEquals(1, RouteDataQueries.findRouteDataByGroup(dao.routeDataDao, refused.name).size());
        // The second round went up, so its reading was removed.
        assertTrue(RouteDataQueries.findRouteDataByGroup(dao.routeDataDao, taken.name).isEmpty());
    }

    @Test
    public void aRoundWhoseReadingsFailToGoUpIsTakenBackAndTheNextStillGoesUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = PocketHub.getEntityDao(app);
        List<RouteDataRound> rounds = twoRoundsWithReadings(app);
        RouteDataRound failed = rounds.get(0), taken = rounds.get(1);
        // the first batch of readings meets a server error, then they are taken as before
        ProjectTestSupport.server.route("v1/anchor/list", r -> {
            ProjectTestSupport.server.records("v1/anchor");
            throw new IllegalStateException("server down");
        });

        // A thrown error in the handler fails this round's upload, but the later round still goes
        // up.
        assertFalse(new RouteUploadTask(app, Arrays.asList(failed, taken)) {
        }.call());
        // The server holds no route_round_terminal row for the failed round.
        assertEquals(null, ProjectTestSupport.server.store.first("v1/route_round_terminal", "client_id", failed.name));
        assertTrue(RouteDataQueries.findRouteDataByGroup(dao.routeDataDao, taken.name).isEmpty());
    }

    /** Signs in and makes two anchor rounds of one route, each holding one reading. */
    private static List<RouteDataRound> twoRoundsWithReadings(Application app) throws Exception {
        // This call creates the server and the user, so routes overridden on
        // ProjectTestSupport.server must come after it.
        ProjectTestSupport.signIn(true);
        // Index 0 and index 1 are two rounds of the same route and standard.
        List<RouteDataRound> rounds = Arrays.asList(
                new RouteRoundCreateTask(app, 0, "route-anchors", "GB50479-2009-04").call(),
                new RouteRoundCreateTask(app, 1, "route-anchors", "GB50479-2009-04").call());
        for (RouteDataRound round : rounds) {
            RouteData anchor = new RouteData();
            anchor.clientId = UUID.randomUUID().toString();
            anchor.pointName = "MS-1";
            anchor.routeDataRoundClientId = round.name;
            anchor.createDate = new Date();
            anchor.valueOne = 1.5;
            PocketHub.getEntityDao(app).routeDataDao.insert(anchor);
        }
        return rounds;
    }
}
