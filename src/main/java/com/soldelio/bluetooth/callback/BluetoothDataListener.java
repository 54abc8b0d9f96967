package com.soldelio.bluetooth.callback;

import com.soldelio.bluetooth.BluetoothManager;

/** {@link BluetoothManager.BluetoothDataListener} under the name some screens import. */
public interface BluetoothDataListener extends BluetoothManager.BluetoothDataListener {
}
