/*
 * Robolectric tests of the batch tolerance page. The first test seeds stations S1 and S2 and opens
 * the page through createIntent with both codes and a tolerance key. It clicks the title bar's
 * confirm text, then expects RESULT_OK and a parsable ToleranceSetting JSON in each station's
 * attachment. The second test opens the page from the station list for a project type 59 round. It
 * picks two grades in the grade picker and expects both the submit button and the horizontal field
 * to end up disabled.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.StationListActionsTest;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.MeasureTestSupport;
import com.soldelio.pocket.widget.TitleRightTextView;
import com.soldelio.web.sdk.model.upload.ToleranceSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** Confirming the batch tolerance writes one setting into every chosen station. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class ToleranceMultiAngelActivityTest {

    @Test
    public void confirmingWritesTheSettingIntoEachStation() {
        SurveyStationDao dao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).surveyStationDao;
        dao.deleteAll(); // the database outlives a test: keep only this test's stations
        for (String code : Arrays.asList("S1", "S2")) {
            SurveyStation station = new SurveyStation();
            station.code = code;
            station.name = code;
            station.startTime = new Date();
            dao.insert(station);
        }
        Activity activity = Robolectric.buildActivity(ToleranceMultiAngelActivity.class,
                ToleranceMultiAngelActivity.createIntent(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Arrays.asList("S1", "S2")), "multi_observation_number_angle"))
                .setup().get();
        // find returns the first TitleRightTextView in the window's view tree, and the test treats
        // it as the confirm action.
        TitleRightTextView confirm = find(activity.getWindow().getDecorView(), TitleRightTextView.class);
        assertNotNull(confirm);
        confirm.performClick();
        // lets the click debouncer re-enable clicks, as the main loop would
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // loadAll returns every station in the table, which is only S1 and S2 because of the
        // deleteAll above.
        for (SurveyStation station : dao.loadAll()) {
            // Gson returns null for a null attachment, so a station the page never wrote fails at
            // the assertNotNull.
            ToleranceSetting setting = new Gson().fromJson(station.attachment, ToleranceSetting.class);
            assertNotNull(setting);
            assertNotNull(setting.toleranceKey);
        }
    }

    @Test
    public void aFixedGradeChosenAfterTheCustomOneCannotBeSaved() {
        // a multi-angle round (project type 59): the list opens the station's batch tolerance once its header made one
        MeasureTestSupport.round("59");
        ToleranceMultiAngelActivity activity = StationListActionsTest.opened(MeasureTestSupport.createFromList(0), ToleranceMultiAngelActivity.class);
        // grade 3 (editable), then grade 1 (fixed), from the grade picker
        for (int row : new int[]{2, 0}) {
            activity.findViewById(R.id.ll_classes).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The picker is looked up by its fragment tag after the looper runs the transaction
            // that the grade row's click posted.
            SingleChoiceDialog picker = (SingleChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("single_choice_dialog");
            // Calling onClick with a row index takes the same path as a user tapping that item in
            // the picker's dialog.
            picker.onClick(picker.getDialog(), row);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(activity.findViewById(R.id.btn_submit_bottom).isEnabled());
        assertFalse(activity.findViewById(R.id.et_hor_dshc).isEnabled());
    }
}
