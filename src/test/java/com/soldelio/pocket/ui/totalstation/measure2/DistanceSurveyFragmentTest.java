/*
 * Runs the angle-and-distance data page for a leica ts15 linked to a GeoComStandIn and checks that
 * a face-left survey stores the instrument's angle. Points A and B get round records, and A's
 * record is given the first target listed for traverse mode before the page opens on A. Tapping
 * the distance button places DistanceSurveyFragment, and confirming prompt 95 lets it read the
 * instrument's state. The face-left button then measures and writes the record. The test checks
 * the exact request string sent and that the 0.5 rad reading is stored in degrees.
 */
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

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The angle-and-distance screen's distance button opens the distance survey, which measures a face on the GeoCOM stand-in and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class DistanceSurveyFragmentTest {

    @Test
    public void theDistanceSurveyMeasuresAndSavesTheFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The instrument answers with 0.5, π/2 and 10.0; the 0.5 comes back below as the
        // horizontal angle.
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        SurveyStationPoint point = point("A", 1);
        TotalStationRecordEntity record = record(point);
        record(point("B", 2));
        // the target the record was given (the screen's reflector picker, 64, stores it so)
        ParcelablePair target = TotalStationHelper.getTypeMapForMode("traverse", app).values().iterator().next();
        record.targetType = target.key;
        record.targetValue = target.value;
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(app).totalStationRecordDao;
        // The target fields are written to the database, where the screen reads the record.
        records.update(record);
        // Brand and model are selected before the activity is built.
        current("leica", "ts15");

        // The page opens on point A for round 1 of a traverse in AngleAndDistance mode.
        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station(), point, null, 1,
                        "traverse", MeasureMode.AngleAndDistance, false)).setup().get();
        // every point of the round has its record: the distance survey opens for the point
        activity.findViewById(R.id.btn_measure_distance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DistanceSurveyFragment fragment = (DistanceSurveyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // the unknown EDM mode (2021) and then the prism (17031) are read first (prompt 95 confirmed)
        TextView prismState = fragment.getView().findViewById(R.id.tv_point_z);
        fragment.onDialogResult(95, Activity.RESULT_OK, null);
        // The reads finish asynchronously, so await repeats the check until the prism state text
        // is non-empty.
        await(() -> prismState.length() > 0);
        // the left face, measured with the record's target
        fragment.getView().findViewById(R.id.btn_survey_left).performClick();
        // The check reloads the record from the DAO each time, waiting until the stored left angle
        // appears.
        await(() -> records.load(record.id).leftHorizontalAngle != null);
        // The instrument's request log must contain this exact GeoCOM string.
        assertTrue(instrument.requests.contains("%R1Q,2108:3500,1"));
        // 0.5 rad is 28.6478898°, and the record keeps the angle in decimal degrees.
        assertEquals(Math.toDegrees(0.5), records.load(record.id).leftHorizontalAngle, 1e-6);
    }
}
