package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.totalstation.autosurvey.HvsdHandbookFragment;
import com.soldelio.pocket.ui.totalstation.measure2.LineDistFragment;
import com.soldelio.pocket.ui.totalstation.measure2.RoboticsMeasureFragment;
import com.soldelio.pocket.ui.totalstation.measure3.DialMeasureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The data screen shows the measuring fragment that the instrument's brand and the mode ask for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class CreateTotalStationDataActivityTest {

    private static Fragment shown(Intent intent) {
        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void connect(String brand, String model) {
        Instrument instrument = new Instrument();
        instrument.brand = brand;
        instrument.instrumentModel = model;
        PocketHub.setCurrentEntity(instrument);
    }

    @Test
    public void theFragmentFollowsTheBrandAndTheMeasureMode() {
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.owner = "survey_point";
        station.grade = 2;
        station.startTime = new Date();
        PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationDao.insert(station);
        SurveyStationPoint point = new SurveyStationPoint();
        point.code = "A";
        point.stationCode = "A";
        point.remark = "S1";
        PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationPointDao.insert(point);
        android.content.Context app = RuntimeEnvironment.getApplication();

        connect("leica", "ts16");
        assertTrue(shown(CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.HandBook, true)) instanceof HvsdHandbookFragment);
        assertTrue(shown(CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.ManualABBA, true)) instanceof RoboticsMeasureFragment);
        assertTrue(shown(CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.AngleAndDistanceAABB, true)) instanceof LineDistFragment);

        connect("topcon", "ms05");
        assertTrue(shown(CreateTotalStationDataActivity.createTopconIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.Manual, false)) instanceof DialMeasureFragment);

        connect("sokkia", "net05");
        assertNull(shown(CreateTotalStationDataActivity.createSokkiaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.Manual, true)));
    }
}
