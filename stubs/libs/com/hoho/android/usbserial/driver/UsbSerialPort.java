// Stand-in for usb-serial-for-android's UsbSerialPort: one serial port of a USB device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    UsbSerialDriver getDriver();

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /** Reads what has arrived into dest, waiting up to timeoutMillis; returns the byte count. */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    /** Writes all of src, each packet waiting up to timeoutMillis; returns the byte count. */
    int write(byte[] src, int timeoutMillis) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
}
