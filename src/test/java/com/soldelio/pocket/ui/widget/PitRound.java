package com.soldelio.pocket.ui.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/**
 * Test setup for the pit data screens (anchor forces, water levels): a route "route-x" with round
 * "round-x" and one point of a standard, opened in PitDataActivity as the project list does.
 * Sign in first (SignedIn).
 */
public final class PitRound {
    public final Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
    public final DaoSession session = PocketHub.getEntityDao(projects);
    public final Route route = new Route();
    public final RouteDataRound round = new RouteDataRound();
    private final String standard;

    public PitRound(String x, String standard, String pointName) {
        this.standard = standard;
        route.clientId = "route-" + x;
        session.routeDao.insert(route);
        round.name = "round-" + x;
        round.code = "2026-12-16";
        round.roundNo = 1;
        round.location = route.clientId;
        round.description = standard;
        session.routeDataRoundDao.insert(round);
        RoutePoint point = new RoutePoint();
        point.code = route.clientId;
        point.extraFive = standard;
        point.name = pointName;
        point.type = pointName;
        session.routePointDao.insert(point);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Stores a reading of the round's point as its editor would. */
    public RouteData reading(String clientId, String catalog, String pointName, double value, long time) {
        RouteData reading = new RouteData();
        reading.clientId = clientId;
        reading.catalog = catalog;
        reading.routeDataRoundClientId = round.name;
        reading.pointName = pointName;
        reading.pointClientId = pointName;
        reading.valueOne = value;
        reading.createDate = new Date(time);
        session.routeDataDao.insert(reading);
        return reading;
    }

    /** Opens the round's data screen as the project list does. */
    public PitDataActivity open() {
        return open(round);
    }

    /** Opens the data screen of another round of the route. */
    public PitDataActivity open(RouteDataRound round) {
        PitDataActivity.start(projects, route, round, standard);
        PitDataActivity pit = Robolectric.buildActivity(PitDataActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        idle();
        return pit;
    }

    /** The screen's list, laid out so that its rows exist. */
    public static RecyclerView list(Activity pit) {
        RecyclerView list = pit.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }
}
