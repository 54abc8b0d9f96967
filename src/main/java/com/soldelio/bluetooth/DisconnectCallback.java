package com.soldelio.bluetooth;

/** Called on the main thread when the link of a {@link BluetoothManager} closes. */
public interface DisconnectCallback {
    void onDisconnected();
}
