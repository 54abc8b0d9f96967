/*
 * Drives BluetoothManager under Robolectric against station objects attached at ADDRESS. The tests
 * cover connecting, sending GeoCom and Sokkia requests and handing the replies to the command
 * parsers, then a hang-up from the station, a failed connect and a user disconnect. setUp grants
 * BLUETOOTH_CONNECT, builds the manager and installs listeners that record each callback as a
 * string in events and each received text in messages. Each test then waits on those lists with
 * await, because the manager's threads deliver through the main looper, which Robolectric runs
 * only when it is idled.
 */
package com.soldelio.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.model.CommandResponse;
import com.soldelio.instrument.model.ResponseParser;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.stubs.devices.GeoComStandIn;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private final List<String> events = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private BluetoothManager manager;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT);
        manager = new BluetoothManager(RuntimeEnvironment.getApplication());
        // Each callback leaves a short string, so a test can check which one fired with equals or
        // contains.
        manager.connectionListener = new BluetoothManager.ConnectionListener() {
            @Override
            public void onConnected(String name, String address) {
                events.add("connected " + address);
            }

            @Override
            public void onConnectionLost() {
                events.add("lost");
            }

            @Override
            public void onConnectFailed() {
                events.add("failed");
            }
        };
        manager.dataListener = new BluetoothManager.BluetoothDataListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                messages.add(message);
            }
        };
    }

    /** Runs the main looper until the condition holds (the link's threads post to it). */
    private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Sleeping and then idling the main looper lets posted callbacks run. The five-second
        // deadline ends the loop, and the final assert turns a timeout into a clear failure
        // instead of a confusing later one.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void connectsToTheStationAndExchangesAGeoComRequest() throws Exception {
        GeoComStandIn station = new GeoComStandIn().readings(1.5, 1.6, 12.3456);
        station.attach(ADDRESS);

        manager.connect(ADDRESS);
        await(() -> !events.isEmpty());
        assertEquals("connected " + ADDRESS, events.get(0));
        assertEquals(3, manager.getState());
        assertTrue(manager.isConnected());

        AngleDistanceCommand measure = new AngleDistanceCommand();
        manager.send(measure.toRequest());
        await(() -> !messages.isEmpty());
        measure.parseResponse(messages.get(0));
        assertEquals("0", measure.comment);
        // The station was given this angle as 1.5 in radians, and the command reports it in
        // degrees, about 85.94.
        assertEquals(Math.toDegrees(1.5), measure.getHz(), 1e-6);
        assertEquals(12.3456, measure.getDistance(), 1e-9);

        // no target: the station answers with a return code and no reading
        station.failNext(2108, 8710);
        // A fresh command is used, so nothing parsed above carries over into it.
        AngleDistanceCommand failed = new AngleDistanceCommand();
        manager.send(failed.toRequest());
        // Waits for the second message, because the first is still in the list.
        await(() -> messages.size() == 2);
        failed.parseResponse(messages.get(1));
        assertFalse(failed.enabled);
        assertNull(failed.getDistance());
    }

    @Test
    public void sokkiaAcknowledgementsAndRefusals() throws Exception {
        SokkiaStandIn station = new SokkiaStandIn().readings(120.50430556, 90, 12.345);
        station.attach(ADDRESS);
        manager.connect(ADDRESS);
        await(() -> manager.isConnected());
        List<byte[]> raw = new ArrayList<>();
        // Replaced after connecting so that each reply's bytes are kept beside its text;
        // ResponseParser takes the hex form of the bytes together with the text.
        manager.dataListener = new BluetoothManager.BluetoothDataListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                raw.add(data);
                messages.add(message);
            }
        };

        // Each send waits for its reply before the next one goes out, so raw and messages stay in
        // step with the three commands.
        manager.send("Xh\r");
        await(() -> messages.size() == 1);
        manager.send("*ST1\r\n");
        await(() -> messages.size() == 2);
        manager.send("*XYZ\r");
        await(() -> messages.size() == 3);

        CommandResponse zero = new CommandResponse();
        ResponseParser.parseResponse(ByteUtils.toHexString(raw.get(0)), messages.get(0), zero);
        assertTrue(zero.success);
        CommandResponse output = new CommandResponse();
        ResponseParser.parseResponse(ByteUtils.toHexString(raw.get(1)), messages.get(1), output);
        assertTrue(output.success);
        assertEquals("ST1 P1,1,0.00000,90.00000,12.3450", output.value);
        CommandResponse refused = new CommandResponse();
        ResponseParser.parseResponse(ByteUtils.toHexString(raw.get(2)), messages.get(2), refused);
        assertFalse(refused.success);
    }

    @Test
    public void theDeviceHangingUpIsAConnectionLoss() throws Exception {
        GeoComStandIn station = new GeoComStandIn();
        station.attach(ADDRESS);
        manager.connect(ADDRESS);
        await(() -> manager.isConnected());

        // A hang-up from the station's side must arrive as onConnectionLost and leave the manager
        // disconnected.
        station.hangUp();
        await(() -> events.contains("lost"));
        assertFalse(manager.isConnected());
    }

    @Test
    public void aBadAddressFailsAndAUserDisconnectIsNoLoss() throws Exception {
        // An unparsable address must end in onConnectFailed through the listener rather than in a
        // thrown exception.
        manager.connect("not an address");
        await(() -> events.contains("failed"));
        assertFalse(manager.isConnected());

        new GeoComStandIn().attach(ADDRESS);
        manager.connect(ADDRESS);
        await(() -> manager.isConnected());
        manager.disconnect();
        // Idling first lets any callback posted by disconnect run, so the check that no loss was
        // recorded is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnected());
        assertFalse(events.contains("lost"));
    }
}
