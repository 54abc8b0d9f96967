package com.soldelio.pocket.ui.totalstation.autosurvey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.totalstation.activity.CreateHandBookDistanceActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Without an instrument the hub's survey button offers the hand book; its distance page keeps one row a survey time and fills the others from the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HandBookDistanceTest {

    @Test
    public void theDistanceHandBookFillsTheRoundsFromTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = PocketHub.getEntityDao(app);
        RouteDataRound round = new RouteDataRound();
        round.name = "R1";
        session.routeDataRoundDao.insert(round);
        SurveyStation station = new SurveyStation();
        station.remark = "R1";
        station.code = "S1";
        station.name = "S1";
        station.owner = "survey_point";
        station.grade = 2;
        station.unit = "0";
        station.startTime = new Date();
        session.surveyStationDao.insert(station);
        for (String name : new String[]{"A", "B"}) {
            SurveyStationPoint point = new SurveyStationPoint();
            point.code = name;
            point.stationCode = name;
            point.sequence = name.charAt(0) - 'A' + 1;
            point.remark = "S1";
            session.surveyStationPointDao.insert(point);
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MeasureRouter.open(caller, new Route(), round, station, "traverse");
        MeasureDXActivity hub = Robolectric.buildActivity(MeasureDXActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.btn_survey).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the hand-book kinds: the second is the distances
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent distances = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateHandBookDistanceActivity.class.getName(), distances.getComponent().getClassName());

        CreateHandBookDistanceActivity page = Robolectric.buildActivity(CreateHandBookDistanceActivity.class, distances).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        StationHandBookFragment fragment = (StationHandBookFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        List<TotalStationRecordEntity> rows = ((BaseRecyclerAdapter<TotalStationRecordEntity>) ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter()).getData();
        assertEquals(2, rows.size());
        rows.get(0).leftHorizontal = 12.5;
        rows.get(0).leftVertical = 12.6;
        rows.get(0).rightHorizontal = 12.5;
        rows.get(0).rightVertical = 12.6;
        fragment.headerView.getBtnAutoFill().performClick();
        TotalStationRecordEntity second = session.totalStationRecordDao.load(rows.get(1).id);
        assertEquals(12.5, second.leftHorizontal, 1e-9);
        assertEquals("cly", second.brand);

        // back on the hub, the first point's row carries the hand-book record
        shadowOf(hub).receiveResult(distances, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("cly", ((TotalStationRecord) hub.adapter.getItem(0)).recordType);
    }
}
