package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.point;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.record;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A left face measured on the Leica semi-auto screen is saved into the round's record: the screen
 * opens with its point switcher and input fields bound, and the controller gets its progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class SemiAutoLeftFaceTest {

    @Test
    public void theLeftFaceIsMeasuredAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        SurveyStation station = station();
        SurveyStationPoint point = point("A", 1);
        TotalStationRecordEntity record = record(point);
        record.tag = TotalStationHelper.getTypeMapWithUser("traverse", app).keySet().iterator().next();
        // the station's reflector, as the hub's reflector setting stores it
        record.reflectorKey = record.tag;
        PocketHub.getEntityDao(app).totalStationRecordDao.update(record);
        current("leica", "ts16");

        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                        "traverse", MeasureMode.SemiAuto, true)).setup().get();
        // the record's prism is known: its survey tips show
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_measure_survey_tips).getVisibility());
        assertEquals(TotalStationHelper.getTypeMapWithUser("traverse", app).get(record.tag).value,
                ((TextView) activity.findViewById(R.id.tv_reflector)).getText().toString());

        View surveyLeft = activity.findViewById(R.id.btn_survey_left);
        surveyLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDangerDialog ask = (ConfirmDangerDialog) activity.getSupportFragmentManager().findFragmentByTag("confirm_danger_dialog");
        ask.onClick(ask.getDialog(), DialogInterface.BUTTON_POSITIVE);
        // the EDM mode (2021), then the prism (17031) are read: the prism's state shows
        TextView prismState = activity.findViewById(R.id.tv_point_z);
        await(() -> prismState.length() > 0);
        surveyLeft.performClick();
        await(() -> PocketHub.getEntityDao(app).totalStationRecordDao.load(record.id).leftHorizontalAngle != null);
        assertEquals(Math.toDegrees(0.5), PocketHub.getEntityDao(app).totalStationRecordDao.load(record.id).leftHorizontalAngle, 1e-6);
        shadowOf(Looper.getMainLooper()).idle();
        // the saved face reads back on the screen: no "left data is null"
        assertNotEquals(app.getString(R.string.measure_left_data_is_null),
                ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
    }
}
