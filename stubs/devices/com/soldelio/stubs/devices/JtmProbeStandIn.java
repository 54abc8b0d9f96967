package com.soldelio.stubs.devices;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.soldelio.pocket.ui.displacementdeep.jtm.Checksum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the JTM inclinometer probe on its USB serial port (the device can't be had here).
 * It answers the frames the app writes ({@code F0 0F <cmd> <d0> <d1> <crc hi> <crc lo> F0 A5 5A 0F}):
 * {@code F1} with an {@code FA} frame holding the previous value (x 1e7, 4 bytes) and the point
 * count (2 bytes); {@code F2} for depth {@code d0 d1} with an {@code FB} frame holding the device
 * id and the reading's time as BCD {@code yy mm dd hh mi ss}. A test or run sets the readings.
 */
public class JtmProbeStandIn implements UsbSerialPort {

    private static final byte[] TRAILER = {(byte) 0xf0, (byte) 0xa5, 0x5a, 0x0f};

    /** Readings by depth: the device id and the time of each. */
    public final Map<Integer, Object[]> readings = new LinkedHashMap<>();
    public double previousValue;
    public int deviceId = 7;
    private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private boolean open;

    public JtmProbeStandIn reading(int depth, Date time) {
        readings.put(depth, new Object[]{deviceId, time});
        return this;
    }

    /** The USB device the probe is plugged in as; without one the app finds no driver. */
    public UsbDevice device;

    @Override
    public UsbSerialDriver getDriver() {
        if (device == null) return null;
        final UsbSerialPort port = this;
        return new UsbSerialDriver() {
            @Override
            public UsbDevice getDevice() {
                return device;
            }

            @Override
            public java.util.List<UsbSerialPort> getPorts() {
                return java.util.Collections.singletonList(port);
            }
        };
    }

    @Override
    public void open(UsbDeviceConnection connection) {
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
    }

    @Override
    public int write(byte[] src, int timeoutMillis) throws IOException {
        if (src.length < 11 || !Checksum.verify(java.util.Arrays.copyOf(src, 7))) return src.length;
        int command = src[2] & 0xff;
        if (command == 0xf1) {
            long value = Math.round(previousValue * 1e7);
            int count = readings.size();
            replies.add(frame(0xfa, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8),
                    (byte) value, (byte) (count >> 8), (byte) count}));
        } else if (command == 0xf2) {
            int depth = ((src[3] & 0xff) << 8) | (src[4] & 0xff);
            Object[] reading = readings.get(depth);
            if (reading != null) {
                Calendar c = Calendar.getInstance();
                c.setTime((Date) reading[1]);
                replies.add(frame(0xfb, new byte[]{(byte) (int) (Integer) reading[0], (byte) (depth >> 8), (byte) depth, 0,
                        bcd(c.get(Calendar.YEAR) % 100), bcd(c.get(Calendar.MONTH) + 1), bcd(c.get(Calendar.DAY_OF_MONTH)),
                        bcd(c.get(Calendar.HOUR_OF_DAY)), bcd(c.get(Calendar.MINUTE)), bcd(c.get(Calendar.SECOND))}));
            }
        }
        return src.length;
    }

    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        if (!open) throw new IOException("port closed");
        try {
            byte[] reply = replies.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (reply == null) return 0;
            System.arraycopy(reply, 0, dest, 0, reply.length);
            return reply.length;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The next reply the probe has queued, or null. */
    public byte[] nextReply() {
        return replies.poll();
    }

    private static byte bcd(int n) {
        return (byte) (((n / 10) << 4) | (n % 10));
    }

    private static byte[] frame(int command, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xf0);
        out.write(0x0f);
        out.write(command);
        out.write(data, 0, data.length);
        int crc = Checksum.compute(out.toByteArray());
        out.write(crc >> 8);
        out.write(crc);
        out.write(TRAILER, 0, TRAILER.length);
        return out.toByteArray();
    }
}
