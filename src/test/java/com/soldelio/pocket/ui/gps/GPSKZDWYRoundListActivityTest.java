package com.soldelio.pocket.ui.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The GPS control-point round list as the project list opens it: a round with no records yet
 * goes straight to the record editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class GPSKZDWYRoundListActivityTest {

    @Test
    public void emptyRoundOpensTheRecordEditor() {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = PocketHub.getEntityDao(app);
        Route route = new Route();
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "gps-round";
        session.routeDataRoundDao.insert(round);

        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        GPSKZDWYRoundListActivity.launch(projects, route.id, round.id);
        Intent started = shadowOf(projects).getNextStartedActivity();
        GPSKZDWYRoundListActivity list = Robolectric.buildActivity(GPSKZDWYRoundListActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(GPSKZDWYViewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(round.id.longValue(), editor.getLongExtra("ROUTE_DATA_ROUND", -1));
    }
}
