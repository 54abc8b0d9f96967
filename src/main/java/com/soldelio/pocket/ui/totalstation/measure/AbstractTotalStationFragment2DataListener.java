/*
 * Receives Bluetooth data and stores the decoded byte array and the key in the static Credentials
 * fields, then passes both to the fragment's onDeviceData.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;

public final class AbstractTotalStationFragment2DataListener implements BluetoothManager.BluetoothDataListener {

    final AbstractTotalStationFragment2 fragment;

    public AbstractTotalStationFragment2DataListener(AbstractTotalStationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(byte[] secret, String key) {
        Credentials.appSecret = ByteUtils.decode(secret);
        Credentials.appKey = key;
        // The static fields are written first, so the fragment receives the same values any other
        // reader of Credentials sees.
        fragment.onDeviceData(Credentials.appKey, Credentials.appSecret);
    }
}
