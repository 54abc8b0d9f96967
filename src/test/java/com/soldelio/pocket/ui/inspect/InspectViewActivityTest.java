/*
 * Drives InspectViewActivity under Robolectric in three cases: filling weather fields from a local
 * server, applying all five forms, and discarding a new inspection. Each case builds the screen
 * from InspectViewActivity.newIntent with a fresh Route and a named RouteDataRound. It then drains
 * the main looper so work posted during setup runs before any tap. Stored rows are looked up
 * afterwards by PropertyQueries.findByValue on the round's name, and each case uses its own name
 * so the lookups tell their rows apart.
 */
package com.soldelio.pocket.ui.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.PropertyQueries;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.stub.server.FieldData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The site inspection form as the round screen opens it: the online weather button fills the
 * nature-condition fields from the weather service (the stand-in on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class InspectViewActivityTest {

    @Test
    public void onlineWeatherFillsTheNatureConditionForm() throws Exception {
        // The weather base address is set as the "pocket.weather" system property before the
        // screen is built: the local BackendServer's URL with the "v5/" path appended.
        System.setProperty("pocket.weather", BackendServer.local().url() + "v5/");
        // Canned answer for the request: temperature "21", rainfall "3.5" and a wind text. The
        // asserts below expect rainfall to gain an "mm" suffix, while temperature and wind are
        // copied as given.
        FieldData.weather("21", "3.5", "东北风");
        RouteDataRound round = new RouteDataRound();
        round.name = "R-inspect";
        Intent intent = InspectViewActivity.newIntent(RuntimeEnvironment.getApplication(), new Route(), round, "GB50479-2009-99");
        InspectViewActivity activity = Robolectric.buildActivity(InspectViewActivity.class, intent).setup().get();
        // Runs whatever the screen posted to the main looper during setup, so the button exists
        // and is wired before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_weather_online).performClick();
        EditText rainfall = activity.findViewById(R.id.et_rainfall);
        // The filled fields appear asynchronously, so this polls for up to 10 seconds. Each pass
        // sleeps 10 ms and drains the main looper so a posted result can run, and the loop stops
        // as soon as the rainfall field has any text.
        long end = System.currentTimeMillis() + 10000;
        while (rainfall.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On a timeout the loop ends quietly with the field still empty, and the failure shows up
        // here as a mismatch against "3.5mm".
        assertEquals("3.5mm", rainfall.getText().toString());
        assertEquals("21", ((EditText) activity.findViewById(R.id.et_temperature)).getText().toString());
        assertEquals("东北风", ((EditText) activity.findViewById(R.id.et_wind)).getText().toString());
    }

    /** Apply on each of the five forms of a first entry stores them as rows of the round and closes the inspection. */
    @Test
    public void applyOnEachFormStoresTheRowsOfTheRound() {
        RouteDataRound round = new RouteDataRound();
        round.name = "R-apply";
        Intent intent = InspectViewActivity.newIntent(RuntimeEnvironment.getApplication(), new Route(), round, "GB50479-2009-99");
        InspectViewActivity activity = Robolectric.buildActivity(InspectViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_temperature)).setText("18");

        // One apply per form, five in all. The looper is drained after each tap so the screen has
        // moved to the next form before the next tap arrives.
        for (int form = 1; form <= 5; form++) {
            shadowOf(activity).clickMenuItem(R.id.m_apply);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only after the fifth apply must the activity be finishing with RESULT_OK as its result
        // code.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<String> stored = new ArrayList<>();
        // Collects the property values of every row whose value matches the round name "R-apply".
        for (PropertyKeyValueItem row : PropertyQueries.findByValue(PocketHub.getEntityDao(activity).propertyKeyValueItemDao, "R-apply")) {
            stored.add(row.propertyValue);
        }
        // Passing the list as the message prints the stored values on failure. The check needs the
        // typed temperature "18" among them and at least five values in all.
        assertTrue(stored.toString(), stored.contains("18") && stored.size() > 4);
    }

    /** Back on a new inspection asks first; discarding removes the round and the rows made for it. */
    @Test
    public void discardingANewInspectionRemovesItsRoundAndRows() {
        // The round is inserted before the screen opens so it has a database id, which the later
        // load(round.id) uses to prove it was removed.
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        RouteDataRound round = new RouteDataRound();
        round.name = "R-discard";
        session.routeDataRoundDao.insert(round);
        Intent intent = InspectViewActivity.newIntent(RuntimeEnvironment.getApplication(), new Route(), round, "GB50479-2009-99");
        InspectViewActivity activity = Robolectric.buildActivity(InspectViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Back on a new inspection must not finish at once; it has to raise a confirmation dialog
        // first, which the next lines confirm with its positive button.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the positive button, the activity finishes, load returns null for the round's id,
        // and no rows remain under the round's name.
        assertTrue(activity.isFinishing());
        assertNull(session.routeDataRoundDao.load(round.id));
        assertEquals(0, PropertyQueries.findByValue(session.propertyKeyValueItemDao, "R-discard").size());
    }
}
