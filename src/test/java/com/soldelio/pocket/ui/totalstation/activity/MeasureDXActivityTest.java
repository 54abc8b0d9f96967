/*
 * Opens the measuring hub for a stored station and checks the rows of its list and the size of its
 * method menu. A new station is stored before each test. pointIds casts each adapter row to
 * TotalStationRecord and collects the point ids in list order, which the ordering checks compare.
 * The menu tests connect a GeoComStandIn and set brand and model before opening a hub, then count
 * the items of the dialog that the survey button opens.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.createStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openFromList;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.ui.totalstation.MeasureTestSupport;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.business.station.StationListActionsTest;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStation1Activity;
import com.soldelio.pocket.ui.business.station.activity.CreateConnectionStationTest;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The measuring hub of a stored station, opened as the station list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class MeasureDXActivityTest {

    /**
     * Stored again by storeStation before every test, so no test sees another test's readings.
     */
    private SurveyStation station;

    @Before
    public void storeStation() {
        station = hubStation(null);
    }

    /**
     * Casts every adapter item to TotalStationRecord, so the adapter must hold only such rows; the
     * result keeps the adapter's order.
     */
    private static List<String> pointIds(BaseMeasureActivity hub) {
        List<String> ids = new java.util.ArrayList<>();
        for (Object row : hub.adapter.getItems()) {
            ids.add(((TotalStationRecord) row).pointId);
        }
        return ids;
    }

    @Test
    public void theStationsPointsAreListedWithTheirStoredReadings() {
        MeasureDXActivity hub = openHub(round(), station);
        // both faces of A typed in the angles hand book, then back on the hub
        RecyclerView list = MeasureTestSupport.handBook(hub, 0, 1600);
        // The row at adapter position 1 is edited; its two horizontal fields take
        // degree-minute-second text.
        View a = list.findViewHolderForAdapterPosition(1).itemView;
        ((EditText) a.findViewById(R.id.et_left_horizontal)).setText("010°30′00.0″");
        ((EditText) a.findViewById(R.id.et_right_horizontal)).setText("190°30′00.0″");
        MeasureTestSupport.backToHub(hub, list);
        List<TotalStationRecord> rows = (List<TotalStationRecord>) hub.adapter.getItems();
        // Three rows in this order: A, B and the closure row for A.
        assertEquals(java.util.Arrays.asList("A", "B", "A_closure"), pointIds(hub));
        // 010°30′00.0″ is 10 + 30/60 = 10.5 degrees and 190°30′00.0″ is 190.5, so the typed text
        // reaches the records as decimal degrees.
        assertEquals(10.5, rows.get(0).leftRecord.horizontalAngle, 1e-9);
        assertEquals(190.5, rows.get(0).rightRecord.horizontalAngle, 1e-9);
        // Nothing was typed for B, so its left horizontal angle stays null rather than becoming 0.
        assertNull(rows.get(1).leftRecord.horizontalAngle);
    }

    @Test
    public void theMethodMenuFollowsTheConnectedInstrumentsModel() throws Exception {
        // Connected once; each methodsFor call opens a new hub with a different model selected.
        connect(new GeoComStandIn());

        // The menu size depends on the selected model: 8 methods for ts16 and 4 for ts06.
        assertEquals(8, methodsFor("ts16"));
        assertEquals(4, methodsFor("ts06"));
    }

    private int methodsFor(String model) {
        current("leica", model);
        MeasureDXActivity hub = openHub(round(), station);
        // The survey button shows a MaterialDialog list; idling for one second runs the posted
        // work that shows it, and the latest dialog is taken as that menu.
        hub.headerView.surveyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        return menu.getItems().size();
    }

    @Test
    public void aConnectionStationOffersAnOlderModelsMethods() throws Exception {
        // Builds a connection station through the station list's create form and saves it by
        // returning the form's result. The list is then reopened with ts06 selected and row 0 is
        // tapped, which opens a MeasurePMLXCLActivity rather than a MeasureDXActivity.
        Intent stationsIntent = StationListActionsTest.openFromGrid("51");
        StationListActivity stations = StationListActionsTest.openList(StationListActivity.class, stationsIntent);
        stations.findViewById(R.id.btn_create).performClick();
        CreateConnectionStation1Activity form = StationListActionsTest.opened(stations, CreateConnectionStation1Activity.class);
        CreateConnectionStationTest.fill(form, "B1");
        StationListActionsTest.returnResult(stations, form);
        connect(new GeoComStandIn());
        current("leica", "ts06");
        stations = StationListActionsTest.openList(StationListActivity.class, stationsIntent);
        StationListActionsTest.row(stations, 0).performClick();
        MeasurePMLXCLActivity hub = StationListActionsTest.opened(stations, MeasurePMLXCLActivity.class);

        hub.headerView.surveyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Four items, the same count that ts06 gives on the ordinary hub.
        assertEquals(4, menu.getItems().size());
    }

    @Test
    public void aLeftRightStationShowsItsEvenSurveyTimesInReverse() {
        // The left-right hub for createStation(2) first lists A then B.
        MeasureDXLeftRightActivity hub = openFromList(createStation(2), MeasureDXLeftRightActivity.class);
        assertEquals(java.util.Arrays.asList("A", "B"), pointIds(hub));
        // Setting surveyTime to 2 and calling onReloadData directly rebuilds the rows, and they
        // come back as B, A: an even survey time reverses the order.
        hub.surveyTime = 2;
        hub.onReloadData();
        assertEquals(java.util.Arrays.asList("B", "A"), pointIds(hub));
    }
}
