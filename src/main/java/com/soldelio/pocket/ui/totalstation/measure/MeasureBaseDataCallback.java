/*
 * Receives Bluetooth data packets and stores each one, as a hex string along with the sending
 * device's name, in static Credentials fields, then shows both on the fragment.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;

public final class MeasureBaseDataCallback implements BluetoothManager.BluetoothDataListener {

    final MeasureBaseFragment fragment;

    public MeasureBaseDataCallback(MeasureBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataReceived(final byte[] data, final String bluetoothName) {
        // Each packet overwrites both static fields, so they hold only the latest packet until
        // clearSharedData empties them.
        Credentials.appSecret = ByteUtils.toHexString(data);
        Credentials.appKey = bluetoothName;
        fragment.showResult(Credentials.appKey, Credentials.appSecret);
    }
}
