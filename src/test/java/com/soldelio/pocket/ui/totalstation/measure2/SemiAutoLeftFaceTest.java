package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubCode;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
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
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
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
        current("leica", "ts16");
        // semi-auto ABBA from the hub's survey menu
        surveyMenu(openHub(round(), hubStation("R1")), 2);
        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View surveyLeft = activity.findViewById(R.id.btn_survey_left);
        surveyLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDangerDialog ask = (ConfirmDangerDialog) activity.getSupportFragmentManager().findFragmentByTag("confirm_danger_dialog");
        ask.onClick(ask.getDialog(), DialogInterface.BUTTON_POSITIVE);
        // the EDM mode (2021), then the prism (17031) are read: the prism's state shows
        TextView prismState = activity.findViewById(R.id.tv_point_z);
        await(() -> prismState.length() > 0);
        // the hub's new record has no reflector: the user picks the first, then the face is measured
        surveyLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleChoiceDialog picker = (SingleChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("single_choice_dialog");
        picker.onClick(picker.getDialog(), 0);
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(app).totalStationRecordDao;
        await(() -> stored(records).leftHorizontalAngle != null);
        assertEquals(Math.toDegrees(0.5), stored(records).leftHorizontalAngle, 1e-6);
        shadowOf(Looper.getMainLooper()).idle();
        // the picked prism is the record's: its survey tips show
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_measure_survey_tips).getVisibility());
        // the saved face reads back on the screen: no "left data is null"
        assertNotEquals(app.getString(R.string.measure_left_data_is_null),
                ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
    }

    private static TotalStationRecordEntity stored(TotalStationRecordEntityDao records) {
        return TotalStationRecordHelper.queryUniqueRecord(records, hubCode(), "A", 1);
    }
}
