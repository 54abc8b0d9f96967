package com.soldelio.pocket.ui.totalstation.measure2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The Leica instrument settings screen: Hz set to zero on the station through the GeoCOM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TotalStationCommandFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:77";

    public static class Host extends DialogFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void confirmedZeroMeasuresThenOrientsHzToZeroAndBeeps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        GeoComStandIn station = new GeoComStandIn().readings(1.2, 1.5, 10.0);
        station.attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        await(manager::isConnected);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TotalStationCommandFragment fragment = new TotalStationCommandFragment();
        fragment.setStation(new SurveyStation());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the zero button's confirm dialog (63) answered with OK
        fragment.onDialogResult(63, Activity.RESULT_OK, null);
        await(() -> station.requests.contains("%R1Q,11003:"));
        assertTrue(station.requests.indexOf("%R1Q,2008:1") < station.requests.indexOf("%R1Q,2113:0.0"));
        assertEquals(0.0, station.hz, 1e-12);
        assertEquals(app.getString(R.string.measure_horizontal_to_zero_ok), ShadowToast.getTextOfLatestToast());
    }
}
