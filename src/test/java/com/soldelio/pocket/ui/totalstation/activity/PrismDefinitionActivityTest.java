/*
 * Types a prism constant, applies it from the menu, checks the JSON kept in the default shared
 * preferences and the value a new activity shows, then checks that text which is not a number
 * keeps the screen open. The second activity reads back what the first one stored.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.PrismInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user prism's constant is typed in millimetres and kept in metres for the measuring screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class PrismDefinitionActivityTest {

    @Test
    public void aTypedConstantIsKeptAndShownAgain() {
        Activity activity = Robolectric.buildActivity(PrismDefinitionActivity.class).setup().get();
        EditText constant = activity.findViewById(R.id.et_prism_correction);
        // The constant is typed in millimetres: 30 mm is stored as 30 / 1000 = 0.03 m.
        constant.setText("30");
        shadowOf(activity).clickMenuItem(R.id.m_apply);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_total_station_prism_definition", "");
        assertEquals(0.03, new Gson().fromJson(json, PrismInfo.class).correction, 1e-12);

        Activity again = Robolectric.buildActivity(PrismDefinitionActivity.class).setup().get();
        // A new instance converts back from 0.03 m to 30; the text is parsed, so both "30" and
        // "30.0" pass.
        assertEquals(30.0, Double.parseDouble(((EditText) again.findViewById(R.id.et_prism_correction)).getText().toString()), 1e-9);

        constant = again.findViewById(R.id.et_prism_correction);
        // "3o" ends in the letter o, so applying is refused and the activity does not finish.
        constant.setText("3o");
        shadowOf(again).clickMenuItem(R.id.m_apply);
        assertTrue(!again.isFinishing());
    }
}
