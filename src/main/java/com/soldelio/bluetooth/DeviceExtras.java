package com.soldelio.bluetooth;

/**
 * Keys for the name and address of a bluetooth device.
 */
public final class DeviceExtras {
    /**
     * Both keys are non-final statics, so reassigning one changes it for every reader.
     */
    public static String deviceName = "device_name";
    public static String deviceAddress = "device_address";
}
