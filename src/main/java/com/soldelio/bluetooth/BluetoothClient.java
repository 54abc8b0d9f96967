package com.soldelio.bluetooth;

/** The listener types of {@link BluetoothManager} under the name some screens import. */
public final class BluetoothClient {
    public interface ConnectionListener extends BluetoothManager.ConnectionListener {
    }

    public interface BluetoothDataListener extends BluetoothManager.BluetoothDataListener {
    }
}
