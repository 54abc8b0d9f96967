package com.soldelio.pocket.ui.totalstation.measure;

import android.widget.Toast;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Instrument;

public final class AbstractTotalStationFragment$6 implements BluetoothManager.ConnectionListener {

    final AbstractTotalStationFragment fragment;

    public AbstractTotalStationFragment$6(AbstractTotalStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String address, String msg) {
        // On error, the address and message are shown and the connection reset, while the current
        // instrument stays set.
        Toast.makeText(
                fragment.getContext(),
                fragment.getContext().getString(R.string.bluetooth_has_connected_to) + address + "\n" + msg,
                Toast.LENGTH_SHORT
        ).show();
        fragment.resetMessage(false);
    }

    @Override
    public void onConnectionLost() {
        // A lost or failed connection shows the disconnected state and clears the current
        // instrument.
        Toast.makeText(fragment.getContext(), R.string.bluetooth_connect_lost, Toast.LENGTH_SHORT).show();
        fragment.resetMessage(false);
        PocketHub.setCurrentEntity((Instrument) null);
    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_cannot_connect, Toast.LENGTH_SHORT).show();
        fragment.resetMessage(false);
        PocketHub.setCurrentEntity((Instrument) null);
    }
}
