package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.ui.dialog.BaseMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The automatic survey needs the directions taught in a study; without the station's study row it refuses and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class BaseAutoSurveyFragmentTest {

    /** An auto survey screen with no instrument commands of its own: the refusal is the bases'. */
    public static class AutoSurvey extends BaseAutoSurveyFragment {
        @Override
        public void showSwitch() {
        }
    }

    @Test
    public void withoutAStudyTheAutoSurveyRefusesAndCloses() {
        AutoSurvey fragment = new AutoSurvey();
        fragment.setDirection(FaceState.Left);
        Activity host = show(fragment, "A");

        // no study row for S1: the screen asks to leave (request 165) before any record is prepared
        android.support.v4.app.Fragment dialog = fragment.getFragmentManager().findFragmentByTag("confirm_danger_dialog");
        assertNotNull(dialog);
        assertEquals(165, dialog.getArguments().getInt(BaseMessageDialog.DATA_IDENTIFYING_CODE));
        assertNull(fragment.currentRecord);

        fragment.onDialogResult(165, Activity.RESULT_OK, null);
        assertTrue(host.isFinishing());
    }
}
