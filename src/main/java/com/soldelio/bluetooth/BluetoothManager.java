/*
 * Opens an RFCOMM socket to one device on a background thread, then starts a reader thread that
 * splits incoming bytes into messages and posts them to the data listener on the main thread. The
 * state moves from NONE to LISTEN once the service is set up, then to CONNECTING and CONNECTED,
 * and back to LISTEN on failure, loss or disconnect; close returns it to NONE. The socket, output
 * stream and attempt counter are guarded by the instance lock. Each connect or close bumps the
 * counter, which makes any connect thread still running discard its result. Many public methods
 * only forward to another so screens can call them by different names.
 */
package com.soldelio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial-port (RFCOMM) link to one Bluetooth instrument. Replies are handed to the listeners on the
 * main thread, one message per line (CR/LF stripped); a lone ACK (0x06) or NAK (0x15) with nothing
 * after it is a message of its own.
 */
public class BluetoothManager implements BluetoothConnection {

    /**
     * getState returns one of these values, and isConnected is true only for STATE_CONNECTED.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /** The serial port profile. */
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Connection events. Each method has an empty body; a listener overrides the ones it needs. */
    public interface ConnectionListener {
        default void onConnected(String name, String address) {
        }

        default void onConnecting(String name, String address) {
        }

        default void onError(String name, String address) {
        }

        default void onConnectionLost() {
        }

        default void onConnectFailed() {
        }

        default void onConnectionFailed() {
        }

        default void onCannotConnect() {
        }

        default void onConnectFailed(String name, String message) {
        }

        default void onConnectionError(String name, String message) {
        }
    }

    /** Received (and sent) data. Each method has an empty body; a listener overrides the one it needs. */
    public interface BluetoothDataListener {
        default void onDataReceived(byte[] data, String message) {
        }

        default void onBytesReceived(byte[] data, String message) {
        }

        default void onData(byte[] data, String message) {
        }

        default void showReceivedData(String message) {
        }

        default void showSentData(String message) {
        }
    }

    /**
     * The constructor sets both fields to the same default adapter; it is null on hardware without
     * Bluetooth, which isAvailable reports and connect(String) treats as a failure.
     */
    public BluetoothAdapter adapter;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Posted runnables read these public fields when they run on the main thread, so whatever
     * listener is set at that moment gets the event.
     */
    public ConnectionListener connectionListener;
    public BluetoothDataListener dataListener;
    public ConnectCallback connectCallback;
    public DisconnectCallback disconnectCallback;
    /** Name of the connected device, under each name the screens read it by. */
    public String connectedDeviceName;
    /**
     * These names are all set together in connected() and nothing here clears them, so they keep
     * the last device's name after the link closes.
     */
    public String deviceName;
    public String deviceInfo;
    public String connectedDevice;
    public String connectedAddress;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because isConnected, getState, disconnect and send read or write it without taking
     * the lock.
     */
    private volatile int state = STATE_NONE;
    /**
     * Set by initialize, startListening and connect(String), and cleared only by close; disconnect
     * uses it to choose LISTEN or NONE.
     */
    private boolean serviceReady;
    private String lastAddress;
    /**
     * Each connect(String) and each closeSocket increments this; a connect thread compares it with
     * the number it captured and drops its socket when they differ.
     */
    private int attempt;
    private BluetoothSocket socket;
    private OutputStream output;

    public BluetoothManager(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter = adapter;
    }

    public boolean isAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothAvailable() {
        return isAvailable();
    }

    public boolean isServiceAvailable() {
        return serviceReady;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public int getState() {
        return state;
    }

    public int getServiceState() {
        return state;
    }

    /** {@link #getState()} under the names some screens read it by. */
    public int getSeriesType() {
        return state;
    }

    public int getType() {
        return state;
    }

    public void initialize() {
        serviceReady = true;
    }

    public void setupService() {
        initialize();
    }

    /** Sets the service up again; the next {@link #connect(String)} reaches the last address. */
    public void connect() {
        initialize();
    }

    public void startListening() {
        serviceReady = true;
        // Only NONE moves to LISTEN, so calling this while connecting or connected leaves the
        // state alone.
        if (state == STATE_NONE) {
            state = STATE_LISTEN;
        }
    }

    public void startService() {
        startListening();
    }

    /** Connects to the address in the picker's result ({@link BluetoothExtras#EXTRA_DEVICE_ADDRESS}). */
    public void connect(Intent data) {
        // A null intent is ignored; a missing extra passes a null address, which connect(String)
        // reports as a failure.
        if (data != null) {
            connect(data.getStringExtra(BluetoothExtras.EXTRA_DEVICE_ADDRESS));
        }
    }

    public void connectTo(Intent data) {
        connect(data);
    }

    public void onDeviceSelected(Intent data) {
        connect(data);
    }

    /** Opens an RFCOMM socket to the device at the given address on a background thread. */
    public synchronized void connect(final String address) {
        // The failure is reported with the raw address, possibly null, as the name, and the state
        // is left unchanged.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            notifyFailed(address, "invalid address");
            return;
        }
        if (state == STATE_CONNECTED || state == STATE_CONNECTING) {
            closeSocket();
        }
        serviceReady = true;
        lastAddress = address;
        state = STATE_CONNECTING;
        // For example, if attempt is 4 this thread holds 5; a later connect or closeSocket raises
        // attempt to 6, so this thread closes its socket on success and stays silent on failure.
        final int current = ++attempt;
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket opened = null;
                try {
                    // An ongoing device scan slows the connection, so discovery is stopped first.
                    adapter.cancelDiscovery();
                    opened = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                    opened.connect();
                    // The check and the install happen under one lock, so a concurrent closeSocket
                    // either comes first and changes attempt, or comes after and finds the new
                    // socket.
                    synchronized (BluetoothManager.this) {
                        if (current != attempt) {
                            opened.close();
                            return;
                        }
                        connected(opened, device, address);
                    }
                } catch (IOException | RuntimeException e) {
                    if (opened != null) {
                        try {
                            opened.close();
                        } catch (IOException ignored) {
                        }
                    }
                    synchronized (BluetoothManager.this) {
                        if (current != attempt) {
                            return;
                        }
                        // The state falls back to LISTEN only when no socket is installed.
                        if (socket == null) {
                            state = STATE_LISTEN;
                        }
                    }
                    // Falls back to the address when the device has no name; the message may be
                    // null.
                    notifyFailed(device.getName() != null ? device.getName() : address, e.getMessage());
                }
            }
        }, "bluetooth-connect");
        thread.setDaemon(true);
        thread.start();
    }

    private void connected(final BluetoothSocket opened, BluetoothDevice device, final String address)
            throws IOException {
        final InputStream input = opened.getInputStream();
        synchronized (this) {
            socket = opened;
            output = opened.getOutputStream();
            state = STATE_CONNECTED;
        }
        String name = device.getName() != null ? device.getName() : address;
        connectedDeviceName = name;
        deviceName = name;
        deviceInfo = name;
        connectedDevice = name;
        connectedAddress = address;
        final String shownName = name;
        // All three connection methods get the same name and address, so a listener that
        // implements any one of them learns of the connection.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionListener listener = connectionListener;
                if (listener != null) {
                    listener.onConnected(shownName, address);
                    listener.onConnecting(shownName, address);
                    listener.onError(shownName, address);
                }
                if (connectCallback != null) {
                    connectCallback.onConnected();
                }
            }
        });
        // One reader per socket; it ends on end of stream or when the socket is closed under it.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(opened, input);
            }
        }, "bluetooth-read");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(BluetoothSocket opened, InputStream input) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            while (true) {
                int b = input.read();
                if (b < 0) {
                    break;
                }
                // A line feed ends a message and carriage returns are dropped, so "OK\r\n"
                // delivers "OK".
                if (b == '\n') {
                    deliver(line.toByteArray());
                    line.reset();
                } else if (b != '\r') {
                    line.write(b);
                    // A lone 0x06 with nothing more waiting is delivered at once; 0x06 followed by
                    // 'A' and '\n' that are already buffered stays in the line and goes out at the
                    // line feed as two bytes.
                    if ((b == 0x06 || b == 0x15) && line.size() == 1 && input.available() == 0) {
                        deliver(line.toByteArray());
                        line.reset();
                    }
                }
            }
        } catch (IOException e) {
            // the link is gone; reported below
        }
        boolean lost;
        synchronized (this) {
            // Only true when this reader's socket is still the current one; after closeSocket or a
            // newer connection nothing is reported from here.
            lost = socket == opened;
            if (lost) {
                socket = null;
                output = null;
                state = STATE_LISTEN;
            }
        }
        if (lost) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectionListener != null) {
                        connectionListener.onConnectionLost();
                    }
                    if (disconnectCallback != null) {
                        disconnectCallback.onDisconnected();
                    }
                }
            });
        }
    }

    private void deliver(final byte[] data) {
        // Empty arrays are dropped, so blank lines and the line feed after a delivered ACK produce
        // no message.
        if (data.length == 0) {
            return;
        }
        // Decoded with the platform default charset.
        final String message = new String(data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyData(dataListener, data, message);
            }
        });
    }

    /**
     * A listener receives all four calls with the same array and text.
     */
    private static void notifyData(BluetoothDataListener listener, byte[] data, String message) {
        if (listener != null) {
            listener.onDataReceived(data, message);
            listener.onBytesReceived(data, message);
            listener.onData(data, message);
            listener.showReceivedData(message);
        }
    }

    private void notifyFailed(final String name, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionListener listener = connectionListener;
                if (listener != null) {
                    listener.onConnectFailed();
                    listener.onConnectionFailed();
                    listener.onCannotConnect();
                    listener.onConnectFailed(name, message);
                    listener.onConnectionError(name, message);
                }
            }
        });
    }

    /** Writes the text as it is; callers add the line ending their instrument expects. */
    public void send(String text) {
        OutputStream out;
        // The stream is copied under the lock and written outside it, so a slow write does not
        // hold up a connect thread waiting on the lock.
        synchronized (this) {
            out = output;
        }
        if (out == null || text == null) {
            return;
        }
        try {
            // Encoded with the platform default charset, and no line ending is added.
            out.write(text.getBytes());
            out.flush();
            if (dataListener != null) {
                // Runs on the caller's thread, not posted, and only after the flush succeeded.
                dataListener.showSentData(text);
            }
        } catch (IOException e) {
            final String message = e.getMessage();
            // closeSocket makes the reader's socket stale, so the reader reports nothing and this
            // post is the only loss event.
            closeSocket();
            state = STATE_LISTEN;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectionListener != null) {
                        connectionListener.onConnectionLost();
                    }
                    if (disconnectCallback != null) {
                        disconnectCallback.onDisconnected();
                    }
                }
            });
        }
    }

    /** Closes the link; no connection-lost event follows. */
    public void disconnect() {
        // Only a link that was connected triggers the disconnect callback, which runs on the
        // caller's thread; the connection listener hears nothing.
        boolean wasConnected = state == STATE_CONNECTED;
        closeSocket();
        state = serviceReady ? STATE_LISTEN : STATE_NONE;
        if (wasConnected && disconnectCallback != null) {
            disconnectCallback.onDisconnected();
        }
    }

    /** {@link #disconnect()} under the name the auto-survey screen calls it by after its confirm dialog. */
    public void measure() {
        disconnect();
    }

    public void close() {
        disconnect();
        // Clearing this after disconnect means the state ends at NONE whatever disconnect set.
        serviceReady = false;
        state = STATE_NONE;
    }

    public void release() {
        close();
    }

    public void stopService() {
        close();
    }

    /** Drops the link and opens it again to the last address. */
    public void reset() {
        String address = lastAddress;
        disconnect();
        // Before any connect(String) lastAddress is null and reset only disconnects.
        if (address != null) {
            connect(address);
        }
    }

    private synchronized void closeSocket() {
        BluetoothSocket old = socket;
        // Bumped even when no socket exists, so a connect thread still running discards its
        // result.
        attempt++;
        socket = null;
        output = null;
        if (old != null) {
            try {
                // Closing makes the reader's blocked read fail, and the reader then finds its
                // socket replaced and reports nothing.
                old.close();
            } catch (IOException ignored) {
            }
        }
    }
}
