/*
 * Stores one instrument with a Bluetooth address and attaches a GeoComStandIn at that same
 * address. It then opens InstrumentsActivity and taps the first row of its list. The check waits
 * until the screen finishes, then expects RESULT_OK, the tapped instrument as PocketHub's current
 * entity, and the device manager's state code asserted below.
 */
package com.soldelio.pocket.ui.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking a stored instrument connects to it over Bluetooth and makes it the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class InstrumentsActivityTest {

    private static final String ADDRESS = "00:11:22:33:44:66";

    /**
     * Depth-first search of the view tree that returns the first RecyclerView met in child order,
     * or null if the tree holds none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickingAStoredInstrumentConnectsToIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Instrument instrument = new Instrument();
        instrument.name = "TS16";
        instrument.brand = "leica";
        instrument.instrumentModel = "ts16";
        instrument.bluetoothAddress = ADDRESS;
        PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).instrumentDao.insert(instrument);
        new GeoComStandIn().attach(ADDRESS);

        Activity activity = Robolectric.buildActivity(InstrumentsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        assertNotNull(list);
        // Setup does not size the list, so it is measured and laid out at 480x800 here. Without
        // this, no view holder exists and findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Connecting completes asynchronously, so this polls for up to 5 seconds, draining the
        // main looper every 10 ms until the activity is finishing.
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On a timeout the loop exits quietly, and the failure appears here.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ADDRESS, PocketHub.getCurrentEntity().bluetoothAddress);
        assertEquals(3, PocketHub.getDeviceManager(activity).getState());
    }
}
