package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.tapInDialog;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.texts;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.confirm;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.createProject;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.measuredStation;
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
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.core.sync.StationUploadTask;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundSelectOnlineActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteViewActivity;
import com.soldelio.pocket.ui.business.station.activity.CreateStationActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

/**
 * The station list of a displacement route, as the route view's console opens it: the header's
 * menu, its "new" entry and then the free-station entry open the free-station screen, whose station
 * comes back to the list closed on its first point and is listed once. Its copy entry, once the
 * list has the route's latest round from the server, copies the stations of the previous round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class StationCreateListTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    private ProjectListActivity projects;
    private Route route;

    /** A displacement project in its list, its route of type GB50479-2009-01 with points A to C. */
    private DaoSession storeRoute() throws Exception {
        createProject("1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectListActivity.startForType(host, "1");
        projects = opened(host, ProjectListActivity.class);
        DaoSession session = PocketHub.getEntityDao(host);
        route = session.routeDao.loadAll().get(0);
        route.monitorItemType = "GB50479-2009-01";
        session.routeDao.update(route);
        for (String name : new String[]{"A", "B", "C"}) {
            RoutePoint point = new RoutePoint();
            point.code = route.clientId;
            point.extraFive = route.monitorItemType;
            point.name = name;
            session.routePointDao.insert(point);
        }
        return session;
    }

    /** The station list of the route's latest round, opened from the project's row and its console. */
    private StationListActivity openStations() {
        row(projects, 0).performClick();
        idle();
        RouteViewActivity console = opened(projects, RouteViewActivity.class);
        ((LinearLayout) console.findViewById(R.id.ll_2)).getChildAt(0).performClick();
        return opened(console, StationListActivity.class);
    }

    @Test
    public void createsAStationThroughTheNewEntry() throws Exception {
        DaoSession session = storeRoute();
        RouteDataRound round = RouteRoundUtils.createRound(route.monitorItemType, ProjectTestSupport.userId, route.clientId);
        session.routeDataRoundDao.insert(round);

        StationListActivity stations = openStations();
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

    /** The station measured in the round onServer made, named by its code. */
    private String uploadedStation;

    /**
     * A round of the route, made the given days ago, that the phone doesn't keep: its measured
     * station went up to the server with it through the station upload.
     */
    private RouteDataRound onServer(int daysAgo) throws Exception {
        RouteDataRound round = RouteRoundUtils.createRound(route.monitorItemType, ProjectTestSupport.userId, route.clientId);
        round.startTime = new Date(System.currentTimeMillis() - daysAgo * 86400000L);
        // a code of its own, as the station screens give each station, on the server that all cases share
        SurveyStation station = measuredStation(round, "U-" + round.name);
        uploadedStation = station.name;
        new StationUploadTask(projects, projects, round, Lists.newArrayList(station.code)).start();
        DaoSession session = PocketHub.getEntityDao(projects);
        ProjectTestSupport.waitFor(() -> {
            session.surveyStationDao.detachAll();
            return !session.surveyStationDao.load(station.id).enabled;
        });
        return round;
    }

    /** The list's round holds a copy of the uploaded station with its two points, and the list shows it. */
    private void listsTheCopy(StationListActivity stations) throws Exception {
        ProjectTestSupport.waitFor(() -> ((RecyclerView) stations.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 1);
        DaoSession session = PocketHub.getEntityDao(stations);
        List<SurveyStation> listed = SurveyStationHelper.findStations(session.surveyStationDao,
                StationListActionsTest.roundOf(stations.getIntent()).name);
        assertEquals(1, listed.size());
        assertEquals(uploadedStation, listed.get(0).name);
        assertEquals(2, SurveyStationPointHelper.findPoints(session.surveyStationPointDao, listed.get(0).code).size());
    }

    /**
     * A new round of the route, whose earlier round went up to the server; with measuredSince, a
     * round measured after that one (station S1) is still on the phone. Once the list has the
     * server's latest round, the header's menu offers to copy it, and the copy is confirmed.
     */
    private StationListActivity confirmCopy(boolean measuredSince) throws Exception {
        DaoSession session = storeRoute();
        RouteDataRound uploaded = onServer(2);
        if (measuredSince) {
            RouteDataRound since = RouteRoundUtils.createRound(route.monitorItemType, ProjectTestSupport.userId, route.clientId);
            since.startTime = new Date(System.currentTimeMillis() - 86400000L);
            session.routeDataRoundDao.insert(since);
            measuredStation(since, "S1");
        }
        session.routeDataRoundDao.insert(RouteRoundUtils.createRound(route.monitorItemType, ProjectTestSupport.userId, route.clientId));

        StationListActivity stations = openStations();
        ProjectTestSupport.waitFor(() -> {
            stations.findViewById(R.id.btn_create).performClick();
            idle();
            tapInDialog(stations.getResources().getStringArray(R.array.create_station_function_name)[1]);
            return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(uploaded.code);
        });
        confirm();
        return stations;
    }

    @Test
    public void aConfirmedCopyBringsTheStationsOfTheRoundMeasuredSince() throws Exception {
        StationListActivity stations = confirmCopy(true);

        List<SurveyStation> listed = SurveyStationHelper.findStations(PocketHub.getEntityDao(stations).surveyStationDao,
                StationListActionsTest.roundOf(stations.getIntent()).name);
        assertEquals(1, listed.size());
        assertEquals("S1", listed.get(0).name);
        assertEquals(1, ((RecyclerView) stations.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    @Test
    public void aConfirmedCopyWithNoEarlierRoundOnThePhoneAsksTheServer() throws Exception {
        StationListActivity stations = confirmCopy(false);

        // the stations of the route's last round on the server are copied, instead of the list
        // closing on the confirm
        listsTheCopy(stations);
    }

    @Test
    public void aRoundPickedOnlineIsAskedForItsStations() throws Exception {
        DaoSession session = storeRoute();
        onServer(1);
        session.routeDataRoundDao.insert(RouteRoundUtils.createRound(route.monitorItemType, ProjectTestSupport.userId, route.clientId));

        StationListActivity stations = openStations();
        stations.findViewById(R.id.btn_create).performClick();
        idle();
        tapInDialog(stations.getResources().getStringArray(R.array.create_station_function_name)[2]);
        RouteDataRoundSelectOnlineActivity picker = opened(stations, RouteDataRoundSelectOnlineActivity.class);
        ListView list = picker.findViewById(R.id.list_view);
        ProjectTestSupport.waitFor(() -> list.getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        returnResult(stations, picker);

        // the picked round's stations are copied; before, the pick was dropped
        listsTheCopy(stations);
    }
}
