package com.soldelio.pocket.ui.totalstation.autosurvey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The manual measuring screen's survey buttons hand each face-left start to the instrument's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HvsdManualMeasureFragmentTest {

    /** The instrument's part of the screen, as the Leica and Topcon screens give it. */
    public static class Screen extends HvsdManualMeasureFragment {
        final List<String> started = new ArrayList<>();

        @Override
        protected void startLeftMeasure() {
            started.add("left");
        }

        @Override
        protected void repeatLeftMeasure() {
            started.add("left with ATR");
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onResult(String angle, String distance) {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void showSwitch() {
        }
    }

    /** The data screen's part: a blank page that shows the measuring fragment. */
    public static class Host extends BlankPagerActivity {
        static Screen fragment;

        @Override
        public void initViews() {
            super.initViews();
            showFragment(R.id.container, fragment);
        }
    }

    private static SurveyStationPoint point(SurveyStationPointDao dao, String code, int order) {
        SurveyStationPoint point = new SurveyStationPoint();
        point.name = code + "-client";
        point.code = code;
        point.stationCode = code + "-id";
        point.sequence = order;
        point.remark = "S1";
        point.id = dao.insert(point);
        return point;
    }

    @Test
    public void faceLeftButtonsStartTheInstrumentsReading() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyStationDao stationDao = PocketHub.getEntityDao(app).surveyStationDao;
        SurveyStationPointDao pointDao = PocketHub.getEntityDao(app).surveyStationPointDao;
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        station.startTime = new Date();
        station.grade = 1;
        station.level = 2;
        station.unit = "1";
        station.stationType = "1";
        station.id = stationDao.insert(station);
        SurveyStationPoint first = point(pointDao, "A", 1);
        point(pointDao, "B", 2);

        Screen fragment = new Screen();
        fragment.setRoute(new Route());
        fragment.station = station;
        fragment.currentPoint = first;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        Host.fragment = fragment;
        Robolectric.buildActivity(Host.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.getView().findViewById(R.id.btn_survey_left_with_atr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.btn_survey_left_without_atr).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[left with ATR, left]", fragment.started.toString());
    }
}
