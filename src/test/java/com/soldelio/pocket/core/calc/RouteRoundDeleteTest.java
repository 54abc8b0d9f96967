/*
 * Creates two local rounds for one route with RouteRoundCreateTask. It attaches a station, a
 * station point, a total-station record, an attachment and a stored preference to the first, then
 * deletes it with RouteRoundUtils.deleteRoundWithStations. The links are all text keys: the
 * station's remark holds the round name, the point's remark and the record's surveyStationClientId
 * hold the station code, and the attachment's entityId holds the round name. Every lookup by those
 * keys must then be empty and the other round must remain. Deleting that round too with
 * deleteRound leaves findFirstRound with nothing.
 */
package com.soldelio.pocket.core.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

/**
 * A local round made by the round list's create task, then deleted as the list deletes it: the
 * round goes with its attachments, its stations, their points, records and stored orientation,
 * while another round of the same route stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class RouteRoundDeleteTest {

    @Test
    public void deletedRoundTakesItsStationsAndLeavesOtherRounds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = PocketHub.getEntityDao(app);
        // A random route id keeps these rounds apart from any others in the same database, since
        // rounds() filters only by route.
        String routeId = "route-" + UUID.randomUUID();
        // The two rounds differ only in the second argument, 0 and 1; they share the route and the
        // last argument.
        RouteDataRound round = new RouteRoundCreateTask(app, 0, routeId, "GB50479-2009-02").call();
        RouteDataRound other = new RouteRoundCreateTask(app, 1, routeId, "GB50479-2009-02").call();
        // pointCount 1 is the value the create task gives a new round.
        assertEquals(Integer.valueOf(1), round.pointCount);
        assertEquals(2, rounds(dao, routeId).size());

        SurveyStation station = new SurveyStation();
        station.code = UUID.randomUUID().toString();
        station.name = "第 1测站";
        // findStations below is queried with round.name, and remark is the field holding it here.
        station.remark = round.name;
        dao.surveyStationDao.insert(station);
        SurveyStationPoint point = new SurveyStationPoint();
        point.name = "point-1";
        // The point is linked to its station through remark and also carries the round name in
        // extra.
        point.remark = station.code;
        point.extra = round.name;
        dao.surveyStationPointDao.insert(point);
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.clientId = "record-1";
        record.surveyStationClientId = station.code;
        dao.totalStationRecordEntityDao.insert(record);
        Attachment attachment = new Attachment();
        // 30 is the same entity class that the attachment query checks below.
        attachment.entityClass = 30;
        attachment.entityId = round.name;
        dao.attachmentDao.insert(attachment);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        // apply writes to disk asynchronously but updates the in-memory values at once, so the
        // delete below already sees this key.
        sp.edit().putString("orientation_point_list_" + station.code, "[]").apply();

        // Every DAO and the preferences are passed in, so one call can reach the stations, points,
        // records, attachments and each station's orientation key.
        RouteRoundUtils.deleteRoundWithStations(dao.routeDataRoundDao, dao.surveyStationDao,
                dao.surveyStationPointDao, dao.attachmentDao, dao.totalStationRecordEntityDao, round, sp);

        assertEquals(1, rounds(dao, routeId).size());
        assertEquals(other.name, rounds(dao, routeId).get(0).name);
        assertEquals(0, SurveyStationHelper.findStations(dao.surveyStationDao, round.name).size());
        assertEquals(0, SurveyStationPointHelper.findPoints(dao.surveyStationPointDao, station.code).size());
        assertEquals(0, TotalStationRecordHelper.queryByStation(dao.totalStationRecordEntityDao, station.code).size());
        assertEquals(0, AttachmentQueries.queryByTypeAndKey(dao.attachmentDao, 30, round.name).size());
        assertFalse(sp.contains("orientation_point_list_" + station.code));
        // findFirstRound still finds the other round under the same route and last argument; only
        // after that round is also deleted can the route have none left.
        assertNotNull(RouteRoundUtils.findFirstRound(dao.routeDataRoundDao, routeId, "GB50479-2009-02"));
        // deleteRound is given only the round and attachment DAOs, so it is used here on a round
        // with no stations.
        RouteRoundUtils.deleteRound(dao.routeDataRoundDao, dao.attachmentDao, other);
        assertNull(RouteRoundUtils.findFirstRound(dao.routeDataRoundDao, routeId, "GB50479-2009-02"));
    }

    /**
     * Lists every round row with this routeClientId through greenDAO's query builder; the callers
     * read index 0 only when one row is expected.
     */
    private static List<RouteDataRound> rounds(DaoSession dao, String routeId) {
        return dao.routeDataRoundDao.queryBuilder()
                .where(RouteDataRoundDao.Properties.routeClientId.eq(routeId)).build().list();
    }
}
