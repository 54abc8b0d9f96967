/*
 * Drives the railway traverse list end to end on a tall-screen qualifier. The list is opened as
 * grid entry "57" would open it, with points A, B and C stored. The header's create runs the
 * traverse picker, and the test checks four things: the stored station and its three points, the
 * tolerance screen it starts, the measuring screen that follows the tolerance result, and the
 * screen a row click opens. StationListActionsTest helpers do the navigation and result passing,
 * so the steps must run in that order: open, create, pick, return the tolerance result, then click
 * a row. ProjectTestSupport.signOut runs after the test.
 */
package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.stationsOf;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.pickTraverseStation;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openList;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openFromGrid;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.opened;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.returnResult;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.row;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.started;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.storePoints;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.activity.StationListTLActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseTLActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseTest;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureTLDXActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The railway traverse list (its own list screen), as the app opens it: the header's create opens
 * the traverse station picker, whose station comes back to the list and goes on to its tolerance
 * and, through the measuring router, to measuring; a row opens the railway traverse measuring
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class TraverseTLStationListTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void createsAStationThenOpensItsToleranceAndMeasuring() throws Exception {
        // The later assertion expects the picked station to hold three points, which matches the
        // three codes stored here.
        Intent stationsIntent = openFromGrid("57");
        storePoints(stationsIntent, "A", "B", "C");
        StationListTLActivity stations = openList(StationListTLActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        // The picker is completed here, and its station comes back to the list that started it.
        pickTraverseStation(stations);

        DaoSession session = PocketHub.getEntityDao(stations);
        List<SurveyStation> listed = stationsOf(stations);
        assertEquals(1, listed.size());
        // Points are looked up by the station's code, not by its row id.
        assertEquals(3, SurveyStationPointHelper.findPoints(session.surveyStationPointDao, listed.get(0).code).size());
        ToleranceTraverseTLActivity tolerance = opened(stations, ToleranceTraverseTLActivity.class);
        // The tolerance screen gets the new station's code as the first entry of the
        // STATION_CLIENT_STRING list extra.
        assertEquals(listed.get(0).code, tolerance.getIntent().getStringArrayListExtra("STATION_CLIENT_STRING").get(0));
        ToleranceTraverseTest.choose(tolerance);
        // Handing the tolerance result back makes the list start the general MeasureDXActivity;
        // the railway screen MeasureTLDXActivity is expected only from the row click below.
        returnResult(stations, tolerance);
        assertEquals(MeasureDXActivity.class.getName(), started(stations).getComponent().getClassName());

        row(stations, 0).performClick();
        // Idling runs the row click's posted work before the started intent is read.
        idle();
        assertEquals(MeasureTLDXActivity.class.getName(), started(stations).getComponent().getClassName());
    }
}
