/*
 * Signs in to a stub backend and inserts a round, then writes stations, their points and
 * total-station records straight into the local tables and runs StationUploadTask on one station
 * at a time. The station helper puts the expected point count in level and the number of survey
 * times in grade. The record helper always fills the left face and fills the right face only on
 * request. Three stations each miss one requirement and must be refused, leaving the server with
 * no round; only the fourth, complete station returns true and makes the round appear on the
 * server.
 */
package com.soldelio.pocket.core.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.google.common.collect.Lists;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks before a round's stations go to the server: the station's points must match its point
 * count (one fewer allowed), its records must cover each survey time, and each record its
 * faces. Only a station that passes is sent, with its round.
 */
@RunWith(RobolectricTestRunner.class)
public class StationUploadCheckTest {
    /**
     * Stub backend whose store is read to see whether a round reached it.
     */
    private BackendServer server;
    private DaoSession session;
    private AppCompatActivity screen;
    private RouteDataRound round;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.server();
        SignedIn.as(server, "uploader");
        session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        round = new RouteDataRound();
        round.name = "round-up";
        session.routeDataRoundDao.insert(round);
    }

    private SurveyStation station(String code, int points, int surveyTimes) {
        SurveyStation station = new SurveyStation();
        station.code = code;
        station.name = code;
        // remark carries the round name, which ties the station to the round inserted in setUp.
        station.remark = round.name;
        station.unit = "1";
        station.level = points;
        station.grade = surveyTimes;
        session.surveyStationDao.insert(station);
        return station;
    }

    private void point(SurveyStation station, int order) {
        SurveyStationPoint point = new SurveyStationPoint();
        point.name = station.code + "-p" + order;
        point.sequence = order;
        point.remark = station.code;
        // remark links the point to its station code, and extra links it to the round name.
        point.extra = round.name;
        session.surveyStationPointDao.insert(point);
    }

    private void record(SurveyStation station, String point, int time, boolean rightFace) {
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        record.code = station.code + point + time;
        record.pointName = point;
        record.surveyTime = time;
        // The record points at its station by code; surveyTime is the survey pass it belongs to.
        record.surveyStationClientId = station.code;
        record.leftHorizontalAngle = 10.0;
        record.leftVerticalAngle = 90.0;
        record.leftSlopeDistance = 100.0;
        if (rightFace) {
            record.rightHorizontalAngle = 190.0;
            record.rightVerticalAngle = 270.0;
            record.rightSlopeDistance = 100.0;
        }
        session.totalStationRecordEntityDao.insert(record);
    }

    private boolean upload(SurveyStation station) throws Exception {
        return new StationUploadTask(screen, screen, round, Lists.newArrayList(station.code)).call();
    }

    private boolean roundSent() {
        // True once any row exists under this path, whichever station's upload wrote it.
        return !server.store.find("v1/route_round_terminal", r -> true).isEmpty();
    }

    @Test
    public void sendsOnlyACompleteStation() throws Exception {
        SurveyStation fewPoints = station("st-few", 3, 1);
        point(fewPoints, 1);
        record(fewPoints, "A", 1, true);
        // Level 3 against one point: 3 exceeds 1 + 1, more than the single missing point allowed.
        assertFalse(upload(fewPoints));

        SurveyStation missingTime = station("st-time", 2, 2);
        point(missingTime, 1);
        point(missingTime, 2);
        record(missingTime, "A", 1, true);
        record(missingTime, "B", 1, true);
        // Grade 2 asks for survey times 1 and 2, but records exist only for time 1.
        assertFalse(upload(missingTime));

        SurveyStation oneFace = station("st-face", 2, 1);
        point(oneFace, 1);
        point(oneFace, 2);
        record(oneFace, "A", 1, true);
        record(oneFace, "B", 1, false);
        // Point B has only left-face values, and with unit "1" the check refuses that.
        assertFalse(upload(oneFace));
        // None of the three refused uploads has put a round on the server.
        assertFalse(roundSent());

        SurveyStation complete = station("st-ok", 2, 1);
        point(complete, 1);
        point(complete, 2);
        record(complete, "A", 1, true);
        record(complete, "B", 1, true);
        assertTrue(upload(complete));
        assertTrue(roundSent());
    }
}
