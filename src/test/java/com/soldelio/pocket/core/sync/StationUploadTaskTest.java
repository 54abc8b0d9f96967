/*
 * Runs StationUploadTask against stations whose rows are written straight into the local tables,
 * and reads the message of the dialog each failed check shows. station() stores the point count in
 * level, the round count in grade and the unit "2", then inserts the given number of points with
 * codes P1, P2 and so on. record() adds one record per station, round and point code, with the
 * right face optional. Each case in the first test breaks one rule and expects a message carrying
 * round code R1, the station code and the offending number or point. The second test uses the
 * route screen's StationUploadTask, which accepts a station with no records and clears its enabled
 * flag.
 */
package com.soldelio.pocket.core.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.user.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The checks before a station upload: the station's point count may be one more than its points,
 * every round of the station's round count has records, each round has one record per point, and
 * each record carries both faces for the station's method. A failed check stops the upload, with
 * nothing sent and the station left as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class StationUploadTaskTest {

    private FragmentActivity activity;
    private DaoSession session;
    private RouteDataRound round;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        session = PocketHub.getEntityDao(activity);
        round = new RouteDataRound();
        round.name = "round-up";
        // code "R1" is the round value that each expected message starts with.
        round.code = "R1";
        session.routeDataRoundDao.insert(round);
    }

    private SurveyStation station(String code, int pointCount, int rounds, int points) {
        SurveyStation station = new SurveyStation();
        station.code = code;
        station.name = code;
        station.remark = round.name;
        station.level = pointCount;
        station.grade = rounds;
        station.unit = "2";
        session.surveyStationDao.insert(station);
        for (int i = 1; i <= points; i++) {
            // Arguments in order: null id so the database assigns one, name, code (P1, P2, ...
            // which records give as pointName), station code, order, owning station code and round
            // name.
            session.surveyStationPointDao.insert(new SurveyStationPoint(null, code + "-p" + i, "P" + i, "rp" + i, i, code, round.name));
        }
        return station;
    }

    private void record(String station, int round, String point, boolean rightFace) {
        TotalStationRecordEntity record = new TotalStationRecordEntity();
        // clientId is built from station, round and point so that each record in a test is
        // distinct.
        record.clientId = station + "-" + round + "-" + point;
        record.surveyStationClientId = station;
        record.surveyTime = round;
        record.pointName = point;
        record.leftHorizontalAngle = 1.0;
        record.leftHorizontalDistance = 10.0;
        if (rightFace) {
            record.rightHorizontalAngle = 181.0;
            record.rightHorizontalDistance = 10.0;
        }
        session.totalStationRecordEntityDao.insert(record);
    }

    private boolean upload(String station) throws Exception {
        return new StationUploadTask(activity, activity, round, Collections.singletonList(station)).call();
    }

    /** The message of the dialog the failed check showed. */
    private String shown() {
        // Runs the main looper's queued work first, so a dialog shown through it is in place
        // before the latest one is read.
        ShadowLooper.idleMainLooper();
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void incompleteStationsAreNotUploaded() throws Exception {
        station("too-few-points", 4, 1, 2);
        record("too-few-points", 1, "P1", true);
        record("too-few-points", 1, "P2", true);
        assertFalse(upload("too-few-points"));
        // A point count of 4 against 2 stored points exceeds the one-point allowance, and the
        // message reports the 4.
        assertEquals(activity.getString(R.string.measure_survey_point_not_accordance, "R1", "too-few-points", 4), shown());

        station("missing-round", 2, 2, 2);
        record("missing-round", 1, "P1", true);
        record("missing-round", 1, "P2", true);
        assertFalse(upload("missing-round"));
        // Grade 2 needs records for rounds 1 and 2, but only round 1 has any; the 2 here is both
        // the round count and the round that lacks records.
        assertEquals(activity.getString(R.string.measure_survey_time_data_not_accordance, "R1", "missing-round", 2), shown());

        station("missing-record", 2, 1, 2);
        record("missing-record", 1, "P1", true);
        assertFalse(upload("missing-record"));
        // Round 1 has a record for P1 but none for P2, so the round is incomplete and the message
        // names round 1.
        assertEquals(activity.getString(R.string.measure_survey_time_data_not_completion, "R1", "missing-record", 1), shown());

        SurveyStation oneFace = station("one-face", 2, 1, 2);
        record("one-face", 1, "P1", true);
        record("one-face", 1, "P2", false);
        assertFalse(upload("one-face"));
        // P2's record lacks right-face values, so the message names round 1 and point P2.
        assertEquals(activity.getString(R.string.measure_right_dial_data_not_completion, "R1", "one-face", 1, "P2"), shown());
        // The refused station is still enabled, just as before the attempt.
        assertEquals(Boolean.TRUE, session.surveyStationDao.load(oneFace.id).enabled);
    }

    @Test
    public void aStationSentFromTheRoundScreenWithoutJsonRecordsIsMarkedSent() throws Exception {
        // This task talks to the server, so the test signs in to a stub backend first.
        SignedIn.as(SignedIn.server(), "uploader");
        SurveyStation plain = station("plain", 2, 1, 2);
        assertEquals(Boolean.TRUE, new com.soldelio.pocket.core.route.station.StationUploadTask(activity, activity, round,
                Collections.singletonList(plain.code)).call());
        // enabled set to FALSE is how the sent station is marked.
        assertEquals(Boolean.FALSE, session.surveyStationDao.load(plain.id).enabled);
    }
}
