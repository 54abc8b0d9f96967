package com.soldelio.bluetooth;

/** Called on the main thread once {@link BluetoothManager} has connected. */
public interface ConnectCallback {
    void onConnected();
}
