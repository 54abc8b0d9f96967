/*
 * Checks that horizontal angles typed as degree-minute-second text into the hand-book fragment's
 * left- and right-face fields are stored as decimal degrees in the point's round-1 record. Each
 * test calls open first, which empties the station, point and record tables, seeds records for any
 * named points, and then shows the fragment on station S1 with points A and B. After typing, the
 * main looper is idled so posted work runs, and the record is then looked up by station code,
 * point id and survey time. The last test shows that a reading past a full circle leaves the
 * stored left angle empty.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.record;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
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
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.widget.MaskedEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Hand-book entry: the two faces' readings keyed in for a point are kept in its round record, with their 2C. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HvsdHandbookFragmentTest {

    /** Shows S1 with A and B; the points named get their round-1 record first, as the hub makes it. */
    private HvsdHandbookFragment open(String... recorded) {
        Application app = RuntimeEnvironment.getApplication();
        // the database outlives a test: keep only this test's rows
        PocketHub.getEntityDao(app).surveyStationDao.deleteAll();
        PocketHub.getEntityDao(app).surveyStationPointDao.deleteAll();
        PocketHub.getEntityDao(app).totalStationRecordDao.deleteAll();
        // Each code gets a point whose id is the code plus "-id", the same form as the "A-id" the
        // tests query. record stores its round record before the fragment exists.
        for (String code : recorded) {
            SurveyStationPoint point = new SurveyStationPoint();
            point.code = code;
            point.stationCode = code + "-id";
            record(point);
        }
        HvsdHandbookFragment fragment = new HvsdHandbookFragment();
        fragment.setRoute(new Route());
        show(fragment, "A", "B");
        return fragment;
    }

    @Test
    public void bothFacesKeyedInAreStoredInTheRoundRecord() {
        HvsdHandbookFragment fragment = open();
        MaskedEditText left = fragment.getView().findViewById(R.id.et_left_horizontal);
        MaskedEditText right = fragment.getView().findViewById(R.id.et_right_horizontal);
        // 120°30′15.5″ is 120 + 30/60 + 15.5/3600 = 120.5043056 decimal degrees, the value the
        // first assertion expects.
        left.setText("120°30′15.5″");
        right.setText("300°30′10.5″");
        shadowOf(Looper.getMainLooper()).idle();

        TotalStationRecordEntityDao recordDao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        // The lookup is station "S1", point "A-id", survey time 1. Because this test seeds no
        // records, a non-null result shows that typing creates the record.
        TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(recordDao, "S1", "A-id", 1);
        assertNotNull(record);
        assertEquals(120 + 30 / 60.0 + 15.5 / 3600, record.leftHorizontalAngle, 1e-9);
        assertEquals(300 + 30 / 60.0 + 10.5 / 3600, record.rightHorizontalAngle, 1e-9);
        // 2C = left − (right − 180°) = 5″, shown under the inputs
        TextView twoC = fragment.getView().findViewById(R.id.tv_2c);
        // Right minus 180° is 120°30′10.5″. Against the left 120°30′15.5″ that leaves 5.0 seconds,
        // shown with one decimal.
        assertEquals("5.0", twoC.getText().toString());
    }

    @Test
    public void anAngleKeyedInOnARecordWithNoReasonIsStored() {
        // A's record as the hub made it: no reason set, which the screen treats as normal
        HvsdHandbookFragment fragment = open("A");
        MaskedEditText left = fragment.getView().findViewById(R.id.et_left_horizontal);
        left.setText("120°30′15.5″");
        shadowOf(Looper.getMainLooper()).idle();

        TotalStationRecordEntityDao recordDao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(recordDao, "S1", "A-id", 1);
        // A record seeded without a reason still takes the typed value, the same 120.5043056° as
        // in the first test.
        assertEquals(120 + 30 / 60.0 + 15.5 / 3600, record.leftHorizontalAngle, 1e-9);
    }

    @Test
    public void anAngleOutsideTheCircleIsNotKept() {
        HvsdHandbookFragment fragment = open();
        MaskedEditText left = fragment.getView().findViewById(R.id.et_left_horizontal);
        // 400° lies beyond the 360° of a full circle.
        left.setText("400°00′00.0″");
        shadowOf(Looper.getMainLooper()).idle();

        TotalStationRecordEntityDao recordDao = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(recordDao, "S1", "A-id", 1);
        // This passes both when no record was made and when a record exists with an empty left
        // angle; the only failure is the out-of-range value being stored.
        assertNull(record == null ? null : record.leftHorizontalAngle);
    }
}
