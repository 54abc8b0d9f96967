package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.point;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.record;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.station;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Leica semi-auto screen opens from the data screen on a connected instrument and its survey button reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TotalStationMeasureFragment3Test {

    @Test
    public void theSemiAutoScreenShowsAndItsFirstStepReachesTheInstrument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        SurveyStation station = station();
        SurveyStationPoint point = point("A", 1);
        record(point);
        current("leica", "ts16");

        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                        "traverse", MeasureMode.SemiAuto, true)).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TotalStationMeasureFragment3);
        View surveyLeft = activity.findViewById(R.id.btn_survey_left);
        assertTrue(surveyLeft.isShown());

        // no measure mode known yet: the screen asks to fetch it, and OK sends the prism file query
        surveyLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDangerDialog ask = (ConfirmDangerDialog) activity.getSupportFragmentManager().findFragmentByTag("confirm_danger_dialog");
        ask.onClick(ask.getDialog(), DialogInterface.BUTTON_POSITIVE);
        await(() -> instrument.requests.stream().anyMatch(request -> request.contains("cly_prism")));
    }
}
