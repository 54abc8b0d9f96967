package com.soldelio.pocket.ui.displacementdeep.jtm;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.Utils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.inclinometer.InclinometerDataConverter;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.stubs.devices.JtmProbeStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reads the probe's points over USB serial and stores the checked readings for the round.
 */
@RunWith(RobolectricTestRunner.class)
public class JtmInclinometerDataActivityTest {

    private static void click(View view) {
        // Idling first lets earlier posted work finish. Idling again afterwards means the click's
        // own posted work has run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        // ButterKnife drops a click while an earlier one's re-enable is pending; start each click clean
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The probe plugged in as a USB device the phone sees, holding readings at depths 2 and 1. */
    public static JtmProbeStandIn probe() {
        Context app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // UsbDevice has no public constructor, so Robolectric makes one named by its device path.
        // The UsbManager shadow lists it with permission granted.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        JtmProbeStandIn probe = new JtmProbeStandIn();
        probe.device = device;
        probe.deviceId = 12;
        long now = System.currentTimeMillis();
        // The two readings are at depths 2 and 1, taken one hour and two hours ago (3,600,000 and
        // 7,200,000 ms).
        return probe.reading(2, new Date(now - 3_600_000L)).reading(1, new Date(now - 7_200_000L));
    }

    /** Opens the reading screen of the intent, connects, reads every point, checks all and applies them. */
    public static JtmInclinometerDataActivity readAll(Intent intent) throws Exception {
        JtmInclinometerDataActivity activity = Robolectric.buildActivity(JtmInclinometerDataActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.btn_connect));
        click(activity.findViewById(R.id.btn_read));
        // pairs fills only after the read's work is done. The loop idles the main looper up to 100
        // times, 20 ms apart, so for about 2 s, until both points are in.
        for (int i = 0; i < 100 && activity.pairs.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.pairs.size());

        // The first child of the list fragment's view is the box that checks every row.
        CheckBox all = (CheckBox) ((android.view.ViewGroup) activity.listFragment.getView()).getChildAt(0);
        all.setChecked(true);
        // Applying stores the checked readings and finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.m_apply));
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void readsEveryPointOfTheProbeAndStoresTheCheckedOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RouteDataRound round = new RouteDataRound();
        round.name = "round-1";
        // After apply, the progress dialog must not still be showing.
        assertFalse(readAll(JtmInclinometerDataActivity.createIntent(app, round, probe())).progressDialog.isShowing());

        List<InclinometerData> stored = InclinometerDataConverter.queryByRoute(PocketHub.getDatabase(app).inclinometerDataDao, "round-1");
        assertEquals(2, stored.size());
        // holeName comes from the probe's device id, 12.
        assertEquals("12", stored.get(0).holeName);
    }

    @Test
    public void readingTheSamePointsAgainReplacesTheStoredOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RouteDataRound round = new RouteDataRound();
        round.name = "round-2";
        JtmProbeStandIn probe = probe();
        readAll(JtmInclinometerDataActivity.createIntent(app, round, probe));
        JtmProbeStandIn again = probe();
        // The second probe gets the first probe's readings, overwriting its own, so the same
        // points are read twice. Two stored rows rather than four means the second read replaced
        // the first.
        again.readings.putAll(probe.readings);
        readAll(JtmInclinometerDataActivity.createIntent(app, round, again));

        assertEquals(2, InclinometerDataConverter.queryByRoute(PocketHub.getDatabase(app).inclinometerDataDao, "round-2").size());
    }

    @Test
    public void leavingTheScreenWhileConnectedClosesThePort() throws Exception {
        RouteDataRound round = new RouteDataRound();
        round.name = "round-3";
        JtmProbeStandIn probe = probe();
        ActivityController<JtmInclinometerDataActivity> screen = Robolectric.buildActivity(JtmInclinometerDataActivity.class,
                JtmInclinometerDataActivity.createIntent(RuntimeEnvironment.getApplication(), round, probe)).setup();
        click(screen.get().findViewById(R.id.btn_connect));

        // The screen leaves through back and the full teardown while the port is still open.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // a closed port refuses reads
        assertThrows(IOException.class, () -> probe.read(new byte[16], 0));
    }
}
