/*
 * Walks one traverse project from its creation to the measuring hub, checking each hand-off by the
 * intent that is started. The project is made through CreateProjectActivity for type 9 and then
 * found again through the main screen's grid. The round carried in the station list's intent is
 * used to build that list twice: once to create station S1 with points A and B through the
 * StationListActionsTest helpers, and once to open the new station's row. The hub adapter's rows
 * are then checked.
 */
package com.soldelio.pocket.ui.business.project;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.business.point.activity.CreateTraverseStationActivity;
import com.soldelio.pocket.ui.business.project.activity.CreateProjectActivity;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.station.StationListActionsTest;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.main.MainActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * From the main screen's function grid to the measuring hub: the traverse project list, a project
 * made through the create screen, the round's station list with a station created from its header,
 * and the hub of that station with its points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class ProjectToMeasureHubTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    /**
     * Lays the RecyclerView out by hand at 1080 by 1400 so a view holder exists for the position,
     * clicks its item view, then idles.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void aTraverseProjectLeadsThroughItsStationsToTheHub() throws Exception {
        ProjectTestSupport.signIn(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The agreement flag is stored before MainActivity is built below; the next activity taken
        // from main is then expected to be the project list.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putBoolean("PREF_AGREEMENT_CONFIRM", true).commit();
        CreateProjectActivity.startWithKey(host, "9");
        CreateProjectActivity create = next(host, CreateProjectActivity.class);
        ((EditText) create.findViewById(R.id.et_项目名称)).setText("Ring road");
        create.findViewById(R.id.btn_submit_bottom).performClick();
        ProjectTestSupport.waitFor(create::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((GridView) main.findViewById(R.id.function_grid_view)).getChildAt(1).performClick();
        ProjectListActivity projects = next(main, ProjectListActivity.class);
        assertEquals(1, projects.adapter.getItems().size());

        tapRow((RecyclerView) projects.findViewById(R.id.swipe_target), 0);
        // The tap starts StationListActivity, but it is not built from here; its intent is kept so
        // the same round can be handed to the list twice later.
        Intent stationsIntent = shadowOf(projects).getNextStartedActivity();
        assertEquals(StationListActivity.class.getName(), stationsIntent.getComponent().getClassName());
        // The round travels as a Parcelable extra under this key.
        RouteDataRound round = stationsIntent.getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        assertNotNull(round);

        // the route's points as the point form stores them; S1 created from the list's header through the traverse picker
        StationListActionsTest.storePoints(stationsIntent, "S1", "A", "B");
        StationListActivity stations = Robolectric.buildActivity(StationListActivity.class, stationsIntent).setup().get();
        idle();
        stations.findViewById(R.id.btn_create).performClick();
        idle();
        // Index 1 picks the second entry of the create_station_traverse_function_name_simple array
        // in the create dialog.
        tapInDialog(stations.getResources().getStringArray(R.array.create_station_traverse_function_name_simple)[1]);
        CreateTraverseStationActivity pick = StationListActionsTest.opened(stations, CreateTraverseStationActivity.class);
        StationListActionsTest.pickPoints(pick, "S1", "A", "B");
        pick.findViewById(R.id.iv_apply).performClick();
        idle();
        // The picker's result is handed back to the station list through the helper.
        StationListActionsTest.returnResult(stations, pick);
        // the list, opened again from the project, shows the new station: its row opens the hub
        stations = Robolectric.buildActivity(StationListActivity.class, stationsIntent).setup().get();
        idle();
        tapRow((RecyclerView) stations.findViewById(R.id.swipe_target), 0);

        MeasureDXActivity hub = next(stations, MeasureDXActivity.class);
        // The unchecked cast treats the hub adapter's items as TotalStationRecord rows.
        List<TotalStationRecord> rows = (List<TotalStationRecord>) hub.adapter.getItems();
        // the station's points, A's closure added, none measured yet
        assertEquals(3, rows.size());
        // The first row is A, and its leftRecord is checked to be null.
        assertEquals("A", rows.get(0).pointId);
        assertNull(rows.get(0).leftRecord);
    }
}
