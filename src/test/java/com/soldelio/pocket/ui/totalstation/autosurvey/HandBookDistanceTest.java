/*
 * Drives the measuring hub with no instrument through its survey menu to the hand-book distance
 * page, then checks both that page and the hub's list. The hub is opened on a round with one hub
 * station, and the menu's distance entry starts the page by intent. The page is built from that
 * same intent, and the main looper is idled so its rows load. Editing the first row in memory and
 * pressing auto-fill writes the second row to the database, where the DAO reads it back. Finally
 * the page's result is handed back to the hub, whose first item must then take the hand-book
 * record type.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.totalstation.activity.CreateHandBookDistanceActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Without an instrument the hub's survey button offers the hand book; its distance page keeps one row a survey time and fills the others from the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HandBookDistanceTest {

    @Test
    public void theDistanceHandBookFillsTheRoundsFromTheFirst() {
        // The page writes through this same session, so the DAO below reads back what auto-fill
        // stored.
        DaoSession session = PocketHub.getEntityDao(RuntimeEnvironment.getApplication());
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // the hand-book kinds: the second is the distances
        surveyMenu(hub, 0, 1);
        Intent distances = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateHandBookDistanceActivity.class.getName(), distances.getComponent().getClassName());

        CreateHandBookDistanceActivity page = Robolectric.buildActivity(CreateHandBookDistanceActivity.class, distances).setup().get();
        // Two seconds of idling lets the work the page posts on the main thread finish before the
        // adapter is read; reading sooner could find no rows.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StationHandBookFragment fragment = (StationHandBookFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        List<TotalStationRecordEntity> rows = ((BaseRecyclerAdapter<TotalStationRecordEntity>) ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter()).getData();
        // Two rows, one for each survey time of the round.
        assertEquals(2, rows.size());
        // Only the adapter's in-memory first row is changed and never saved, yet the second row
        // loaded from the database gets 12.5, so auto-fill copies from the adapter's rows and
        // stores the result.
        rows.get(0).leftHorizontal = 12.5;
        rows.get(0).leftVertical = 12.6;
        rows.get(0).rightHorizontal = 12.5;
        rows.get(0).rightVertical = 12.6;
        fragment.headerView.getBtnAutoFill().performClick();
        TotalStationRecordEntity second = session.totalStationRecordDao.load(rows.get(1).id);
        assertEquals(12.5, second.leftHorizontal, 1e-9);
        // The filled row carries the same "cly" tag that the hub's item later shows as its record
        // type.
        assertEquals("cly", second.brand);

        // back on the hub, the first point's row carries the hand-book record
        shadowOf(hub).receiveResult(distances, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("cly", ((TotalStationRecord) hub.adapter.getItem(0)).recordType);
    }
}
