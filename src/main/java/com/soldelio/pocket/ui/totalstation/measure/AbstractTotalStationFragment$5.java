package com.soldelio.pocket.ui.totalstation.measure;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;

public final class AbstractTotalStationFragment$5 implements BluetoothManager.BluetoothDataListener {

    final AbstractTotalStationFragment fragment;

    public AbstractTotalStationFragment$5(AbstractTotalStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(byte[] bytes, String token) {
        // Both static Credentials fields are filled before showing them, and clearCache resets
        // both.
        Credentials.appSecret = ByteUtils.bytesToString(bytes);
        Credentials.appKey = token;
        fragment.showResult(
                Credentials.appKey,
                Credentials.appSecret);
    }
}
