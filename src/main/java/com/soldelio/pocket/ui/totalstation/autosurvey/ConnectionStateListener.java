/*
 * Relays Bluetooth connection events for a survey fragment. A connection shows the device name and
 * address and calls the fragment's connect hook. A lost or failed connection shows its own toast,
 * opens the lost-connection dialog on the fragment's activity and clears PocketHub's current
 * entity.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothClient;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;

final class ConnectionStateListener implements BluetoothClient.ConnectionListener {

    final BaseSurveyPrefFragment fragment;

    ConnectionStateListener(BaseSurveyPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConnected(String name, String address) {
        ToastUtils.showLong(fragment.getString(R.string.bluetooth_has_connected_to) + name + "\n" + address);
        fragment.onBluetoothConnected();
    }

    @Override
    public final void onConnectionLost() {
        ToastUtils.showLong(fragment.getString(R.string.bluetooth_connect_lost));
        TotalStationHelper.showBluetoothLostDialog(fragment.getActivity());
        PocketHub.setCurrentEntity(null);
    }

    @Override
    public final void onConnectionFailed() {
        // A failed connection is handled the same way as a lost one; only the toast text differs.
        ToastUtils.showLong(fragment.getString(R.string.bluetooth_cannot_connect));
        TotalStationHelper.showBluetoothLostDialog(fragment.getActivity());
        PocketHub.setCurrentEntity(null);
    }
}
