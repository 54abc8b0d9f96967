/*
 * Checks that the tolerance traverse screens rewrite a station from a chosen standard. Each test
 * seeds a survey station through the DAO session and starts a screen with an intent built by
 * start. It feeds the screen the three picker results that picked builds, then presses submit. The
 * tests then read the station, its records and the default shared preferences back. choose runs
 * the whole pick-and-submit sequence, so both screen variants can be driven the same way. The
 * second test spells that sequence out for another standard.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Tolerance traverse: picking a standard, its class and the instrument precision sets the
 * station's rounds from the standard's limits, drops records of rounds beyond them, and keeps the
 * choice under the screen's own preference keys (the TL screen's end in "_tl"). The item type
 * is one MonitorItemNames does not know, so its label lookup needs no Application.
 */
@RunWith(RobolectricTestRunner.class)
public class ToleranceTraverseTest {

    /**
     * Builds the result a picker hands back: the chosen key and its label as a ParcelablePair,
     * stored under selected.
     */
    static Bundle picked(String key, String label) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected", ParcelablePair.of(key, label));
        return bundle;
    }

    /** Each pick opens the next picker; the looper runs between taps, as debounced clicks need. */
    public static void choose(BaseToleranceTraverseActivity activity) {
        // The picks come in the order the screen asks for them: the standard, then a class of that
        // standard, then the instrument precision. Each pick arrives with its own request code.
        activity.onActivityResult(1022, Activity.RESULT_OK, picked("traverse_class_railway", "铁路工程测量规范"));
        ShadowLooper.idleMainLooper();
        activity.onActivityResult(1023, Activity.RESULT_OK, picked("traverse_class_railway_2", "二等"));
        ShadowLooper.idleMainLooper();
        activity.onActivityResult(1024, Activity.RESULT_OK, picked("instrument_precision_05", "0.5″"));
        ShadowLooper.idleMainLooper();
        // Submitting applies the choice. The tests then expect the screen to be finishing.
        activity.findViewById(R.id.btn_submit_bottom).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The screen takes the stations to change as a list of client codes, here just one. It takes
     * the item type from MONITOR_ITEM_TYPE.
     */
    private static Intent start(Class<?> screen, String stationCode) {
        ArrayList<String> codes = new ArrayList<>();
        codes.add(stationCode);
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putStringArrayListExtra("STATION_CLIENT_STRING", codes)
                .putExtra("MONITOR_ITEM_TYPE", "GB50479-2009-00");
    }

    @Test
    public void railwaySecondClassSetsSixRoundsUnderEachScreensKeys() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        SurveyStation station = new SurveyStation();
        station.code = "st-tol";
        station.name = "T1";
        // The station starts at grade 2, not 6. Only a rewrite from the chosen standard can make
        // the later check pass.
        station.grade = 2;
        session.surveyStationDao.insert(station);
        // Eight records with survey times 1 to 8 stand for eight rounds. The chosen class allows
        // six, so two of them have to go.
        for (int round = 1; round <= 8; round++) {
            TotalStationRecordEntity record = new TotalStationRecordEntity();
            record.clientId = "rec-" + round;
            record.surveyStationClientId = "st-tol";
            record.surveyTime = round;
            session.totalStationRecordEntityDao.insert(record);
        }

        BaseToleranceTraverseActivity screen = Robolectric.buildActivity(ToleranceTraverseActivity.class,
                start(ToleranceTraverseActivity.class, "st-tol")).setup().get();
        choose(screen);

        assertTrue(screen.isFinishing());
        // load can return the entity the session already caches. refresh rereads the row, so the
        // checks see what the screen stored.
        SurveyStation saved = session.surveyStationDao.load(station.id);
        session.surveyStationDao.refresh(saved);
        assertEquals(Integer.valueOf(6), saved.grade);
        assertTrue(saved.attachment.contains("traverse_class_railway_2"));
        // 8 seeded records minus the 2 beyond the sixth round leaves 6 rows.
        assertEquals(6, session.totalStationRecordEntityDao.queryBuilder().list().size());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("traverse_class_railway_2", prefs.getString("pref_traverse_class", ""));
        assertEquals("instrument_precision_05", prefs.getString("pref_instrument_precision", ""));
        // getString returns its default when the key is unset. Getting the default back shows the
        // plain screen wrote nothing under the TL key.
        assertEquals("", prefs.getString("pref_traverse_class_tl", ""));

        // The TL screen gets the same picks and writes them under its own _tl keys. These include
        // the class label.
        choose(Robolectric.buildActivity(ToleranceTraverseTLActivity.class,
                start(ToleranceTraverseTLActivity.class, "st-tol")).setup().get());
        assertEquals("traverse_class_railway_2", prefs.getString("pref_traverse_class_tl", ""));
        assertEquals("二等", prefs.getString("pref_traverse_class_name_tl", ""));
    }

    @Test
    public void waterConservancySecondClassKeepsItsOwnSixRounds() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        SurveyStation station = new SurveyStation();
        station.code = "st-tol-sl";
        station.name = "S1";
        station.grade = 2;
        session.surveyStationDao.insert(station);

        BaseToleranceTraverseActivity screen = Robolectric.buildActivity(ToleranceTraverseActivity.class,
                start(ToleranceTraverseActivity.class, "st-tol-sl")).setup().get();
        screen.onActivityResult(1022, Activity.RESULT_OK, picked("traverse_class_sl", "水利水电工程测量规范"));
        ShadowLooper.idleMainLooper();
        screen.onActivityResult(1023, Activity.RESULT_OK, picked("traverse_class_sl_2", "二等"));
        ShadowLooper.idleMainLooper();
        screen.onActivityResult(1024, Activity.RESULT_OK, picked("instrument_precision_05", "0.5″"));
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_submit_bottom).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        SurveyStation saved = session.surveyStationDao.load(station.id);
        session.surveyStationDao.refresh(saved);
        assertEquals(Integer.valueOf(6), saved.grade);
    }
}
