package com.soldelio.pocket.model.event;

import com.soldelio.bluetooth.BluetoothManager;

/**
 * A change of the instrument connection, posted on the event bus by the auto survey screen:
 * type 0 is the total station; state 1 is connected, 2 disconnected. The screen marks the device
 * before it posts, so a subscriber reads the device's state here.
 */
public final class DeviceEvent {

    public final int type;
    public final int state;

    /** Name of the device last marked connected; null after it is marked disconnected. */
    public static String connectedDevice;

    public DeviceEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public static void markConnected(BluetoothManager device) {
        connectedDevice = device.connectedDeviceName;
    }

    public static void markDisconnected(BluetoothManager device) {
        connectedDevice = null;
    }
}
