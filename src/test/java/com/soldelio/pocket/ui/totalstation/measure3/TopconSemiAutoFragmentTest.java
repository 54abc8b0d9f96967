package com.soldelio.pocket.ui.totalstation.measure3;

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
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Topcon semi-auto screen opens from the data screen, measures the left face on the Sokkia stand-in and saves it to the round's record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TopconSemiAutoFragmentTest {

    /** The data screen in the Topcon semi-auto mode, for round 1 of the point. */
    private static CreateTotalStationDataActivity open(SurveyStationPoint point) {
        current("topcon", "ms05");
        return Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                CreateTotalStationDataActivity.createTopconIntent(RuntimeEnvironment.getApplication(), new Route(), station(), point,
                        null, 1, "traverse", MeasureMode.SemiAuto, false)).setup().get();
    }

    @Test
    public void theLeftFaceIsMeasuredAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SokkiaStandIn instrument = connect(new SokkiaStandIn().readings(30.5, 90, 10.0));
        SurveyStationPoint point = point("A", 1);
        TotalStationRecordEntity record = record(point);
        record.reflectorType = "1";
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(app).totalStationRecordDao;
        records.update(record);
        CreateTotalStationDataActivity activity = open(point);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopconSemiAutoFragment);
        // the screen opens by setting the fine single distance mode
        TextView tip = activity.findViewById(R.id.tv_edm_set);
        String set = app.getString(R.string.measure_tip_set_it);
        await(() -> set.contentEquals(tip.getText()));

        // the record's reflector is set on the instrument (*/PG), then the distance output read (*ST3)
        activity.findViewById(R.id.btn_survey_left).performClick();
        await(() -> records.load(record.id).leftHorizontalAngle != null);
        assertTrue(instrument.requests.contains("*ST3"));
        assertEquals(30.5, records.load(record.id).leftHorizontalAngle, 1e-6);
    }

    @Test
    public void withoutAnInstrumentLinkTheScreenSendsTheUserToTheInstrumentList() {
        // a point of its own: the app's database outlives each test of this class
        SurveyStationPoint point = point("C", 1);
        record(point);
        CreateTotalStationDataActivity activity = open(point);
        assertEquals(InstrumentsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
