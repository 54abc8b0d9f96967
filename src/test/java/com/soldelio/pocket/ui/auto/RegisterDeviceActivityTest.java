package com.soldelio.pocket.ui.auto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.sdk.model.export.JobInfo;
import com.soldelio.web.sdk.monitor.GetScheduleCall;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Device registration as the online station list opens it: a device number is linked to the
 * station, a cron plan is picked and the schedule is created on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class RegisterDeviceActivityTest {

    /**
     * Every button tap in these tests goes through here, so each one starts with the debounce flag
     * reset.
     */
    private static void click(Activity screen, int id) {
        // ButterKnife drops a click while an earlier one's re-enable is pending; start each click clean
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        screen.findViewById(id).performClick();
    }

    @Test
    public void registersTheDeviceAndCreatesItsSchedule() throws Exception {
        BackendServer server = SignedIn.server();
        SignedIn.as(server, "monitor1");
        Route route = new Route();
        route.clientId = "route-1";
        Intent intent = RegisterDeviceActivity.newIntent(RuntimeEnvironment.getApplication(), route, "station-1", "ST1");
        RegisterDeviceActivity screen = Robolectric.buildActivity(RegisterDeviceActivity.class, intent).setup().get();
        // The condition never becomes true, so this call only waits; no state is awaited before
        // the form is filled in.
        SignedIn.await(() -> false);

        ((EditText) screen.findViewById(R.id.et_device_no)).setText("TS-0042");
        click(screen, R.id.btn_register);
        // Registration finishes off the main thread, so the test waits until the screen holds the
        // registered device.
        SignedIn.await(() -> screen.device != null);
        assertEquals("TS-0042", screen.device.deviceId);

        // No cron plan has been picked yet, so creating the schedule is refused with a toast built
        // from two joined strings.
        click(screen, R.id.btn_create_schedule);
        assertEquals(screen.getString(R.string.not) + screen.getString(R.string.measure_monitor_schedule), ShadowToast.getTextOfLatestToast());

        click(screen, R.id.btn_edit_cron);
        Intent cron = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.soldelio.pocket.ui.schedule.CronBuilderActivity", cron.getComponent().getClassName());
        // The cron builder is never run; its result is handed back directly, with a plan firing at
        // 9:00 and 12:00.
        shadowOf(screen).receiveResult(cron, Activity.RESULT_OK, new Intent().putExtra("CRON_FIELD", "0 0 9,12 * * ? *"));
        click(screen, R.id.btn_create_schedule);
        // The screen finishes once the schedule is created, which marks the point where the
        // backend can be queried.
        SignedIn.await(screen::isFinishing);

        List<JobInfo> jobs = new GetScheduleCall("TS-0042").call().blockingFirst().data.items;
        assertEquals(1, jobs.size());
        // The job name joins the station code, the station id and a fixed suffix: "ST1",
        // "station-1" and the suffix give the expected name.
        assertEquals("ST1_station-1_自动监测任务", jobs.get(0).jobName);
    }

    /** With the camera allowed, the scan button opens the scanner and its code fills the device number. */
    @Test
    public void aScannedCodeFillsTheDeviceNumber() {
        // With both permissions granted up front, the scan tap goes straight to the scanner and
        // asks for no permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = RegisterDeviceActivity.newIntent(RuntimeEnvironment.getApplication(), new Route(), "station-2", "ST2");
        RegisterDeviceActivity screen = Robolectric.buildActivity(RegisterDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        click(screen, R.id.btn_scan_qr_code);
        shadowOf(Looper.getMainLooper()).idle();
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner's result extras are supplied by hand; result_string carries the scanned
        // text, which lands in the device number field.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "TS-0077"));
        assertEquals("TS-0077", ((EditText) screen.findViewById(R.id.et_device_no)).getText().toString());
    }
}
