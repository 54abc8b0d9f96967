package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.point;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.record;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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

/** The Leica manual (robotic) screen opens on the stored left face and reflector; its right-face button measures the right face and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class RoboticsRightFaceTest {

    @Test
    public void theRightFaceIsMeasuredAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(new GeoComStandIn().readings(Math.PI + 0.5, 1.5 * Math.PI, 10.0));
        SurveyStation station = station();
        SurveyStationPoint point = point("A", 1);
        TotalStationRecordEntity record = record(point);
        // as the hub creates it (reason "0", measured normally), with the left face already taken
        record.reasonKey = "0";
        record.leftHorizontalAngle = 10.5;
        record.reflectorKey = TotalStationHelper.getTypeMapForMode("traverse", app).keySet().iterator().next();
        PocketHub.getEntityDao(app).totalStationRecordDao.update(record);
        current("leica", "ts16");

        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                        "traverse", MeasureMode.Manual, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) activity.findViewById(R.id.et_left_horizontal)).getText().length() > 0);
        assertEquals(TotalStationHelper.getTypeMapForMode("traverse", app).get(record.reflectorKey).value,
                ((TextView) activity.findViewById(R.id.tv_reflector)).getText().toString());
        View surveyRight = activity.findViewById(R.id.btn_survey_right_without_atr);
        surveyRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDangerDialog ask = (ConfirmDangerDialog) activity.getSupportFragmentManager().findFragmentByTag("confirm_danger_dialog");
        ask.onClick(ask.getDialog(), DialogInterface.BUTTON_POSITIVE);
        RoboticsMeasureFragment fragment = (RoboticsMeasureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> fragment.presenter.measureMode != null);
        surveyRight.performClick();
        await(() -> PocketHub.getEntityDao(app).totalStationRecordDao.load(record.id).rightHorizontalAngle != null);
        assertEquals(Math.toDegrees(Math.PI + 0.5), PocketHub.getEntityDao(app).totalStationRecordDao.load(record.id).rightHorizontalAngle, 1e-6);
    }
}
