package com.soldelio.pocket.ui.anchor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.pocket.ui.widget.PitDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Anchor forces as the project list opens them for a pit round: the route's anchor is listed,
 * its gauge readings are entered and saved, and the list shows the stored record on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class AnchorScreensTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void entersAndListsTheReadingsOfAnAnchor() throws Exception {
        SignedIn.as(SignedIn.server(), "anchor1");
        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        DaoSession session = PocketHub.getEntityDao(projects);
        Route route = new Route();
        route.clientId = "route-a";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-a";
        round.roundNo = 1;
        round.location = "route-a";
        round.description = "GB50479-2009-04";
        session.routeDataRoundDao.insert(round);
        RoutePoint point = new RoutePoint();
        point.code = "route-a";
        point.extraFive = "GB50479-2009-04";
        point.name = "MG1";
        point.type = "MG1";
        session.routePointDao.insert(point);

        PitDataActivity.start(projects, route, round, "GB50479-2009-04");
        PitDataActivity pit = Robolectric.buildActivity(PitDataActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = pit.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        idle();

        Intent editor = shadowOf(pit).getNextStartedActivityForResult().intent;
        CreateAnchorDataActivity create = Robolectric.buildActivity(CreateAnchorDataActivity.class, editor).setup().get();
        idle();
        ((EditText) create.findViewById(R.id.et_red_one)).setText("101.5");
        ((EditText) create.findViewById(R.id.et_green_one)).setText("98.25");
        create.findViewById(R.id.btn_save).performClick();
        idle();

        List<RouteData> stored = RouteDataQueries.findRouteData(session.routeDataDao, "pit_anchor", "round-a");
        assertEquals(1, stored.size());
        assertEquals("MG1", stored.get(0).pointClientId);
        assertEquals(101.5, stored.get(0).valueOne, 1e-9);
        assertEquals(98.25, stored.get(0).valueFive, 1e-9);

        pit.onActivityResult(114, Activity.RESULT_OK, new Intent());
        idle();
        AnchorData listed = (AnchorData) ((BaseRecyclerAdapter<?>) list.getAdapter()).getItem(0);
        assertEquals(stored.get(0).clientId, listed.title);
    }
}
