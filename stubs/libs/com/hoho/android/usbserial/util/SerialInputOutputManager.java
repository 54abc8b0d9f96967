// Stand-in for usb-serial-for-android's SerialInputOutputManager: run on an executor, it reads the
// port until stopped and hands each chunk of bytes to the listener.
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private static final int READ_TIMEOUT_MILLIS = 200;

    private final UsbSerialPort port;
    private final Listener listener;
    private final byte[] buffer = new byte[4096];
    private volatile boolean stopped;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                int count = port.read(buffer, READ_TIMEOUT_MILLIS);
                if (count > 0 && listener != null) {
                    listener.onNewData(Arrays.copyOf(buffer, count));
                }
            }
        } catch (IOException e) {
            stopped = true;
            if (listener != null) {
                listener.onRunError(e);
            }
        }
    }
}
