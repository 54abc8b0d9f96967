package com.soldelio.bluetooth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;

/**
 * Provides binding service that prompts user
 * when the connection status changes.
 */
public final class BluetoothBinder {

    /**
     * Use the given {@link BluetoothManager} to bind a notifier to
     * prompt a connection status change.
     *
     * @param bluetoothManager The {@link BluetoothManager} to be bound to.
     * @param context          The {@link android.content.Context} of this operation.
     */
    public static void bindNotifier(@NonNull BluetoothManager bluetoothManager,
                                    @NonNull Context context) {
        // The listener below keeps this context for as long as the manager holds the listener.
        final Context _ctx = context;
        // An unavailable adapter only shows a toast; the listener is still installed below.
        if (!bluetoothManager.isAvailable()) {
            //Tell the user that bluetooth is not available
            Toast.makeText(context, R.string.bluetooth_not_available,
                    Toast.LENGTH_SHORT).show();
        }
        // Plain field assignment, so this replaces any listener bound to this manager earlier.
        bluetoothManager.connectionListener = new BluetoothManager.ConnectionListener() {
            @Override
            public void onConnected(String name, String MAC_address) {
                // The message is the localized prefix, then the name, a newline, then the address.
                ToastUtils.showLong(_ctx.getString(R.string.bluetooth_has_connected_to) + name + "\n" + MAC_address);

            }

            @Override
            public void onConnectionLost() {
                ToastUtils.showLong(_ctx.getString(R.string.bluetooth_connect_lost));

            }

            @Override
            public void onConnectFailed() {
                ToastUtils.showLong(_ctx.getString(R.string.bluetooth_cannot_connect));
            }
        };

    }

    /** {@link #bindNotifier} under the name the screens call it by. */
    public static void bind(@NonNull BluetoothManager bluetoothManager, @NonNull Context context) {
        bindNotifier(bluetoothManager, context);
    }

}
