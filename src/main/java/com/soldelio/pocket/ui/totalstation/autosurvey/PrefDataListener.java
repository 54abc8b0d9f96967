/*
 * Forwards each block of received Bluetooth bytes, with its message, unchanged to the owning
 * fragment's onDataReceived.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.soldelio.bluetooth.BluetoothManager;

final class PrefDataListener implements BluetoothManager.BluetoothDataListener {
  final StationMeasurePrefFragment fragment;

  PrefDataListener(StationMeasurePrefFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onBytesReceived(byte[] buffer, String message) {
    fragment.onDataReceived(buffer, message);
  }
}
