package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.createProject;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.opened;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.pickPoints;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.returnResult;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.row;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteViewActivity;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The station list of a displacement route, as the route view's console opens it: the header's
 * menu, its "new" entry and then the free-station entry open the free-station screen, whose station
 * comes back to the list closed on its first point and is listed once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class StationCreateListTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void createsAStationThroughTheNewEntry() throws Exception {
        createProject("1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectListActivity.startForType(host, "1");
        ProjectListActivity projects = opened(host, ProjectListActivity.class);
        DaoSession session = PocketHub.getEntityDao(host);
        Route route = session.routeDao.loadAll().get(0);
        route.monitorItemType = "GB50479-2009-01";
        session.routeDao.update(route);
        for (String name : new String[]{"A", "B", "C"}) {
            RoutePoint point = new RoutePoint();
            point.code = route.clientId;
            point.extraFive = route.monitorItemType;
            point.name = name;
            session.routePointDao.insert(point);
        }
        RouteDataRound round = RouteRoundUtils.createRound(route.monitorItemType, ProjectTestSupport.userId, route.clientId);
        session.routeDataRoundDao.insert(round);

        row(projects, 0).performClick();
        idle();
        RouteViewActivity console = opened(projects, RouteViewActivity.class);
        ((LinearLayout) console.findViewById(R.id.ll_2)).getChildAt(0).performClick();
        StationListActivity stations = opened(console, StationListActivity.class);
        stations.findViewById(R.id.btn_create).performClick();
        idle();
        tapInDialog(stations.getResources().getStringArray(R.array.create_station_function_name)[3]);
        tapInDialog(stations.getString(R.string.list_function_request_free_station) + stations.getString(R.string.list_function_request_multi_survey));
        CreateStationActivity create = opened(stations, CreateStationActivity.class);
        Fragment step = create.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) step.getView().findViewById(R.id.et_station_name)).setText("D1");
        step.getView().findViewById(R.id.btn_submit_bottom).performClick();
        idle();
        pickPoints(create, "A", "B");
        create.findViewById(R.id.iv_apply).performClick();
        idle();
        returnResult(stations, create);

        List<SurveyStation> listed = SurveyStationHelper.findStations(session.surveyStationDao, round.name);
        assertEquals(1, listed.size());
        assertEquals("D1", listed.get(0).name);
        assertEquals(3, SurveyStationPointHelper.findPoints(session.surveyStationPointDao, listed.get(0).code).size());
        assertEquals(1, ((RecyclerView) stations.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }
}
