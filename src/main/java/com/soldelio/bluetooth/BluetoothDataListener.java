package com.soldelio.bluetooth;

/** {@link BluetoothManager.BluetoothDataListener} under the name some screens import. */
public interface BluetoothDataListener extends BluetoothManager.BluetoothDataListener {
}
