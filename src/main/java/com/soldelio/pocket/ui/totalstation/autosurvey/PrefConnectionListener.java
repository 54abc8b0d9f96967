/*
 * Passes Bluetooth connection events to a StationMeasurePrefFragment. Each of the three callbacks
 * shows a long toast about the event, then has the fragment refresh its Bluetooth-dependent
 * controls.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.R;

final class PrefConnectionListener implements BluetoothManager.ConnectionListener {
  PrefConnectionListener(StationMeasurePrefFragment p) {
    fragment = p;
  }

  final StationMeasurePrefFragment fragment;

  @Override public final void onConnected(String deviceName, String address) {
    // The success toast joins the localized prefix with the device name and puts the address on a
    // new line.
    ToastUtils.showLong(fragment.getString(R.string.bluetooth_has_connected_to) + deviceName + "\n" + address);
    fragment.refreshBluetoothState();
  }

  @Override public final void onConnectionLost() {
    // 蓝牙断开
    ToastUtils.showLong(R.string.bluetooth_connect_lost);
    fragment.refreshBluetoothState();
  }

  @Override public final void onConnectFailed() {
    ToastUtils.showLong(R.string.bluetooth_cannot_connect);
    fragment.refreshBluetoothState();
  }
}
