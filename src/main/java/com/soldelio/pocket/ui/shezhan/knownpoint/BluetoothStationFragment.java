/*
 * Abstract base for a total-station screen driven over Bluetooth. initViews installs data and
 * connection listeners on the device manager when it is already connected. It then builds the
 * title-bar menu, wires the connect and disconnect buttons to the two abstract hooks, prepares the
 * pair picker and input dialogs, and applies the ATR switch state. Received data is stored as hex
 * text in the static Credentials fields and handed to handleReceivedData. onDialogResult ends the
 * activity with RESULT_OK for two request codes, resets the connection for a third, and defers the
 * rest to the base class.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.totalstation.measure.BaseTotalStationFragment;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.pocket.util.EditTextUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.MenuTotalStationView;

public abstract class BluetoothStationFragment extends BaseTotalStationFragment implements StartCallback, ResultListener, OnUiListener {


    /**
     * Called from the connect button's debounced listener; the subclass decides how to connect.
     */
    protected abstract void onConnectRequested();

    protected abstract void onDisconnectRequested();

    @Override
    public void initViews(final View contentView) {
        // Any exception here is logged and the remaining setup is skipped, so an early failure
        // leaves later buttons without listeners.
        try {
            super.initViews(contentView);
            bluetoothManager = PocketHub.getDeviceManager(getContext());
            // Bluetooth setup has its own catch, so a failure there is logged without stopping the
            // menu, button and dialog wiring below.
            try {
                // Listeners are installed only when the manager already reports a connection;
                // otherwise a toast is shown and no callbacks are registered.
                if (bluetoothManager.isConnected()) {
                    BluetoothBinder.bind(bluetoothManager, getContext());
                    bluetoothManager.dataListener = new BluetoothManager.BluetoothDataListener() {
                        @Override
                        public void onDataReceived(byte[] data, String address) {
                            // The received bytes become a hex string in Credentials.appKey, and
                            // the sender address goes to appSecret. Both static fields are
                            // overwritten on every packet and are later nulled by clearCachedData.
                            Credentials.appKey = ByteUtils.bytesToHex(data);
                            Credentials.appSecret = address;
                            BluetoothStationFragment.this.handleReceivedData(Credentials.appKey, Credentials.appSecret);
                        }
                    };
                    bluetoothManager.connectionListener = new BluetoothManager.ConnectionListener() {
                        @Override
                        public void onConnected(String deviceName, String deviceAddress) {
                            ToastUtils.showLong(getString(R.string.bluetooth_has_connected_to) + deviceName + "\n" + deviceAddress);
                            BluetoothStationFragment.this.refreshState();
                        }

                        @Override
                        public void onConnectionLost() {
                            // Lost and failed connections are handled alike: a toast, the shared
                            // lost-connection dialog, and the current instrument in PocketHub set
                            // to null.
                            ToastUtils.showLong(getString(R.string.bluetooth_connect_lost));
                            TotalStationHelper.showBluetoothLostDialog(getActivity());
                            PocketHub.setCurrentEntity((Instrument) null);
                        }

                        @Override
                        public void onConnectFailed() {
                            ToastUtils.showLong(getString(R.string.bluetooth_cannot_connect));
                            TotalStationHelper.showBluetoothLostDialog(getActivity());
                            PocketHub.setCurrentEntity((Instrument) null);
                        }
                    };
                } else {
                    ToastUtils.showLong(R.string.bluetooth_not_available);
                }
            } catch (Exception e) {
                Log2.logException(e);
            }
            menuView = new MenuTotalStationView(context);
            menuView.getConnectedItem().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The disconnect dialog opens only when the manager is connected and
                    // getState() returns 3; in any other state the tap is ignored.
                    if (!(bluetoothManager.isConnected() && bluetoothManager.getState() == 3)) {
                        return;
                    }
                    TotalStationHelper.showBluetoothDisconnectDialog(getActivity(), bluetoothManager.deviceName);
                }
            });
            onItemDelete(routeDataHolder.routeData);

            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Back goes through the activity's onBackPressed, so no result is set here.
                    Activity activity = getActivity();
                    activity.onBackPressed();
                }
            });

            titleBar.getCenterSubTextView().setVisibility(View.GONE);


            titleBar.setRightView(menuView);

            connectButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View v) {
                    onConnectRequested();
                }
            });

            disconnectButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View v) {
                    onDisconnectRequested();
                }
            });

            // The pair picker is built once and kept across later initViews calls, while the input
            // dialog is recreated each time.
            if (dialog == null) {
                dialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), 80, dialogContainer);
            }
            inputDialog = MaterialDialogs.createInputDialog(context);
            pairLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The picker opens on the key and value of selectedPair, which must be
                    // non-null when the row is tapped.
                    dialog.show(ParcelablePair.of(selectedPair.key, selectedPair.value));
                }
            });

            // Point names typed into pointNameEdit are forced to upper case.
            EditTextUtil.makeUppercaseInput(pointNameEdit);
            updateConnectionIcon();

            // saveRecord here only sets the visibility of the ATR switch and the disconnect
            // button.
            saveRecord();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Acts only when showAtr is true. If atrEnabled is true, the switch is shown unchecked. If it
     * is false, the switch is checked, and both the switch and the disconnect button are hidden.
     */
    protected final void saveRecord() {
        if (showAtr) {
            if (atrEnabled) {
                atrSwitch.setVisibility(View.VISIBLE);
                atrSwitch.setChecked(false);
            } else {
                atrSwitch.setChecked(true);
                atrSwitch.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both the status and packet callbacks are empty and final, so subclasses cannot react to them
     * through these methods.
     */
    @Override
    public final void onStatusChanged(Object data) {
    }

    @Override
    public final void onPacketReceived(Object data) {
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Non-OK results are dropped for every request code, including those the default case
        // would pass to the base class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                // Codes 55 and 94 both close the activity with RESULT_OK and an empty Intent; only
                // 55 catches and logs failures itself.
                case 55: {
                    try {
                        final Intent intent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();

                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                    break;
                }
                case 94: {
                    final Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
                }
                case 77: {
                    try {
                        // The reset happens only with a non-null manager that is connected and in
                        // state 3; otherwise the method returns without refreshing the connection
                        // icon.
                        if (bluetoothManager == null || !bluetoothManager.isConnected() || bluetoothManager.getState() != 3) {
                            return;
                        }
                        bluetoothManager.reset();
                        updateConnectionIcon();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                    break;
                }
                default: {
                    // Unhandled codes go to the base class; the outer try catches only a
                    // NumberFormatException, whether it comes from the base class or from the
                    // cases above.
                    super.onDialogResult(requestCode, resultCode, data);
                    break;
                }
            }
        } catch (NumberFormatException e) {
            Log2.logException(e);
        }
    }

    public final String findValue(final String key) {
        return TotalStationHelper.lookupPairLabel(pairLabels, key);
    }

    /**
     * Clears the static values written by the Bluetooth data listener.
     */
    protected static void clearCachedData() {
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }
}
