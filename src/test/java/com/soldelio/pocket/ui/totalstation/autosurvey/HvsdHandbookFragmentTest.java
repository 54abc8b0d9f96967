package com.soldelio.pocket.ui.totalstation.autosurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.ui.widget.MaskedEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** Hand-book entry: the two faces' readings keyed in for a point are kept in its round record, with their 2C. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HvsdHandbookFragmentTest {

    /** The data screen's part: a blank page that shows the hand-book fragment. */
    public static class Host extends BlankPagerActivity {
        static HvsdHandbookFragment fragment;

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

    private HvsdHandbookFragment open() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyStationDao stationDao = PocketHub.getEntityDao(app).surveyStationDao;
        SurveyStationPointDao pointDao = PocketHub.getEntityDao(app).surveyStationPointDao;
        // the database outlives a test: keep only this test's rows
        stationDao.deleteAll();
        pointDao.deleteAll();
        PocketHub.getEntityDao(app).totalStationRecordDao.deleteAll();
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

        HvsdHandbookFragment fragment = new HvsdHandbookFragment();
        fragment.setRoute(new Route());
        fragment.station = station;
        fragment.currentPoint = first;
        fragment.surveyType = "traverse";
        fragment.roundIndex = 1;
        fragment.pointIndex = 0;
        Host.fragment = fragment;
        Robolectric.buildActivity(Host.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void bothFacesKeyedInAreStoredInTheRoundRecord() {
        HvsdHandbookFragment fragment = open();
        MaskedEditText left = fragment.getView().findViewById(R.id.et_left_horizontal);
        MaskedEditText right = fragment.getView().findViewById(R.id.et_right_horizontal);
        left.setText("120°30′15.5″");
        right.setText("300°30′10.5″");
        shadowOf(Looper.getMainLooper()).idle();

        TotalStationRecordEntityDao recordDao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(recordDao, "S1", "A-id", 1);
        assertNotNull(record);
        assertEquals(120 + 30 / 60.0 + 15.5 / 3600, record.leftHorizontalAngle, 1e-9);
        assertEquals(300 + 30 / 60.0 + 10.5 / 3600, record.rightHorizontalAngle, 1e-9);
        // 2C = left − (right − 180°) = 5″, shown under the inputs
        TextView twoC = fragment.getView().findViewById(R.id.tv_2c);
        assertEquals("5.0", twoC.getText().toString());
    }

    @Test
    public void anAngleOutsideTheCircleIsNotKept() {
        HvsdHandbookFragment fragment = open();
        MaskedEditText left = fragment.getView().findViewById(R.id.et_left_horizontal);
        left.setText("400°00′00.0″");
        shadowOf(Looper.getMainLooper()).idle();

        TotalStationRecordEntityDao recordDao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(recordDao, "S1", "A-id", 1);
        assertNull(record == null ? null : record.leftHorizontalAngle);
    }
}
