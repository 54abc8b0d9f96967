package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubCode;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The study from the hub's study button: the instrument's direction to the first point is kept for the auto modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class CreateStudyActivityTest {

    @Test
    public void theStudyMeasuresThePointAndKeepsItsDirection() throws Exception {
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, 1.5, 12.0));
        current("leica", "ts16");
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        hub.headerView.studySurveyButton.performClick();
        // Robolectric only records the started intent, so the screen is built from it by hand
        // below.
        Intent study = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateStudyActivity.class.getName(), study.getComponent().getClassName());

        CreateStudyActivity screen = Robolectric.buildActivity(CreateStudyActivity.class, study).setup().get();
        // Idles three seconds so the screen finishes its start-up work before the survey button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        screen.findViewById(R.id.btn_survey).performClick();
        // The record is parsed again on each poll, because the screen rewrites the stored JSON
        // rather than changing an object the test holds.
        await(() -> study(session).lines.get(0).slopeDistance != null);
        StationPoint first = study(session).lines.get(0);
        assertEquals(12.0, first.slopeDistance, 1e-9);
        assertEquals(Math.toDegrees(0.5), first.horizontalAngle, 1e-6);
        assertTrue(instrument.requests.contains("%R1Q,2008:1"));
    }

    @Test
    public void aPowerSearchWithoutADistanceClosesItsProgress() throws Exception {
        connect(new GeoComStandIn().readings(0.5, 1.5, 0.0));
        current("leica", "ts16");
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        hub.headerView.studySurveyButton.performClick();
        CreateStudyActivity screen = Robolectric.buildActivity(CreateStudyActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        // the power search (17017) finds no distance: the failure is shown and the screen is free again
        screen.findViewById(R.id.btn_atr_search_super).performClick();
        // The dialog is taken right after the tap, while it is still the latest one and before the
        // failure closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TextView message = screen.findViewById(R.id.tv_message);
        // getText returns a CharSequence, so contentEquals compares its characters with the status
        // string.
        await(() -> screen.getString(R.string.status_survey_exception).contentEquals(message.getText()));
        assertFalse(progress.isShowing());
    }

    /**
     * Reads the first common-JSON row for the hub station's code and parses it as a StudyRecord.
     */
    private static StudyRecord study(DaoSession session) {
        return JsonUtil.fromJsonAs(CommonJsonQueries.findFirstByTypeCode(session.commonJsonDao, hubCode()).jsonString,
                StudyRecord.class);
    }
}
