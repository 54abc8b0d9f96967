// Stand-in for usb-serial-for-android's UsbSerialProber: finds the driver for a USB device. This
// stand-in knows the CDC-ACM class (a communications or CDC data interface), not vendor chips.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

public class UsbSerialProber {

    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /** The driver for the device, or null when it is not a serial device this prober knows. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            int interfaceClass = device.getInterface(i).getInterfaceClass();
            if (interfaceClass == UsbConstants.USB_CLASS_COMM || interfaceClass == UsbConstants.USB_CLASS_CDC_DATA) {
                return new CdcAcmSerialDriver(device);
            }
        }
        return null;
    }
}
