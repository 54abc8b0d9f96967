package com.soldelio.bluetooth;

/** Result extras of the device pickers; the same keys as {@link DeviceExtras}. */
public final class BluetoothExtras {
    public static final String EXTRA_DEVICE_NAME = "device_name";
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
