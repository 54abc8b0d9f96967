/*
 * Lists the instruments stored in the greenDAO table and lets the user create, edit, delete or
 * connect to one over Bluetooth. The screen returns RESULT_OK to its caller once a connection is
 * made. initViews must run first, because it sets up the DAO, the preferences and the Bluetooth
 * manager that every later callback uses, and it installs a connection listener that finishes the
 * screen on connect. Tapping a row or its connect icon goes through selectInstrument, which drops
 * any live link, connects to the instrument's address and saves its key as the default id. Create
 * and edit open CreateInstrumentActivity with codes 114 and 115, and delete goes through a confirm
 * dialog with code 113. All three refresh the list when they succeed.
 */
package com.soldelio.pocket.ui.instrument;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.InstrumentDao;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuBluetoothView;

import java.util.List;

public class InstrumentsActivity extends BaseRecyclerViewDBActivity implements ItemActionListener2 {

    /**
     * Title-bar menu with create, refresh, connect and connected icons. The connected icon also
     * works as a disconnect button and is made visible only while the manager reports
     * STATE_CONNECTED.
     */
    MenuBluetoothView menuBluetoothView;
    private BluetoothManager bluetooth;
    /**
     * Instrument most recently picked for connect, edit or delete. The connection listener
     * publishes it as the current entity, and the delete confirmation removes it, so it must be
     * set before either callback fires.
     */
    private Instrument selectedInstrument;
    private SharedPreferences prefs;
    /**
     * Used both as the SharedPreferences key and as the Intent extra name read back from
     * CreateInstrumentActivity results.
     */
    private final String defaultInstrumentIdKey = "default_instrument_id";
    /**
     * -1 means no default instrument has been chosen.
     */
    private Long defaultInstrumentId;
    private List<Instrument> instruments;
    private InstrumentDao instrumentDao;

    @Override
    public final void initViews() {
        try {
            super.initViews();
            instrumentDao = PocketHub.getEntityDao(getBaseContext()).instrumentDao;
            setTitleText(getString(R.string.instrument_list));
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            defaultInstrumentId = prefs.getLong(defaultInstrumentIdKey, -1);
            bluetooth = PocketHub.getDeviceManager(getBaseContext());
            // If Bluetooth is unavailable, onBackPressed sets RESULT_CANCELED and calls finish,
            // but the rest of the setup below still runs in this call.
            if (!bluetooth.isAvailable()) {
                ToastUtils.showLong(getString(R.string.bluetooth_not_available));
                onBackPressed();
            }
            // Replaces the connection listener on the manager returned by PocketHub, so this
            // screen handles connect, loss and failure events.
            bluetooth.connectionListener = new BluetoothManager.ConnectionListener() {
                @Override
                public void onConnecting(String instructName, String address) {
                    Toast.makeText(getApplicationContext(), getString(R.string.connecting) + instructName + "\n" + address, Toast.LENGTH_SHORT).show();
                    // state 3: connected
                    if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
                        // The connecting event closes the screen only when the state already reads
                        // connected. In that case the selected instrument becomes the current
                        // entity and the caller receives RESULT_OK.
                        menuBluetoothView.getIvConnected().setVisibility(View.VISIBLE);
                        PocketHub.setCurrentEntity(selectedInstrument);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onConnectionLost() {
                    ToastUtils.showLong(getString(R.string.condition_lost));
                    menuBluetoothView.getIvConnected().setVisibility(View.GONE);
                    // Clears the current entity so that no instrument stays active after the link
                    // drops.
                    PocketHub.setCurrentEntity(null);
                }

                @Override
                public void onConnectionFailed() {
                    ToastUtils.showLong(getString(R.string.connection_failed) + getString(R.string.measure_field_name_instrument));
                }
            };
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });

            titleBar.getCenterTextView().setText(title);

            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            menuBluetoothView = new MenuBluetoothView(getContext());
            menuBluetoothView.getIvCreate().setVisibility(View.VISIBLE);
            menuBluetoothView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Request code 114 marks a create. An OK result refreshes the list and can
                    // connect straight to the new instrument.
                    startActivityForResult(CreateInstrumentActivity.createNewIntent(activity), 114);
                }
            });
            menuBluetoothView.getIvRefresh().setVisibility(View.GONE);
            menuBluetoothView.getIvConnect().setVisibility(View.GONE);
            menuBluetoothView.getIvConnected().setVisibility(View.GONE);
            menuBluetoothView.getIvConnected().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
                        bluetooth.disconnect();
                    }
                }
            });
            // Sets the connected icon from the manager's state at setup time, before the menu is
            // attached to the title bar.
            if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
                if (menuBluetoothView != null) {
                    menuBluetoothView.getIvConnected().setVisibility(View.VISIBLE);
                }
            } else {
                menuBluetoothView.getIvConnected().setVisibility(View.GONE);
            }
            titleBar.setRightView(menuBluetoothView);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }


    @Override
    public final void onItemClick(Object object, int position) {
        Instrument instrument = (Instrument) object;
        if (instrument != null) {
            selectInstrument(instrument);
        }
    }


    @Override
    public final void onReloadData() {
        super.onReloadData();
        refreshing = true;
        // Reads every row from the DAO on each reload and hands the whole list over as one page.
        instruments = instrumentDao.loadAll();
        handlePageData(ListHelper.toPageData(instruments));
        updateTitleCount();
        // An empty or null result opens the create screen at once, so a first run goes straight to
        // adding an instrument.
        if (instruments == null || instruments.size() == 0) {
            startActivityForResult(CreateInstrumentActivity.createNewIntent(activity), 114);
        }
    }

    @Override
    public final BaseRecyclerAdapter<Instrument> createAdapter() {
        return new InstrumentAdapter(activity, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the adapter is off, the app asks the user to enable it with code 385, and
        // initialize and startListening are deferred to onActivityResult. Otherwise listening
        // starts only if no link is up, and the connected icon is resynced.
        if (!bluetooth.adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 385);
        } else if (!bluetooth.isConnected()) {
            bluetooth.initialize();
            bluetooth.startListening();
            if (menuBluetoothView != null) {
                if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
                    menuBluetoothView.getIvConnected().setVisibility(View.VISIBLE);
                } else {
                    menuBluetoothView.getIvConnected().setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored for every request code, so a cancelled create or edit
        // leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 385:
                    bluetooth.initialize();
                    bluetooth.startListening();
                    break;
                case 114:
                    startRefreshing();
                    if (data != null) {
                        // CreateInstrumentActivity can return the saved instrument's id under the
                        // same key. A missing extra reads as -1, and then no automatic connect
                        // happens. For example, if 7 is returned, row 7 is loaded, any current
                        // link is dropped, the app connects to that row's address, and 7 is stored
                        // as the default.
                        Long instrumentId = data.getLongExtra(defaultInstrumentIdKey, -1);
                        if (instrumentId != -1) {
                            defaultInstrumentId = instrumentId;
                            selectedInstrument = instrumentDao.load(defaultInstrumentId);
                            if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
                                bluetooth.disconnect();
                            }
                            bluetooth.connect(selectedInstrument.bluetoothAddress);
                            prefs.edit().putLong(defaultInstrumentIdKey, defaultInstrumentId).apply();
                        }
                    }
                    break;
                case 115:
                    startRefreshing();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public final void onDeleteRequested(Object object) {
        final Instrument instrument = (Instrument) object;
        // Keeps the instrument so that onDialogResult with code 113 knows which row to delete once
        // the user confirms.
        selectedInstrument = instrument;
        ConfirmDialog.showConfirm(this, 113, getString(R.string.confirm_prompt_title), getString(R.string.delete) + getString(R.string.measure_field_name_instrument) + getString(R.string.colon) + selectedInstrument.name);
    }

    @Override
    public final void onEditRequested(Object object) {
        Instrument instrument = (Instrument) object;
        selectedInstrument = instrument;
        // Code 115 with an OK result only refreshes the list.
        startActivityForResult(CreateInstrumentActivity.createEditIntent(this, selectedInstrument), 115);
    }

    @Override
    public final void onConnectRequested(Object object) {
        Instrument instrument = (Instrument) object;
        selectInstrument(instrument);
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 113:
                // Deletes the instrument captured by onDeleteRequested, then reloads. If that
                // leaves the table empty, onReloadData opens the create screen.
                instrumentDao.delete(selectedInstrument);
                onReloadData();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving with back always reports RESULT_CANCELED. Only a connection seen by the listener
        // reports RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Disconnects first so that the new connect does not overlap a live link. The outcome arrives
     * later through the listener set in initViews. The default id is the DAO's key for the entity,
     * and it is saved with apply, which writes asynchronously.
     */
    private void selectInstrument(Instrument instrument) {
        if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
            bluetooth.disconnect();
        }
        bluetooth.connect(instrument.bluetoothAddress);
        defaultInstrumentId = instrumentDao.getKey(instrument);
        prefs.edit().putLong(defaultInstrumentIdKey, defaultInstrumentId).apply();
        selectedInstrument = instrument;
    }

    /**
     * Both launch methods start this screen for a result and differ only in the request code, 78
     * here and 164 below, so the caller can tell them apart in its own onActivityResult.
     */
    public static void launch(Activity activity) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(InstrumentsActivity.class).intent, 78);
    }

    public static void launchForResult(Activity activity) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(InstrumentsActivity.class).intent, 164);
    }
}
