/*
 * Turns bluetooth connection events into short toasts and drops the fragment back to unconnected;
 * a lost or impossible connection also clears the hub's current entity.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.widget.Toast;

import com.soldelio.bluetooth.callback.ConnectionListener;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;

public final class ConnectionEventHandler implements ConnectionListener
{
    final BaseMeasureFragment fragment;

    public ConnectionEventHandler(BaseMeasureFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onConnectFailed(String instrumentName, String errorMessage)
    {
        // The toast appends the instrument name and, on a new line, the error text to the failure
        // prefix.
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.bluetooth_connect_fail) +
                instrumentName + "\n" + errorMessage, Toast.LENGTH_SHORT).show();
        // A failed attempt leaves PocketHub's current entity as it is.
        this.fragment.onConnectionFailed();
    }

    @Override
    public void onConnectionLost()
    {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_connect_lost, Toast.LENGTH_SHORT).show();
        this.fragment.onConnectionClosed();
        PocketHub.setCurrentEntity(null);
    }

    @Override
    public void onCannotConnect()
    {
        Toast.makeText(fragment.getContext(), R.string.bluetooth_cannot_connect, Toast.LENGTH_SHORT).show();
        this.fragment.onConnectionClosed();
        PocketHub.setCurrentEntity(null);
    }
}
