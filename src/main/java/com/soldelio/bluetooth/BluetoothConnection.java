package com.soldelio.bluetooth;

/**
 * The state side of a Bluetooth link, as {@link BluetoothManager} gives it.
 */
public interface BluetoothConnection {
    boolean isConnected();

    /** 3 when connected. */
    int getState();

    void send(String text);
}
