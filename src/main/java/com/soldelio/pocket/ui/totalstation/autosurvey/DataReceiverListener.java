package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.soldelio.bluetooth.BluetoothClient;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;

/**
 * Passes Bluetooth data to the fragment it was created with.
 */
final class DataReceiverListener implements BluetoothClient.BluetoothDataListener {

    final BaseSurveyPrefFragment fragment;

    DataReceiverListener(BaseSurveyPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataReceived(byte[] data, final String message) {
        // Each packet overwrites the static Credentials fields before the fragment is notified, so
        // only the latest packet is kept there.
        // the study parses the GeoCOM reply from appSecret as text
        Credentials.appSecret = ByteUtils.toText(data);
        Credentials.appKey = message;
        fragment.onBluetoothData(Credentials.appKey, Credentials.appSecret);
    }
}
