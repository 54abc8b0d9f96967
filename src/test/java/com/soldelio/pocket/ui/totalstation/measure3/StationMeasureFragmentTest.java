package com.soldelio.pocket.ui.totalstation.measure3;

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
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The Topcon instrument settings screen: Hz set to zero (Xh) on the station through the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class StationMeasureFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:88";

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
    public void confirmedZeroSetsHzToZeroOnTheStation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        SokkiaStandIn station = new SokkiaStandIn();
        station.attach(ADDRESS);
        BluetoothManager manager = PocketHub.getDeviceManager(app);
        manager.connect(ADDRESS);
        await(manager::isConnected);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        StationMeasureFragment fragment = new StationMeasureFragment();
        fragment.setStation(new SurveyStation());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the zero button's confirm dialog (63) answered with OK
        fragment.onDialogResult(63, Activity.RESULT_OK, null);
        String ok = app.getString(R.string.measure_horizontal_to_zero_ok);
        await(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.0, station.hzDegrees, 0.0);
    }
}
