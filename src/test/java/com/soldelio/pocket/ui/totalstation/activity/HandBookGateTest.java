/*
 * Opens the hub twice on the same stored station. The first time no instrument is linked: readings
 * for the first point are saved through the distance hand book, and its RESULT_OK is delivered
 * back to the hub. The second time a GeoComStandIn is connected and a model is selected, and
 * picking the first survey method must start no measuring activity and instead show a dialog with
 * the refusal text. The hand-book result has to reach the hub before it is reopened, so that the
 * station already holds records when the menu is used.
 */
package com.soldelio.pocket.ui.totalstation.activity;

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
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.totalstation.activity.CreateHandBookDistanceActivity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** A station holding hand-book records refuses the instrument's measuring modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HandBookGateTest {

    @Test
    public void anInstrumentModeIsRefusedOnAHandBookStation() throws Exception {
        // The same station object is passed to both openHub calls, so both hubs see the records
        // written in between.
        SurveyStation station = hubStation(null);
        MeasureDXActivity hub = openHub(round(), station);
        // with no instrument linked, the first point's readings entered in the distance hand book, which marks its records
        surveyMenu(hub, 0, 1);
        Intent distances = shadowOf(hub).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(CreateHandBookDistanceActivity.class, distances).setup().get();
        // The first row is read only after two seconds of queued main-thread work have run, so the
        // page's list has been filled before get(0).
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        TotalStationRecordEntity first = ((BaseRecyclerAdapter<TotalStationRecordEntity>) ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter()).getData().get(0);
        // Both faces get a horizontal value of 12.5 and a vertical value of 12.6; the row object
        // in the adapter's list is changed directly, not through its views, before btn_auto_fill
        // is clicked.
        first.leftHorizontal = first.rightHorizontal = 12.5;
        first.leftVertical = first.rightVertical = 12.6;
        page.findViewById(R.id.btn_auto_fill).performClick();
        // The hub gets RESULT_OK for the hand-book intent, as it would when that page finishes,
        // and the looper is idled so that its reaction runs before the station is opened again.
        shadowOf(hub).receiveResult(distances, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        // Both the connection and the model selection happen before the hub is reopened, so the
        // new hub starts with a linked instrument.
        connect(new GeoComStandIn());
        current("leica", "ts16");
        // the station opened again from the list, with the instrument linked
        hub = openHub(round(), station);
        surveyMenu(hub, 0);

        // no measuring screen is started (only the system's permission prompt may be)
        Intent next = shadowOf(hub).getNextStartedActivity();
        // Passes when getNextStartedActivity returns null or an intent without a component; any
        // intent that names an activity fails the test.
        assertTrue(next == null || next.getComponent() == null);
        // The refusal is read from the message view of the latest dialog and compared with the
        // text of the string resource.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(hub.getString(R.string.measure_record_can_not_manual), message.getText().toString());
    }
}
