/*
 * Creates a project of type "8" and reaches its monitoring console from the project list. It
 * writes a route point, a "cpiii_survey" round and two measured stations straight into the
 * database, then opens the station list from the console's first tile. In select mode the record
 * report is requested and confirmed. The intent the list starts must go to the web data screen,
 * and its url_data holds a Base64 page that is decoded and checked for a point name and an angle.
 */
package com.soldelio.pocket.ui.business.station;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.confirm;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.createProject;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.measuredStation;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.opened;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.started;
import static com.soldelio.pocket.ui.business.station.StationListActionsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.monitor.MonitorConsoleActivity;
import com.soldelio.pocket.widget.webview.AgentWebDataActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The CPIII station list, as the monitoring console of a CPIII project opens it from its survey
 * tile: in select mode the record report of the chosen stations opens with their readings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class CpiiiStationListTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void opensTheRecordReportOfTheChosenStations() throws Exception {
        createProject("8");
        // The project list is started from a bare host activity and picked up with opened.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectListActivity.startForType(host, "8");
        ProjectListActivity projects = opened(host, ProjectListActivity.class);
        // Taps the first project row; idle() runs before the console is looked up.
        row(projects, 0).performClick();
        idle();
        MonitorConsoleActivity console = opened(projects, MonitorConsoleActivity.class);

        DaoSession session = PocketHub.getEntityDao(console);
        // The first stored route is taken as the project's route; the point and the round below
        // are linked to it by its clientId.
        Route route = session.routeDao.loadAll().get(0);
        RoutePoint point = new RoutePoint();
        point.code = route.clientId;
        // extraFive carries the same item type string that the round below is created with.
        point.extraFive = "cpiii_survey";
        point.name = "A";
        session.routePointDao.insert(point);
        // The round is made for the signed-in user and the route, and stored before the list
        // opens.
        RouteDataRound round = RouteRoundUtils.createRound("cpiii_survey", ProjectTestSupport.userId, route.clientId);
        session.routeDataRoundDao.insert(round);
        // Two measured stations, S1 and S2, are the stations whose record report is checked.
        measuredStation(round, "S1");
        measuredStation(round, "S2");

        ((LinearLayout) console.findViewById(R.id.ll_2)).getChildAt(0).performClick();
        StationListActivity stations = opened(console, StationListActivity.class);
        // The list was opened for the cpiii_survey item type, carried in the MONITOR_ITEM_TYPE
        // extra.
        assertEquals("cpiii_survey", stations.getIntent().getStringExtra("MONITOR_ITEM_TYPE"));
        // Select mode comes first; the record report button follows, and its dialog is confirmed.
        stations.findViewById(R.id.btn_select).performClick();
        idle();
        stations.findViewById(R.id.btn_record_report).performClick();
        idle();
        confirm();
        Intent report = started(stations);
        assertEquals(AgentWebDataActivity.class.getName(), report.getComponent().getClassName());
        // url_data is a string whose Base64 payload follows the first comma; with no comma,
        // indexOf gives -1, the +1 makes it 0, and the whole string would be decoded.
        String page = report.getStringExtra("url_data");
        String html = new String(Base64.getDecoder().decode(page.substring(page.indexOf(",") + 1)), StandardCharsets.UTF_8);
        // The page must name P2 and show an angle in degrees, minutes and seconds; the html is the
        // failure message.
        assertTrue(html, html.contains("P2") && html.contains("190°00′00.0″"));
    }
}
