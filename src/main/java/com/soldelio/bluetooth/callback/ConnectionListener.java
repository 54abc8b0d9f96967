package com.soldelio.bluetooth.callback;

import com.soldelio.bluetooth.BluetoothManager;

/** {@link BluetoothManager.ConnectionListener} under the name some screens import. */
public interface ConnectionListener extends BluetoothManager.ConnectionListener {
}
