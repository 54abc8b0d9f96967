/*
 * Relays Bluetooth connection events to the owning measurement fragment, showing a short toast for
 * each. On connect it shows the device and service names and calls onInstrumentConnected. On a
 * lost or failed connection it calls onInstrumentDisconnected and then clears PocketHub's current
 * Instrument.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.widget.Toast;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Instrument;

public final class AbstractTotalStationFragment2ConnectionListener implements BluetoothManager.ConnectionListener {

    final AbstractTotalStationFragment2 fragment;

    public AbstractTotalStationFragment2ConnectionListener(AbstractTotalStationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnected(String deviceName, String serviceName) {
        Toast.makeText(fragment.getContext(), deviceName + "\n" + serviceName, Toast.LENGTH_SHORT).show();
        fragment.onInstrumentConnected();
    }

    @Override
    public void onConnectionLost() {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_connect_lost, Toast.LENGTH_SHORT).show();
        fragment.onInstrumentDisconnected();
        // The fragment callback runs before the current instrument is cleared.
        PocketHub.setCurrentEntity((Instrument) null);
    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_cannot_connect, Toast.LENGTH_SHORT).show();
        fragment.onInstrumentDisconnected();
        PocketHub.setCurrentEntity((Instrument) null);
    }
}
