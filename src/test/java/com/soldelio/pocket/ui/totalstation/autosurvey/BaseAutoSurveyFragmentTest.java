package com.soldelio.pocket.ui.totalstation.autosurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.dialog.BaseMessageDialog;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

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

    /** The data screen's part: a blank page that shows the auto survey fragment. */
    public static class Host extends BlankPagerActivity {
        static AutoSurvey fragment;

        @Override
        public void initViews() {
            super.initViews();
            showFragment(R.id.container, fragment);
        }
    }

    @Test
    public void withoutAStudyTheAutoSurveyRefusesAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyStationDao stationDao = PocketHub.getEntityDao(app).surveyStationDao;
        SurveyStationPointDao pointDao = PocketHub.getEntityDao(app).surveyStationPointDao;
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.startTime = new Date();
        station.grade = 1;
        station.id = stationDao.insert(station);
        SurveyStationPoint point = new SurveyStationPoint();
        point.name = "A-client";
        point.code = "A";
        point.stationCode = "A-id";
        point.sequence = 1;
        point.remark = "S1";
        point.id = pointDao.insert(point);

        AutoSurvey fragment = new AutoSurvey();
        fragment.station = station;
        fragment.currentPoint = point;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        fragment.setDirection(FaceState.Left);
        Host.fragment = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // no study row for S1: the screen asks to leave (request 165) before any record is prepared
        android.support.v4.app.Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("confirm_danger_dialog");
        assertNotNull(dialog);
        assertEquals(165, dialog.getArguments().getInt(BaseMessageDialog.DATA_IDENTIFYING_CODE));
        assertNull(fragment.currentRecord);

        fragment.onDialogResult(165, Activity.RESULT_OK, null);
        assertTrue(host.isFinishing());
    }
}
