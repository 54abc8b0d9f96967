package com.soldelio.pocket.ui.totalstation.autosurvey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.soldelio.pocket.ui.totalstation.activity.CreateHandBookActivity;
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

/** The hub's hand-book menu opens the angle hand book: one row a point, each with its face angle inputs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class HandBookAnglesTest {

    @Test
    public void theAngleHandBookListsThePointsForEntry() {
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
        // the hand-book kinds: the first is the angles
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent angles = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateHandBookActivity.class.getName(), angles.getComponent().getClassName());

        CreateHandBookActivity page = Robolectric.buildActivity(CreateHandBookActivity.class, angles).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        List<TotalStationRecordEntity> rows = ((BaseRecyclerAdapter<TotalStationRecordEntity>) ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter()).getData();
        assertEquals(2, rows.size());
        // each point's row offers the face angles to type in
        RecyclerView list = page.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_left_horizontal).getVisibility());
    }
}
