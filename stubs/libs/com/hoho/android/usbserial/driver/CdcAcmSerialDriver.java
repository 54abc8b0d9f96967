// Stand-in for usb-serial-for-android's CdcAcmSerialDriver: a USB CDC-ACM serial device, driven
// with bulk transfers and the class requests SET_LINE_CODING and SET_CONTROL_LINE_STATE.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {

    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    class CdcAcmSerialPort implements UsbSerialPort {
        private static final int REQUEST_TYPE_CLASS_OUT = 0x21;
        private static final int SET_LINE_CODING = 0x20;
        private static final int SET_CONTROL_LINE_STATE = 0x22;

        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        @Override
        public UsbSerialDriver getDriver() {
            return CdcAcmSerialDriver.this;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = usbInterface;
                }
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN && readEndpoint == null) {
                        readEndpoint = endpoint;
                        dataInterface = usbInterface;
                    } else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT && writeEndpoint == null) {
                        writeEndpoint = endpoint;
                    }
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("No bulk endpoints on this device");
            }
            if (controlInterface == null) {
                controlInterface = dataInterface;
            }
            if (!connection.claimInterface(controlInterface, true)
                    || (dataInterface != controlInterface && !connection.claimInterface(dataInterface, true))) {
                throw new IOException("Could not claim the serial interfaces");
            }
            this.connection = connection;
            // DTR and RTS on: many devices send nothing until the host is seen as ready.
            control(SET_CONTROL_LINE_STATE, 0x03, null);
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            connection.releaseInterface(dataInterface);
            if (controlInterface != dataInterface) {
                connection.releaseInterface(controlInterface);
            }
            connection.close();
            connection = null;
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (connection == null) {
                throw new IOException("Not open");
            }
            int count = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
            return Math.max(count, 0);
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null) {
                throw new IOException("Not open");
            }
            int packetSize = Math.max(1, writeEndpoint.getMaxPacketSize());
            int offset = 0;
            while (offset < src.length) {
                int length = Math.min(packetSize, src.length - offset);
                int written = connection.bulkTransfer(writeEndpoint, src, offset, length, timeoutMillis);
                if (written <= 0) {
                    throw new IOException("Error writing " + length + " bytes at offset " + offset);
                }
                offset += written;
            }
            return offset;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte stopBitsCode;
            switch (stopBits) {
                case 1:
                    stopBitsCode = 0;
                    break;
                case 3:
                    stopBitsCode = 1; // 1.5 stop bits
                    break;
                case 2:
                    stopBitsCode = 2;
                    break;
                default:
                    throw new IllegalArgumentException("Bad stop bits value: " + stopBits);
            }
            // Parity goes into the line coding unchecked. The library maps its parity constants (0
            // to 4) and throws IllegalArgumentException for any other value.
            byte[] lineCoding = {
                    (byte) (baudRate & 0xff), (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff), (byte) ((baudRate >> 24) & 0xff),
                    stopBitsCode, (byte) parity, (byte) dataBits};
            control(SET_LINE_CODING, 0, lineCoding);
        }

        private void control(int request, int value, byte[] data) throws IOException {
            int length = data == null ? 0 : data.length;
            int sent = connection.controlTransfer(REQUEST_TYPE_CLASS_OUT, request, value,
                    controlInterface.getId(), data, length, 5000);
            if (sent < 0) {
                throw new IOException("Control request " + request + " failed");
            }
        }
    }
}
