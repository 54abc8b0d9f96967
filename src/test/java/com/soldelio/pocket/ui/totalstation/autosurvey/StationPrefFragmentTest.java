/*
 * Tests the station preference screen, reached through StationPreferenceActivity.open. station
 * clears the station table and inserts S1 with grade 2. openSettings captures the intent that open
 * starts from a blank caller and builds the preference activity from it. The first test follows
 * the tolerance button to ToleranceMultiAngelActivity and saves there through the title's right
 * text view. It then checks that the station row's attachment parses to a ToleranceSetting with a
 * value, and that handing back the editor's result shows that value. The second test shows that a
 * traverse station gets a screen with a survey-type row, where plus raises the grade and disables
 * the user tolerance button.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.totalstation.activity.StationPreferenceActivity;
import com.soldelio.pocket.ui.totalstation.activity.ToleranceMultiAngelActivity;
import com.soldelio.pocket.widget.TitleRightTextView;
import com.soldelio.web.sdk.model.upload.ToleranceSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The station settings screen: its tolerance button opens the tolerance editor, whose setting lands in the station's tolerance JSON and shows on return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationPrefFragmentTest {

    private static SurveyStation station(SurveyStationDao dao, String type) {
        // The database lasts across tests, so clearing first leaves S1 as the only station.
        dao.deleteAll();
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.startTime = new Date();
        station.grade = 2;
        // insert returns the new row id. It is kept on the object so dao.load(station.id) can
        // re-read the stored row later.
        station.id = dao.insert(station);
        return station;
    }

    private static Activity openSettings(Application app, SurveyStation station, String type) {
        // The plain activity serves only as the caller; the shadow records the intent that open
        // starts instead of launching it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StationPreferenceActivity.open(caller, new Route(), new RouteDataRound(), station, type);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(StationPreferenceActivity.class, intent).setup().get();
    }

    @Test
    public void theToleranceChosenFromTheSettingsIsStoredOnTheStation() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyStationDao dao = PocketHub.getEntityDao(app).surveyStationDao;
        SurveyStation station = station(dao, "multi_observation_number_angle");
        Activity settings = openSettings(app, station, "multi_observation_number_angle");
        TextView toleranceText = settings.findViewById(R.id.tv_tolerance);
        // Before any tolerance is set, the text is the "not" string followed directly by the
        // "settings" string, with no space.
        assertEquals(settings.getString(R.string.not) + settings.getString(R.string.settings), toleranceText.getText().toString());

        settings.findViewById(R.id.btn_setting_tolerance).performClick();
        // getNextStartedActivityForResult shows that the button starts the editor for a result,
        // and that result is delivered by hand further down.
        Intent editorIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ToleranceMultiAngelActivity.class.getName(), editorIntent.getComponent().getClassName());

        Activity editor = Robolectric.buildActivity(ToleranceMultiAngelActivity.class, editorIntent).setup().get();
        // Clicking the TitleRightTextView found in the editor's views saves the setting and sets
        // RESULT_OK, as the next assertion checks.
        find(editor.getWindow().getDecorView(), TitleRightTextView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The row is loaded fresh before any result reaches the settings screen, so the editor
        // itself wrote the attachment JSON that Gson parses here.
        ToleranceSetting stored = new Gson().fromJson(dao.load(station.id).attachment, ToleranceSetting.class);
        assertNotNull(stored);
        assertNotNull(stored.toleranceValue);

        // Robolectric does not route results between separately built activities, so the editor's
        // result intent is passed to the settings screen by hand.
        shadowOf(settings).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The label must show exactly the stored toleranceValue string.
        assertEquals(stored.toleranceValue, toleranceText.getText().toString());
    }

    @Test
    public void aTraverseStationGetsTheTraverseScreenWherePlusAddsARound() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyStationDao dao = PocketHub.getEntityDao(app).surveyStationDao;
        SurveyStation station = station(dao, "traverse");
        Activity settings = openSettings(app, station, "traverse");
        // the traverse screen, not the station one: its own survey-class row is there
        assertNotNull(settings.findViewById(R.id.tv_survey_type));
        // Plus adds a round, so the grade of 2 set in station is stored as 3.
        View plus = settings.findViewById(R.id.btn_plus);
        plus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), dao.load(station.id).grade);
        // Once the round is added, the user tolerance button is disabled.
        assertFalse(settings.findViewById(R.id.btn_user_tolerance).isEnabled());
    }
}
