/*
 * Opens the free-station list of grid "7" with points A, B and C stored for it, and creates
 * station F1 through the create screen's fragment step and point picking. The station's result
 * goes back to the list, then through the tolerance screen, whose confirm is found by walking the
 * view tree. The list must then start a measuring screen and hold one station named F1 with four
 * points, the last a closure on A. A row tap must start the CPIII measuring screen.
 */
package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.stationsOf;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openList;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.openFromGrid;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.opened;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.pickPoints;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.returnResult;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.row;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.started;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.storePoints;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureTLCPIIIActivity;
import com.soldelio.pocket.ui.totalstation.activity.ToleranceMultiAngelActivity;
import com.soldelio.pocket.widget.TitleRightTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The free-station list of a free-station project, as the app opens it: the header's create opens
 * the free-station screen, whose named station with its picked points comes back to the list, is
 * closed on its first point there and goes on to its tolerance and measuring; a row opens the
 * CPIII measuring screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class FreeStationListTest {

    /**
     * Runs after each test, so its sign-in does not carry into the next one.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    /**
     * Searches the view tree depth first and returns the first TitleRightTextView, or null when
     * there is none; the tolerance screen's confirm is found this way, not by an id.
     */
    private static View confirmButton(View view) {
        // The view itself is tested before its children, so the root can match.
        if (view instanceof TitleRightTextView) return view;
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = confirmButton(((ViewGroup) view).getChildAt(i));
            // The first match is returned and later siblings are not searched.
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void createsAFreeStationThenOpensItsMeasuring() throws Exception {
        Intent stationsIntent = openFromGrid("7");
        // Points A, B and C are stored for the intent before the list opens; pickPoints chooses
        // them by name later.
        storePoints(stationsIntent, "A", "B", "C");
        StationListActivity stations = openList(StationListActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        CreateStationActivity create = opened(stations, CreateStationActivity.class);
        // The first create step is a fragment in R.id.container, so its fields are reached through
        // the fragment's view.
        Fragment step = create.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) step.getView().findViewById(R.id.et_station_name)).setText("F1");
        // Submitting the name moves on to point picking, after idle().
        step.getView().findViewById(R.id.btn_submit_bottom).performClick();
        idle();
        pickPoints(create, "A", "B", "C");
        create.findViewById(R.id.iv_apply).performClick();
        idle();
        returnResult(stations, create);
        ToleranceMultiAngelActivity tolerance = opened(stations, ToleranceMultiAngelActivity.class);
        // The search result is clicked directly, so the tolerance screen must contain a
        // TitleRightTextView.
        confirmButton(tolerance.getWindow().getDecorView()).performClick();
        idle();
        returnResult(stations, tolerance);
        // Only the package and the Measure prefix are checked, so any measuring screen in that
        // package passes.
        assertTrue(started(stations).getComponent().getClassName().startsWith("com.soldelio.pocket.ui.totalstation.activity.Measure"));

        DaoSession session = PocketHub.getEntityDao(stations);
        List<SurveyStation> listed = stationsOf(stations);
        assertEquals(1, listed.size());
        assertEquals("F1", listed.get(0).name);
        List<SurveyStationPoint> points = SurveyStationPointHelper.findPoints(session.surveyStationPointDao, listed.get(0).code);
        // Three picked points plus one more: A, B and C, then a fourth at index 3 whose
        // stationCode is A_closure, the closure on the first point.
        assertEquals(4, points.size());
        assertEquals("A_closure", points.get(3).stationCode);

        // A row tap must start the CPIII measuring screen, checked by its exact class name.
        row(stations, 0).performClick();
        idle();
        assertEquals(MeasureTLCPIIIActivity.class.getName(), started(stations).getComponent().getClassName());
    }
}
