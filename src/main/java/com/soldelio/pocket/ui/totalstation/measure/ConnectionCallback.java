/*
 * Relays Bluetooth connection events to a MeasureSurveyFragment. Each callback first shows a short
 * toast. An error then calls onConnectError, while a lost or failed connection calls
 * onDisconnected and clears PocketHub's current entity.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.widget.Toast;

import com.soldelio.bluetooth.BluetoothManager.ConnectionListener;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;

public final class ConnectionCallback implements ConnectionListener {

    final MeasureSurveyFragment fragment;

    public ConnectionCallback(MeasureSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectionError(String errorTitle, String errorMsg) {
        // The text is the localized error prefix joined directly to the title, then a newline and
        // the message.
        Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.bluetooth_common_error) + errorTitle + "\n" + errorMsg, Toast.LENGTH_SHORT).show();
        fragment.onConnectError();
    }

    @Override
    public void onConnectionLost() {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_connect_lost, Toast.LENGTH_SHORT).show();
        fragment.onDisconnected();
        // Clears the current entity only after the fragment has reset its controls, so nothing
        // stays attached to the dropped connection.
        PocketHub.setCurrentEntity(null);
    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_cannot_connect, Toast.LENGTH_SHORT).show();
        fragment.onDisconnected();
        PocketHub.setCurrentEntity(null);
    }
}
