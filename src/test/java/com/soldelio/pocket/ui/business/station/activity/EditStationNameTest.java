/*
 * Checks EditStationNameActivity. Stations S1 and S2 are stored in round-edit, and the screen is
 * opened with the first station in its extra, given a new name, and confirmed. Renaming to S2 must
 * leave the screen open and the name S1. Renaming to S9 must finish the screen and store S9.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Renaming a station stores the new name; a name another station of the same round already has
 * is refused and the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class EditStationNameTest {

    private static SurveyStation station(SurveyStationDao dao, String code, String name) {
        SurveyStation station = new SurveyStation();
        station.code = code;
        station.name = name;
        // Both stations share this remark, which puts them in the same round for the
        // duplicate-name check.
        station.remark = "round-edit";
        dao.insert(station);
        return station;
    }

    /**
     * Builds a new screen for each call, passing the station under the extra key, typing the name
     * and pressing confirm; the returned screen shows whether it finished.
     */
    private static EditStationNameActivity open(SurveyStation station, String newName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditStationNameActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", station);
        EditStationNameActivity screen = Robolectric.buildActivity(EditStationNameActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.et_station_name)).setText(newName);
        screen.findViewById(R.id.btn_sure).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void renamesUnlessTheRoundHasTheName() {
        SurveyStationDao dao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationDao;
        SurveyStation first = station(dao, "st-e1", "S1");
        station(dao, "st-e2", "S2");

        assertFalse(open(first, "S2").isFinishing());
        assertEquals("S1", dao.load(first.id).name);

        assertTrue(open(first, "S9").isFinishing());
        // Clearing cached entities makes load read the stored name rather than the object in
        // memory.
        dao.detachAll();
        assertEquals("S9", dao.load(first.id).name);
    }
}
