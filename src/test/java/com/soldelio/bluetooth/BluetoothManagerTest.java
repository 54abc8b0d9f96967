package com.soldelio.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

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

        manager.send("%R1Q,2108:3500,1\r\n");
        await(() -> !messages.isEmpty());
        assertEquals("%R1P,0,0:0,1.5000000000,1.6000000000,12.3456", messages.get(0));
        assertEquals("2108:3500,1", station.requests.get(0).substring(5));
    }

    @Test
    public void aLoneAckIsAMessageAndAckWithDataIsOne() throws Exception {
        SokkiaStandIn station = new SokkiaStandIn().readings(120.50430556, 90, 12.345);
        station.attach(ADDRESS);
        manager.connect(ADDRESS);
        await(() -> manager.isConnected());

        manager.send("Xh\r");
        await(() -> messages.size() == 1);
        manager.send("*ST1\r\n");
        await(() -> messages.size() == 2);
        manager.send("*XYZ\r");
        await(() -> messages.size() == 3);

        assertEquals("\u0006", messages.get(0));
        assertEquals("\u0006ST1 P1,1,0.00000,90.00000,12.3450", messages.get(1));
        assertEquals("\u0015", messages.get(2));
    }

    @Test
    public void theDeviceHangingUpIsAConnectionLoss() throws Exception {
        GeoComStandIn station = new GeoComStandIn();
        station.attach(ADDRESS);
        manager.connect(ADDRESS);
        await(() -> manager.isConnected());

        station.hangUp();
        await(() -> events.contains("lost"));
        assertFalse(manager.isConnected());
    }

    @Test
    public void aBadAddressFailsAndAUserDisconnectIsNoLoss() throws Exception {
        manager.connect("not an address");
        await(() -> events.contains("failed"));
        assertFalse(manager.isConnected());

        new GeoComStandIn().attach(ADDRESS);
        manager.connect(ADDRESS);
        await(() -> manager.isConnected());
        manager.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnected());
        assertFalse(events.contains("lost"));
    }
}
