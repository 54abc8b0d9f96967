/*
 * Converts received bytes to a string, stores it with the device id in the static Credentials
 * fields and passes both to the fragment.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.soldelio.bluetooth.callback.BluetoothDataListener;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.ByteUtils;

public final class BluetoothDataHandler implements BluetoothDataListener
{
    final BaseMeasureFragment fragment;

    public BluetoothDataHandler(BaseMeasureFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(byte[] keyBytes, String deviceId)
    {
        // These values remain until clearSharedCache nulls them.
        Credentials.appSecret = ByteUtils.bytesToString(keyBytes);
        Credentials.appKey = deviceId;
        this.fragment.showResult(Credentials.appKey, Credentials.appSecret);
    }
}
