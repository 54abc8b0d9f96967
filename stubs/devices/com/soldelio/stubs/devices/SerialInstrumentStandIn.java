package com.soldelio.stubs.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for an instrument at the far end of a Bluetooth serial link (a device can't be had
 * here). Under Robolectric it sits behind the shadowed RFCOMM socket: it reads each request line the
 * app writes and answers with {@link #answer(String)}. Subclasses speak one protocol.
 */
public abstract class SerialInstrumentStandIn {

    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Requests as received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private OutputStream toApp;
    private Thread thread;

    /**
     * Takes the place of the device at this address: Robolectric hands out one RFCOMM socket, so
     * the socket the app opens next is the one answered here.
     */
    public SerialInstrumentStandIn attach(String address) throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        return attach(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
    }

    public SerialInstrumentStandIn attach(final InputStream fromApp, OutputStream toApp) {
        this.toApp = toApp;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(fromApp);
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void serve(InputStream fromApp) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = fromApp.read()) >= 0) {
                if (b == '\r' || b == '\n') {
                    if (line.size() > 0) {
                        String request = line.toString("ISO-8859-1");
                        line.reset();
                        requests.add(request);
                        String reply = answer(request);
                        if (reply != null) {
                            write(reply + "\r\n");
                        }
                    }
                } else {
                    line.write(b);
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    /** Sends text the app did not ask for (a device event), or a raw reply. */
    public synchronized void write(String text) throws IOException {
        toApp.write(text.getBytes("ISO-8859-1"));
        toApp.flush();
    }

    /** Drops the link from the device's side, as when the instrument is switched off. */
    public void hangUp() throws IOException {
        toApp.close();
    }

    /** The reply line to one request (without CR/LF), or null for none. */
    protected abstract String answer(String request);
}
