/*
 * Stores a round and a station directly through the DAO session, starts the coordinate calculation
 * from a bare caller activity, adds a known point through the create-point screen and applies.
 * Each started intent is taken from the shadow of the activity that started it and built into the
 * next activity. The create screen's RESULT_OK is delivered back by hand before the list is
 * counted. The applied result carries HTML text under the VALUE extra.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/** The coordinate calculation takes a known point typed in and reports it with the stations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationCalcPrefActivityTest {

    @Test
    public void aKnownPointTypedInReachesTheCoordinateReport() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        RouteDataRound round = new RouteDataRound();
        round.name = "R1";
        round.code = "R1";
        // The codes R1 and S1 match the round and the station list that startCoordCalc is given
        // below.
        session.routeDataRoundDao.insert(round);
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.grade = 1;
        // Besides code and name, the station gets grade 1 and the current time as its start time.
        station.startTime = new Date();
        session.surveyStationDao.insert(station);

        // A bare Activity serves only as the caller whose started intent is captured.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StationCalcPrefActivity.startCoordCalc(caller, "R1", new ArrayList<>(Collections.singletonList("S1")));
        StationCalcPrefActivity calc = Robolectric.buildActivity(StationCalcPrefActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        calc.headerView.getBtnInput().performClick();
        Intent create = shadowOf(calc).getNextStartedActivity();
        CreateCalcPointActivity point = Robolectric.buildActivity(CreateCalcPointActivity.class, create).setup().get();
        ((EditText) point.findViewById(R.id.et_point_name)).setText("K1");
        ((EditText) point.findViewById(R.id.et_x_value)).setText("1000.5");
        ((EditText) point.findViewById(R.id.et_y_value)).setText("2000.25");
        // After btn_sure, idling the looper lets the screen's queued work run, so it is finishing
        // before its result is sent back.
        point.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(point.isFinishing());
        // RESULT_OK is delivered to the calculation screen for the create intent, after which it
        // lists exactly one point.
        shadowOf(calc).receiveResult(create, Activity.RESULT_OK, null);
        assertEquals(1, calc.adapter.getItems().size());

        View apply = calc.findViewById(R.id.iv_apply);
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(calc).getResultCode());
        String html = shadowOf(calc).getResultIntent().getStringExtra("VALUE");
        // The report shows coordinates with four decimals: 1000.5 as 1000.5000 and 2000.25 as
        // 2000.2500; the HTML is the failure message.
        assertTrue(html, html.contains("K1") && html.contains("1000.5000") && html.contains("2000.2500"));
    }
}
