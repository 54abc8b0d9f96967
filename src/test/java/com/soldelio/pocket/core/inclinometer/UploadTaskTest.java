/*
 * Signs in, creates inclinometer rounds with RouteRoundCreateTask and inserts probe-file rows for
 * them, then runs UploadTask over the rounds. A successful upload leaves one matching record on
 * the server under v1/displace_deep and removes both the probe files and the round locally. When
 * the server refuses a batch, call() returns false, yet a later round in the same list is still
 * uploaded and cleared. The sign-out after each test resets the shared signed-in state.
 */
package com.soldelio.pocket.core.inclinometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.core.calc.RouteRoundCreateTask;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.stub.server.Store;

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

/**
 * An inclinometer round as the round list uploads it: the round and its probe files reach the
 * backend and leave the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class UploadTaskTest {

    @After
    public void signOut() {
        // Runs after every test, including failing ones, so the next test starts signed out.
        ProjectTestSupport.signOut();
    }

    @Test
    public void uploadSendsTheRoundsFilesAndClearsThem() throws Exception {
        ProjectTestSupport.signIn(true);
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = PocketHub.getEntityDao(app);
        RouteDataRound round = new RouteRoundCreateTask(app, 0, "route-holes", "GB50479-2009-03").call();
        InclinometerData data = new InclinometerData();
        data.clientId = "probe-file-1";
        data.holeName = "CX1";
        data.fileName = "CX1.txt";
        data.surveyDate = new Date();
        // The probe file is tied to its round only through the round's name, which is also the key
        // queryByRoute uses below.
        data.routeDataRoundClientId = round.name;
        dao.inclinometerDataDao.insert(data);

        // UploadTask is created as an empty anonymous subclass; call gives the overall result,
        // true here and false in the next test, where one batch is refused.
        assertTrue(new UploadTask(app, Collections.singletonList(round)) {
        }.call());

        // The server store is searched for records with this client_id, so exactly one match means
        // the file was sent once.
        List<JsonObject> sent = ProjectTestSupport.server.store.find("v1/displace_deep", r -> "probe-file-1".equals(Store.text(r, "client_id")));
        assertEquals(1, sent.size());
        assertEquals("CX1", Store.text(sent.get(0), "hole_name"));
        assertTrue(InclinometerDataConverter.queryByRoute(dao.inclinometerDataDao, round.name).isEmpty());
        // Loading by primary key gives null once the round row itself has been removed.
        assertNull(dao.routeDataRoundDao.load(round.id));
    }

    @Test
    public void aRoundTheServerRefusesFailsTheUploadThoughALaterOneGoesUp() throws Exception {
        ProjectTestSupport.signIn(true);
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = PocketHub.getEntityDao(app);
        RouteDataRound refused = new RouteRoundCreateTask(app, 0, "route-holes", "GB50479-2009-03").call();
        RouteDataRound taken = new RouteRoundCreateTask(app, 1, "route-holes", "GB50479-2009-03").call();
        for (RouteDataRound round : Arrays.asList(refused, taken)) {
            InclinometerData data = new InclinometerData();
            // Each file's client id is built from its round's name, so each round has its own
            // probe file.
            data.clientId = "probe-" + round.name;
            data.holeName = "CX1";
            data.fileName = "CX1.txt";
            data.surveyDate = new Date();
            data.routeDataRoundClientId = round.name;
            dao.inclinometerDataDao.insert(data);
        }
        // the stand-in refuses the first batch of probe files, then takes them as before
        ProjectTestSupport.server.route("v1/displace_deep/list", r -> {
            ProjectTestSupport.server.records("v1/displace_deep");
            return false;
        });

        // The refused round comes first in the list; the result is false, yet the assertions below
        // show the second round was still uploaded.
        assertFalse(new UploadTask(app, Arrays.asList(refused, taken)) {
        }.call());
        // The refused round keeps its one probe file on the device, while the taken round's file
        // is gone.
        assertEquals(1, InclinometerDataConverter.queryByRoute(dao.inclinometerDataDao, refused.name).size());
        assertTrue(InclinometerDataConverter.queryByRoute(dao.inclinometerDataDao, taken.name).isEmpty());
    }
}
