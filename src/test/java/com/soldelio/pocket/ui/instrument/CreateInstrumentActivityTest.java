/*
 * Walks the create-instrument flow under Robolectric, starting from the instruments list.
 * Bluetooth permissions are granted and the adapter enabled, then the create screen is built from
 * the intent the list starts. A device match is fed back as an activity result, and three pickers
 * in a row choose the type, brand and model. After the save tap, the new row is read back through
 * the id written under "default_instrument_id" in the default shared preferences.
 */
package com.soldelio.pocket.ui.instrument;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.soldelio.bluetooth.BluetoothExtras;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.DeviceList;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A new instrument from the instrument list: matched over Bluetooth, typed, named and stored as the default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class CreateInstrumentActivityTest {

    /**
     * The device address returned in the simulated match result and expected again on the stored
     * row.
     */
    private static final String ADDRESS = "00:11:22:33:44:73";

    /** Taps the choice with this key in the picker on screen. */
    private static void pick(CreateInstrumentActivity screen, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SingleChoiceDialog) {
                List<ParcelablePair> choices = fragment.getArguments().getParcelableArrayList("choices");
                for (int i = 0; i < choices.size(); i++) {
                    if (choices.get(i).key.equals(key)) {
                        ((SingleChoiceDialog) fragment).onClick(((SingleChoiceDialog) fragment).getDialog(), i);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        // Reached when no picker on screen offers the key, which also covers no picker being shown
        // at all.
        throw new AssertionError("no choice " + key);
    }

    @Test
    public void aMatchedInstrumentIsStoredAsTheDefault() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity list = Robolectric.buildActivity(InstrumentsActivity.class).setup().get();
        // The create button only records an intent under Robolectric. The next two lines take that
        // intent and build CreateInstrumentActivity from it by hand.
        list.findViewById(R.id.iv_create).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        CreateInstrumentActivity screen = Robolectric.buildActivity(CreateInstrumentActivity.class, create).setup().get();

        screen.findViewById(R.id.btn_scan_instrument).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The scan button must start DeviceList. receiveResult then hands back RESULT_OK with a
        // device name and address as extras, as the device list would.
        Intent match = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceList.class.getName(), match.getComponent().getClassName());
        shadowOf(screen).receiveResult(match, Activity.RESULT_OK, new Intent()
                .putExtra(BluetoothExtras.EXTRA_DEVICE_NAME, "TS16-1")
                .putExtra(BluetoothExtras.EXTRA_DEVICE_ADDRESS, ADDRESS));
        shadowOf(Looper.getMainLooper()).idle();
        // the type picker hands on to the brand picker, and that to the model picker
        screen.findViewById(R.id.tv_instrument_type).performClick();
        pick(screen, "total_station");
        pick(screen, "leica");
        pick(screen, "ts16");
        ((EditText) screen.findViewById(R.id.et_instrument_name)).setText("My TS16");
        // After this tap the default-instrument preference must hold the new row's id.
        screen.findViewById(R.id.iv_more).performClick();

        // If the key was never written, -1 comes back and load finds no row, so the assertions
        // below fail on null.
        long id = android.preference.PreferenceManager.getDefaultSharedPreferences(screen).getLong("default_instrument_id", -1);
        Instrument stored = PocketHub.getEntityDao(screen).instrumentDao.load(id);
        assertEquals("My TS16", stored.name);
        assertEquals(ADDRESS, stored.bluetoothAddress);
        assertEquals("leica", stored.brand);
        assertEquals("ts16", stored.instrumentModel);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
