/*
 * Drives the multi-angle traverse list of grid "59". Creating a station from stored points A, B
 * and C must leave one listed station and start the tolerance screen for its code. Choosing
 * stations in select mode and pressing the adjustment calc must start the calc preferences screen
 * with type 1 and two station ids.
 */
package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.station.StationListActionsTest.stationsOf;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.pickTraverseStation;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openList;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openFromGrid;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.onTwoStations;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.started;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.storePoints;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcPrefActivity;
import com.soldelio.pocket.ui.totalstation.activity.ToleranceMultiAngelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The multi-angle traverse list, as the app opens it: the header's create goes straight to the
 * traverse station picker, whose station comes back to the list and goes on to its batch
 * tolerance; in select mode the adjustment calc opens for the chosen stations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class MultiAngleStationListTest {

    /**
     * Runs after each test, so its sign-in does not carry into the next one.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void createsAStationThenOpensItsBatchTolerance() throws Exception {
        Intent stationsIntent = openFromGrid("59");
        // Points A, B and C are stored for the intent before the list opens.
        storePoints(stationsIntent, "A", "B", "C");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        // The create button leads to the traverse picker, which pickTraverseStation drives from
        // the list.
        pickTraverseStation(stations);

        List<SurveyStation> listed = stationsOf(stations);
        assertEquals(1, listed.size());
        Intent tolerance = started(stations);
        assertEquals(ToleranceMultiAngelActivity.class.getName(), tolerance.getComponent().getClassName());
        // The first station id sent to the tolerance screen must be the new station's code.
        assertEquals(listed.get(0).code, tolerance.getStringArrayListExtra("STATION_CLIENT_STRING").get(0));
    }

    @Test
    public void opensTheAdjustmentCalcForTheChosenStations() throws Exception {
        // Grid "59" with the select button and then the adjustment calc button passed to
        // onTwoStations.
        StationListActivity stations = onTwoStations("59", R.id.btn_select, R.id.btn_adjust_calc);
        Intent calc = started(stations);
        assertEquals(StationCalcPrefActivity.class.getName(), calc.getComponent().getClassName());
        // The read defaults TYPE to 0, so a missing extra fails; the calc must receive 1.
        assertEquals(1, calc.getIntExtra("TYPE", 0));
        // One id per chosen station, so two.
        assertEquals(2, calc.getStringArrayListExtra("STATION").size());
    }
}
