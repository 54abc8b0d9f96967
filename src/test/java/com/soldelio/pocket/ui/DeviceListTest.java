/*
 * Checks that DeviceList shows the bonded Bluetooth devices and hands back the one picked. A
 * single bonded device named "TS16" is set on the shadow adapter, with BLUETOOTH_CONNECT granted.
 * The list then shows one row. Clicking that row sets RESULT_OK with an intent carrying the
 * device's address and name under the BluetoothExtras keys.
 */
package com.soldelio.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.soldelio.bluetooth.BluetoothExtras;
import com.soldelio.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void pickingAPairedInstrumentReturnsItsAddress() {
        // The permission is granted before the activity is built, since the row count is checked
        // straight after setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("TS16");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));

        Activity activity = Robolectric.buildActivity(DeviceList.class).setup().get();
        ListView list = activity.findViewById(R.id.device_list);
        assertEquals(1, list.getCount());
        // A null view and position 0 select the first and only row, the way a tap on it would.
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("00:11:22:33:44:55", result.getStringExtra(BluetoothExtras.EXTRA_DEVICE_ADDRESS));
        assertEquals("TS16", result.getStringExtra(BluetoothExtras.EXTRA_DEVICE_NAME));
    }
}
