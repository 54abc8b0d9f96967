/*
 * Lists Bluetooth devices from the paired set and from ACTION_FOUND broadcasts during a scan the
 * user starts, keeping addresses and labels in two parallel lists. Tapping a row stops any scan
 * and returns the address and a display name to the caller. Backing out leaves the cancelled
 * result set in onCreate. The broadcast receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.soldelio.pocket.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.soldelio.bluetooth.BluetoothExtras;
import com.soldelio.pocket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a Bluetooth instrument: the paired devices, then those a scan finds. The result carries
 * the device's name and address ({@link BluetoothExtras}).
 */
public class DeviceList extends Activity {

    /**
     * Same index as names: entry i of each list describes one device, and add and choose both rely
     * on that.
     */
    private final List<String> addresses = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private BluetoothAdapter bluetooth;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                add((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set first so that leaving with the back key reports a cancel rather than no result.
        setResult(Activity.RESULT_CANCELED);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, names);
        ListView list = (ListView) findViewById(R.id.device_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        // This is null on hardware with no Bluetooth. Every use below checks for null, and the
        // list then stays empty.
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        Button scan = (Button) findViewById(R.id.button_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluetooth != null && !bluetooth.isDiscovering()) {
                    bluetooth.startDiscovery();
                }
            }
        });
        registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        if (bluetooth != null) {
            for (BluetoothDevice device : bluetooth.getBondedDevices()) {
                add(device);
            }
        }
    }

    private void add(BluetoothDevice device) {
        // The address is the key, so a paired device that a scan finds again, or one found twice,
        // is listed once.
        if (device == null || addresses.contains(device.getAddress())) {
            return;
        }
        addresses.add(device.getAddress());
        String name = device.getName();
        // The label is "name\naddress", or only the address when the device reports no name;
        // choose splits it apart again.
        names.add((name == null ? "" : name + "\n") + device.getAddress());
        adapter.notifyDataSetChanged();
    }

    void choose(int position) {
        if (bluetooth != null) {
            bluetooth.cancelDiscovery();
        }
        String address = addresses.get(position);
        String label = names.get(position);
        Intent result = new Intent();
        result.putExtra(BluetoothExtras.EXTRA_DEVICE_ADDRESS, address);
        result.putExtra(BluetoothExtras.EXTRA_DEVICE_NAME,
                label.contains("\n") ? label.substring(0, label.indexOf('\n')) : address);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Discovery runs on the whole adapter and keeps going after this screen is gone unless it
        // is cancelled here.
        if (bluetooth != null) {
            bluetooth.cancelDiscovery();
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
