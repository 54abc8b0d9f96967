/*
 * Robolectric test of the station property editor, reached through its static start method. A
 * station is seeded with 1000 in sourceHeight, and the test checks that the editor shows it as the
 * air pressure. A temperature with a decimal comma is then submitted and must store nothing. A
 * valid temperature, humidity and pressure are submitted next, and the test expects them in
 * sourceY, sourceZ and sourceHeight, with RESULT_OK set.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The station property editor stores temperature, humidity and air pressure on the station. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationPropertyEditActivityTest {

    /**
     * Calls start on a plain caller and builds the editor from the intent the caller's shadow
     * recorded, so the editor gets the exact extras that start puts in.
     */
    private Activity open(Long stationId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StationPropertyEditActivity.start(caller, stationId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(StationPropertyEditActivity.class, intent).setup().get();
    }

    @Test
    public void submittingStoresTheReadingsAndABadValueStoresNothing() {
        SurveyStationDao dao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationDao;
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.startTime = new Date();
        station.sourceHeight = 1000.0;
        long id = dao.insert(station);

        Activity activity = open(id);
        // the air pressure already stored is shown
        assertEquals("1000", ((EditText) activity.findViewById(R.id.et_air_pressure_value)).getText().toString().replaceAll("\\.0*$", ""));
        ((EditText) activity.findViewById(R.id.et_temperature_value)).setText("12,5");
        activity.findViewById(R.id.btn_submit_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dao.detachAll();
        // After the rejected submit, the temperature field sourceY is still null.
        assertNull(dao.load(id).sourceY);

        ((EditText) activity.findViewById(R.id.et_temperature_value)).setText("21.5");
        ((EditText) activity.findViewById(R.id.et_humidity_value)).setText("60");
        ((EditText) activity.findViewById(R.id.et_air_pressure_value)).setText("1013.2");
        activity.findViewById(R.id.btn_submit_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        dao.detachAll();
        SurveyStation saved = dao.load(id);
        assertEquals(21.5, saved.sourceY, 1e-9);
        // The humidity of 60 is compared as a double, with a tolerance of 1e-9.
        assertEquals(60, saved.sourceZ, 1e-9);
        assertEquals(1013.2, saved.sourceHeight, 1e-9);
    }
}
