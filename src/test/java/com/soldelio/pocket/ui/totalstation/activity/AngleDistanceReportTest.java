package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.repeatTime;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.measuringScreen;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.find;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.model.CheckResult;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.totalstation.measure2.LineDistFragment;
import com.soldelio.pocket.widget.TitleRightTextView;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An angle-and-distance round from the hub stores the distances with the angles, so the station
 * report checks its sights against the tolerance stored by the batch tolerance screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class AngleDistanceReportTest {

    /**
     * The type code the tolerance screen and the report both receive, so the report looks up the
     * tolerance the screen stored.
     */
    private static final String ANGLES = "multi_observation_number_angle";

    @Test
    public void theReportFlagsA2cOverTheStoredLimit() throws Exception {
        GeoComStandIn total = connect(new GeoComStandIn().readings(0.5, 1.5, 100.0));
        current("leica", "ts16");
        repeatTime("1");
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        // The round comes from a project of type "59" rather than the default "9" that round()
        // uses.
        RouteDataRound round = round("59");
        SurveyStation station = hubStation("R1");
        // the batch tolerance screen stores its first grade (2C within 9") into the station
        Activity tolerance = Robolectric.buildActivity(ToleranceMultiAngelActivity.class,
                ToleranceMultiAngelActivity.createIntent(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Arrays.asList(station.code)), ANGLES)).setup().get();
        find(tolerance.getWindow().getDecorView(), TitleRightTextView.class).performClick();
        // The station is loaded again so that the hub and the report get the row that holds the
        // new tolerance, not the copy made before it.
        station = session.surveyStationDao.load(station.id);

        LineDistFragment screen = measuringScreen(openHub(round, station), 6, R.id.btn_survey_left, total);
        // measuringScreen's own tap only led to the EDM set-up prompt, so this second tap is the
        // one that measures face left.
        screen.getView().findViewById(R.id.btn_survey_left).performClick();
        await(() -> screen.currentRecord.leftSlopeDistance != null);
        // face right, 20" off the opposite direction
        total.readings(0.5 + Math.PI + Math.toRadians(20 / 3600.0), 2 * Math.PI - 1.5, 100.002);
        screen.getView().findViewById(R.id.btn_survey_right).performClick();
        await(() -> screen.currentRecord.rightSlopeDistance != null);

        // Loaded from the DAO, so the asserts check what was saved and not the screen's copy in
        // memory.
        TotalStationRecordEntity record = session.totalStationRecordDao.load(screen.currentRecord.id);
        assertEquals(Math.toDegrees(0.5), record.leftHorizontalAngle, 1e-6);
        assertEquals(100.0, record.leftSlopeDistance, 1e-9);
        // The horizontal distance is slope times sin of the vertical angle: 100 × sin(1.5) ≈
        // 99.7495 m.
        assertEquals(100 * Math.sin(1.5), record.leftHorizontalDistance, 1e-3);
        assertEquals(100.002, record.rightSlopeDistance, 1e-9);
        StationCalcViewActivity report = Robolectric.buildActivity(StationCalcViewActivity.class,
                StationCalcViewActivity.newIntent(RuntimeEnvironment.getApplication(), round, station, ANGLES)).setup().get();
        CheckResult twoC = null;
        // Keeps the last item whose code is 203. The code is a boxed number, so the null check
        // stops the == comparison from unboxing null and throwing.
        for (CheckResult item : report.calcResult.items) {
            twoC = item.code != null && item.code == 203 ? item : twoC;
        }
        assertNotNull("the 2C is over the stored limit", twoC);
        assertEquals(9.0, twoC.limit, 1e-9);
        // Left is 0.5 rad and right minus 180° is 0.5 rad + 20″, so left minus (right − 180°)
        // gives −20″. That is over the stored 9″.
        assertEquals(-20.0, twoC.value, 0.01);
    }

    /** The screen's own check after each face: a traverse station's round, its 2C over the limit the station leaves at 36". */
    @Test
    public void aFaceWhose2cIsOverTheLimitShowsTheLimitDialogOnceSaved() throws Exception {
        // At V = 90° the horizontal distance equals the slope distance, so only the horizontal
        // angles differ between the faces.
        GeoComStandIn total = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 100.0));
        current("leica", "ts16");
        repeatTime("1");
        LineDistFragment screen = measuringScreen(openHub(round(), hubStation("R1")), 6, R.id.btn_survey_left, total);
        screen.getView().findViewById(R.id.btn_survey_left).performClick();
        await(() -> screen.currentRecord.leftSlopeDistance != null);
        // face right 40" off the opposite direction at the same distance: the 2C alone is over the limit
        total.readings(0.5 + Math.PI + Math.toRadians(40 / 3600.0), Math.PI * 3 / 2, 100.0);
        screen.getView().findViewById(R.id.btn_survey_right).performClick();
        await(() -> screen.currentRecord.rightSlopeDistance != null);
        // The dialog only appears after the saved face is processed on the main looper, so the
        // looper is run once more before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue("the limit dialog shows once the face is saved", limit != null && limit.isShowing());
        String shown = ((TextView) limit.findViewById(android.R.id.message)).getText().toString();
        // Right minus 180° is 40″ more than left, so the message gives −40.0″ against the 36.0″
        // limit.
        assertTrue(shown, shown.contains("2C -40.0″（限差 36.0″）"));
    }
}
