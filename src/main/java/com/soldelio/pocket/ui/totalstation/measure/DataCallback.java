/*
 * Receives Bluetooth data for a MeasureSurveyFragment. It stores the decoded bytes in
 * Credentials.appSecret and the content string in Credentials.appKey, then passes both to the
 * fragment.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.soldelio.bluetooth.BluetoothManager.BluetoothDataListener;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;

public final class DataCallback implements BluetoothDataListener {

    final MeasureSurveyFragment fragment;

    public DataCallback(MeasureSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(byte[] bytes, String content) {
        Credentials.appSecret = ByteUtils.toText(bytes);
        Credentials.appKey = content;
        // The content string goes first and the decoded bytes second, matching the fragment's text
        // and hex parameters.
        fragment.onBluetoothData(Credentials.appKey, Credentials.appSecret);
    }
}
