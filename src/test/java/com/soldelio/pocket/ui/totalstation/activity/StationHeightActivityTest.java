/*
 * Robolectric test that follows the path from the hub's more menu to the station height page and
 * checks what that page saves. It opens the hub on a fresh station from MeasureTestSupport and
 * clicks the more button, which shows a dialog. It finds the menu row whose text is the station
 * height label, clicks it, and catches the intent that row starts. It builds the height page from
 * that intent and types an instrument height and a prism height. It then saves and reloads the
 * station through greenDAO to read what was stored.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The hub's "more" menu of an active station opens the station height page, which stores the instrument and prism heights. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationHeightActivityTest {

    @Test
    public void theInstrumentHeightIsStoredOnTheStation() {
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        SurveyStation station = hubStation(null);
        MeasureDXActivity hub = openHub(round(), station);
        hub.headerView.moreFunctionButton.performClick();
        // Each child of the sheet is cast to TextView, so a menu row of any other view type makes
        // this test throw.
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup sheet = (ViewGroup) menu.getChildAt(0);
        String label = hub.getString(R.string.survey_station_height);
        // There is no break, so every row with the label is clicked. If no row matches,
        // getNextStartedActivity returns null and the next assert fails with a
        // NullPointerException.
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (label.equals(((TextView) sheet.getChildAt(i)).getText().toString())) {
                sheet.getChildAt(i).performClick();
            }
        }
        // The shadow hands out each started intent once, so a second call here would not return
        // this one.
        Intent heights = shadowOf(hub).getNextStartedActivity();
        assertEquals(StationHeightActivity.class.getName(), heights.getComponent().getClassName());

        StationHeightActivity page = Robolectric.buildActivity(StationHeightActivity.class, heights).setup().get();
        // Runs the tasks the page posted during setup, so its fields and rows are filled before
        // the test types into them.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.et_instrument_height_value)).setText("1.562");
        // the first target's prism height, typed into its row
        RecyclerView rows = find(page.getWindow().getDecorView(), RecyclerView.class);
        // Robolectric does not lay out the window here, so the RecyclerView has no bound rows
        // until it is measured and laid out by hand.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        ((EditText) rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.et_height_value)).setText("0.25");
        page.findViewById(R.id.iv_more).performClick();
        // Clears greenDAO's identity scope, so load reads the row from the database and not the
        // cached entity the page changed.
        session.surveyStationDao.detachAll();
        assertEquals(1.562, session.surveyStationDao.load(station.id).sourceX, 1e-9);
        assertTrue(session.surveyStationDao.load(station.id).labelType.contains("0.25"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
