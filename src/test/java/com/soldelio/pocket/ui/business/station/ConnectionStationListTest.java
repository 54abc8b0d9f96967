/*
 * Opens the station list of a grid entry through the shared helpers and drives its create, select
 * and report buttons. For grid "51" the create button opens the first connection form, whose
 * result goes back to the list and on through the tolerance screen. After that, the list's stored
 * stations and its adapter must both count six. For grid "58" the create button opens the second
 * form, which finishes itself. The last test only checks which screen the list starts for its calc
 * report.
 */
package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.station.StationListActionsTest.stationsOf;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openList;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openFromGrid;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.opened;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.onTwoStations;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.returnResult;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStation1Activity;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStation2Activity;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStationTest;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseTest;
import com.soldelio.pocket.widget.webview.AgentWebDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The two connection-survey lists, as the app opens them: with no route points the header's create
 * opens the list's own connection form, whose stations come back to the list and go on to their
 * tolerance; chosen measured stations give the calc report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class ConnectionStationListTest {

    /**
     * Runs after each test, so its sign-in does not carry into the next one.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void groundListCreatesStationsThenTheirTolerance() throws Exception {
        // The intent for grid entry "51"; openList starts the list from it.
        Intent stationsIntent = openFromGrid("51");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        CreateConnectionStation1Activity form = opened(stations, CreateConnectionStation1Activity.class);
        // Filling the form with "B1" is the only input before its result is handed back to the
        // list.
        CreateConnectionStationTest.fill(form, "B1");
        returnResult(stations, form);
        ToleranceTraverseActivity tolerance = opened(stations, ToleranceTraverseActivity.class);
        // One filled form yields six station client ids for the tolerance screen, the same six
        // counted in the list below.
        assertEquals(6, tolerance.getIntent().getStringArrayListExtra("STATION_CLIENT_STRING").size());
        ToleranceTraverseTest.choose(tolerance);
        returnResult(stations, tolerance);

        // Both the stored stations and the adapter's rows are counted, so the list's data and what
        // it shows must agree.
        List<SurveyStation> listed = stationsOf(stations);
        assertEquals(6, listed.size());
        assertEquals(6, ((RecyclerView) stations.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    @Test
    public void undergroundListCreatesStationsFromItsForm() throws Exception {
        Intent stationsIntent = openFromGrid("58");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        // The second form takes two more fields before the shared fill.
        CreateConnectionStation2Activity form = opened(stations, CreateConnectionStation2Activity.class);
        ((EditText) form.findViewById(R.id.et_dmljfx_2)).setText("A2");
        ((EditText) form.findViewById(R.id.et_dxljfx2)).setText("B2");
        CreateConnectionStationTest.fill(form, "B1");
        // This form finishes itself after the fill, so the test hands no result back; only a
        // non-zero station count is checked, not the exact six of the ground case.
        assertTrue(form.isFinishing());
        assertTrue(stationsOf(stations).size() > 0);
    }

    @Test
    public void reportsTheChosenStations() throws Exception {
        // Grid "51" with the select button and then the calc report button passed to
        // onTwoStations.
        StationListActivity stations = onTwoStations("51", R.id.btn_select, R.id.btn_calc_report);
        // started gives the intent the list started; the report must open the web data screen.
        Intent report = started(stations);
        assertEquals(AgentWebDataActivity.class.getName(), report.getComponent().getClassName());
    }
}
