/*
 * Reports Bluetooth connection events for a MeasureBaseFragment as short toasts and switches the
 * fragment's display state. Losing or failing a connection also clears PocketHub's current entity.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.widget.Toast;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;

public final class StatusCallback implements BluetoothManager.ConnectionListener {

    final MeasureBaseFragment fragment;

    public StatusCallback(MeasureBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String code, String description) {
        // The message joins the resource text with the error code and, on a new line, its
        // description.
        Toast.makeText(fragment.getContext(),
                fragment.getContext().getString(R.string.bluetooth_has_connected_to) + code + "\n" + description,
                Toast.LENGTH_SHORT).show();
        fragment.showMeasuring();
    }

    @Override
    public final void onConnectionLost() {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_connect_lost,
                Toast.LENGTH_SHORT).show();
        fragment.showError();
        // Cleared after showError, so no entity stays set once the link is gone.
        PocketHub.setCurrentEntity(null);
    }

    @Override
    public final void onConnectFailed() {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_cannot_connect,
                Toast.LENGTH_SHORT).show();
        fragment.showError();
        // Same handling as onConnectionLost, with a different toast text.
        PocketHub.setCurrentEntity(null);
    }
}
