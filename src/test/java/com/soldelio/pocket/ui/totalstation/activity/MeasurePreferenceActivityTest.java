/*
 * Exercises MeasurePreferenceActivity in three ways: built directly from createIntent for a given
 * brand and model, reached from a measuring screen through the title bar's settings sheet, and
 * left open while a connection is made. settingsFor builds a bare station that is never stored and
 * returns the fragment found in R.id.container. The flows that start at the hub connect a device
 * double and set brand and model first. After that, each intent that one screen starts is built by
 * hand into the next activity, so the steps follow the order of the screens a user passes through.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.totalstation.measure2.LineDistFragment;
import com.soldelio.pocket.ui.totalstation.measure2.TotalStationCommandFragment;
import com.soldelio.pocket.ui.totalstation.measure3.StationMeasureFragment;
import com.soldelio.stubs.devices.GeoComStandIn;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The instrument settings screen shows the command set of the instrument's brand, opened from a measuring screen for the connected one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class MeasurePreferenceActivityTest {

    /**
     * The station is never inserted and -1L is passed as the record id; the callers check only
     * which fragment type is shown.
     */
    private static Fragment settingsFor(String brand, String model) {
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        MeasurePreferenceActivity activity = Robolectric.buildActivity(MeasurePreferenceActivity.class,
                MeasurePreferenceActivity.createIntent(RuntimeEnvironment.getApplication(), station, -1L, "traverse",
                        PrefKeys.manualPrefFragment, brand, model)).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theSettingsFollowTheInstrumentsBrand() {
        assertTrue(settingsFor("leica", "ts16") instanceof TotalStationCommandFragment);
        assertTrue(settingsFor("topcon", "ms05") instanceof StationMeasureFragment);
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void aReasonConfirmedOnTheTopconSettingsKeepsItsText() throws Exception {
        // A SokkiaStandIn with readings is connected, while the brand and model are set separately
        // by current.
        connect(new SokkiaStandIn().readings(0.5, 90, 10.0));
        current("topcon", "gt-1001");
        // manual ABBA from the hub with a GT-1001 (the Topcon semi-auto screen's settings sheet has no settings row)
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // Method position 4 of the hub's menu starts the data activity; the started intent is then
        // built into that activity.
        surveyMenu(hub, 4);
        CreateTotalStationDataActivity data = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // the title bar's settings, then the sheet's settings row
        data.findViewById(R.id.iv_setting).performClick();
        RoutePointScreensTest.tapInDialog(data.getString(R.string.settings));
        Intent opened = shadowOf(data).getNextStartedActivity();
        // -1 is only the fallback for a missing extra; the later load(recordId) must find the
        // record behind this settings screen.
        long recordId = opened.getLongExtra(MeasurePreferenceActivity.EXTRA_RECORD_ID, -1);
        // The DAO is taken from the data screen so that the record can be read back from the
        // database after the dialog results arrive.
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(data).totalStationRecordDao;
        MeasurePreferenceActivity activity = Robolectric.buildActivity(MeasurePreferenceActivity.class, opened).setup().get();
        StationMeasureFragment settings = (StationMeasureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // the reason picker's 遮挡 (obstructed), then its confirmation (83) answered with OK
        Bundle picked = new Bundle();
        picked.putParcelable("selected", ParcelablePair.of("1", "遮挡"));
        // The results go straight to the fragment's onDialogResult, in this order: request 79 with
        // the picked pair under "selected", then request 83 with no extras.
        settings.onDialogResult(79, Activity.RESULT_OK, picked);
        settings.onDialogResult(83, Activity.RESULT_OK, null);

        // Key and value are read from fresh load calls, so the pass depends on what was written to
        // the database, not on what the fragment holds.
        assertEquals("1", records.load(recordId).reasonKey);
        assertEquals("遮挡", records.load(recordId).reasonValue);
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void theMeasuringScreensSettingsRowReachesTheConnectedInstrument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // connect returns the device double; it is kept as total so that its logged requests and
        // its hz value can be checked at the end.
        GeoComStandIn total = connect(new GeoComStandIn().readings(1.2, 1.5, 10.0));
        current("leica", "ts16");
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // With ts16, menu position 6 gives the LineDistFragment screen, which is checked before
        // going on.
        surveyMenu(hub, 6);
        CreateTotalStationDataActivity data = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(data.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LineDistFragment);

        // the title bar's settings, then the sheet's settings row
        data.findViewById(R.id.iv_setting).performClick();
        // The sheet's rows are the children of the first view under the dialog's content; child 2
        // is clicked as the settings row.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(2).performClick();
        MeasurePreferenceActivity settings = Robolectric.buildActivity(MeasurePreferenceActivity.class,
                shadowOf(data).getNextStartedActivity()).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TotalStationCommandFragment);

        // the communication check (GeoCOM RPC 0) finds the instrument
        settings.findViewById(R.id.btn_communicate_test).performClick();
        // await polls until the latest toast equals the "already" string followed by the
        // connect-instrument string.
        await(() -> (app.getString(R.string.already) + app.getString(R.string.list_function_measure_connect_instrument))
                .equals(ShadowToast.getTextOfLatestToast()));
        // Hz set to zero, confirmed, reaches the instrument
        settings.findViewById(R.id.btn_set_zero).performClick();
        // Idling shows the confirmation dialog; its positive button is what sends the zeroing.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // the stand-in logs a request before it answers it
        await(() -> total.requests.contains("%R1Q,2113:0.0") && total.hz == 0.0);
    }

    @Test
    public void aConnectionMadeWhileTheSettingsShowIsToldWithItsLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The settings screen is already open before any connection exists, so the connection made
        // next happens while it is showing.
        settingsFor("leica", "ts16");
        connect(new GeoComStandIn().readings(1.2, 1.5, 10.0));
        // Idling delivers the connection notice; the toast text itself is the assertion message,
        // so a failure shows what was actually shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.bluetooth_has_connected_to)));
    }
}
