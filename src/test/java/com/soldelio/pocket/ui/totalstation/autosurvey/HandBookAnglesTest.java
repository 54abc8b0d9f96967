package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.soldelio.pocket.ui.totalstation.MeasureTestSupport;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.totalstation.activity.CreateHandBookActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The hub's hand-book menu opens the angle hand book: one row a point, whose typed face angles (and, in its third kind, distances) are stored on its record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HandBookAnglesTest {

    @Test
    public void aTypedAngleIsStoredOnThePointsRecord() {
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // the hand-book kinds: the first is the angles
        surveyMenu(hub, 0, 0);
        Intent angles = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateHandBookActivity.class.getName(), angles.getComponent().getClassName());

        CreateHandBookActivity page = Robolectric.buildActivity(CreateHandBookActivity.class, angles).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        List<TotalStationRecordEntity> rows = ((BaseRecyclerAdapter<TotalStationRecordEntity>) ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter()).getData();
        assertEquals(3, rows.size());
        // each point's row offers the face angles to type in
        RecyclerView list = page.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        EditText left = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_left_horizontal);
        assertEquals(View.VISIBLE, left.getVisibility());

        // a typed left angle is stored on the point's record, which stays
        left.setText("120°30′15.5″");
        TotalStationRecordEntity stored = PocketHub.getEntityDao(page).totalStationRecordDao.load(rows.get(0).id);
        assertEquals(120 + 30 / 60.0 + 15.5 / 3600, stored.leftHorizontalAngle, 1e-9);
    }

    @Test
    public void theThirdKindStoresTypedAnglesAndDistancesOnThePointsRecord() {
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // the hand-book kinds: the third is the angles with distances
        RecyclerView list = MeasureTestSupport.handBook(hub, 2, 1600);
        List<TotalStationRecordEntity> rows = ((BaseRecyclerAdapter<TotalStationRecordEntity>) list.getAdapter()).getData();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        ((EditText) row.findViewById(R.id.et_left_horizontal)).setText("120°30′15.5″");
        ((EditText) row.findViewById(R.id.et_left_horizontal_distance)).setText("123.456");

        // the report reads the point's record: its angle and its distance
        TotalStationRecordEntity stored = PocketHub.getEntityDao(list.getContext()).totalStationRecordDao.load(rows.get(0).id);
        assertEquals(120 + 30 / 60.0 + 15.5 / 3600, stored.leftHorizontalAngle, 1e-9);
        assertEquals(123.456, stored.leftSlopeDistance, 1e-9);
    }

    @Test
    public void anAngleTypedInARowScrolledToIsStoredOnItsRecordOnly() {
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        RecyclerView list = MeasureTestSupport.handBook(hub, 0, 200);
        List<TotalStationRecordEntity> rows = ((BaseRecyclerAdapter<TotalStationRecordEntity>) list.getAdapter()).getData();
        // the list keeps no row off screen, so, as with a station of many points, the first point's row is reused for the last
        list.setItemViewCacheSize(0);
        list.scrollBy(0, 2000);
        View last = list.findViewHolderForAdapterPosition(rows.size()).itemView;
        ((EditText) last.findViewById(R.id.et_left_horizontal)).setText("120°30′15.5″");

        TotalStationRecordEntityDao records = PocketHub.getEntityDao(list.getContext()).totalStationRecordDao;
        assertEquals(120 + 30 / 60.0 + 15.5 / 3600, records.load(rows.get(rows.size() - 1).id).leftHorizontalAngle, 1e-9);
        assertNull(records.load(rows.get(0).id).leftHorizontalAngle);
    }

    @Test
    public void aRowScrolledToShowsTheAngleDifferenceOfItsOwnRecord() {
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        RecyclerView list = MeasureTestSupport.handBook(hub, 0, 200);
        List<TotalStationRecordEntity> rows = ((BaseRecyclerAdapter<TotalStationRecordEntity>) list.getAdapter()).getData();
        list.setItemViewCacheSize(0);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        ((EditText) first.findViewById(R.id.et_left_horizontal)).setText("120°30′15.5″");
        ((EditText) first.findViewById(R.id.et_right_horizontal)).setText("300°30′10.0″");
        assertEquals("5.5", ((TextView) first.findViewById(R.id.tv_2c)).getText().toString());

        // the first point's row, reused for the last point, which has no angles yet, shows no difference
        list.scrollBy(0, 2000);
        View last = list.findViewHolderForAdapterPosition(rows.size()).itemView;
        assertEquals("", ((TextView) last.findViewById(R.id.tv_2c)).getText().toString());
    }
}
