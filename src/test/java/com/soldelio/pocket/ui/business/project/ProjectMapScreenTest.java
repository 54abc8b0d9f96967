/*
 * Opens the map for a project downloaded into the type 9 list, centres the Baidu map at a fixed
 * point, holds a press at the view's middle and saves, then reads the record the test server
 * stored for the project to check the saved latitude and longitude.
 */
package com.soldelio.pocket.ui.business.project;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.ui.business.point.RoutePointScreensTest;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.project.activity.ProjectMapActivity;
import com.soldelio.web.sdk.model.export.ProjectTree;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A project's place as its list row's location button opens the map: the point long-pressed on the
 * map is saved on the server as the project's latitude and longitude.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class ProjectMapScreenTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void aProjectsPlaceLongPressedOnTheMapReachesTheServer() throws Exception {
        // Reuses the grid helper of ProjectListScreensTest, which also signs in.
        ProjectListActivity list = ProjectListScreensTest.openFromGrid(1); // type 9
        ProjectTree pier = ProjectTestSupport.createOnServer("Pier", "9");
        list.findViewById(R.id.iv_download).performClick();
        ProjectTestSupport.waitFor(() -> ProjectListScreensTest.shown(list) == 1);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The list is laid out by hand so its single row exists; that row's location button opens
        // ProjectMapActivity.
        rows.getChildAt(0).findViewById(R.id.iv_location_upload).performClick();
        ProjectMapActivity map = next(list, ProjectMapActivity.class);

        MapView mapView = map.findViewById(R.id.baidu_map_view);
        // The map is centred at 31.23, 121.47, the values asserted at the end, so a press at the
        // view's middle lands on that point.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.23, 121.47)));
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, with no up event; the main looper then runs for one
        // second, so the press is held long enough to act as a long press.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The save button is found by its text, the R.string.save string.
        View save = RoutePointScreensTest.find(map.getWindow().getDecorView(), map.getString(R.string.save));
        save.performClick();
        ProjectTestSupport.waitFor(map::isFinishing);

        // The project is found in the server's v1/project store by its client_id.
        JsonObject stored = ProjectTestSupport.server.store.first("v1/project", "client_id", pier.project.clientId);
        assertEquals(31.23, stored.get("lat").getAsDouble(), 1e-6);
        assertEquals(121.47, stored.get("lon").getAsDouble(), 1e-6);
    }
}
