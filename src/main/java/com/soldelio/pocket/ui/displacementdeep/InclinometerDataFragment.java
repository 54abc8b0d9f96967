/*
 * Lists the inclinometer records stored for the current round, and handles deleting them and
 * reading new ones from a USB instrument. finishLoading queries the DAO by round name and, when
 * nothing is stored, offers a picker of instrument types; choosing a JTM type launches
 * JtmInclinometerDataActivity with the current serial port. USB state lives in usbDevice and
 * serialPort, filled at startup or on attach by probeSerialPort and cleared on detach by the
 * receiver registered in onResume. A delete confirmed under request code 113, or an OK result
 * under request code 2 or 33, reloads the list.
 */
package com.soldelio.pocket.ui.displacementdeep;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.fragment.BaseRoundTipsFragment;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.inclinometer.InclinometerDataConverter;
import com.soldelio.pocket.database.greendao.dao.InclinometerDataDao;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.usbserial.UsbBroadcastReceiver;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.displacementdeep.jtm.JtmInclinometerDataActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.HashMap;
import java.util.List;

public final class InclinometerDataFragment extends BaseRoundTipsFragment implements ItemActionListener2 {

    /**
     * Set by InclinometerDataActivity before the fragment is shown.
     */
    Route route2;
    private InclinometerDataDao dao;
    /**
     * Request code for the JTM read screen; onDialogResult and onActivityResult both reload the
     * list when it comes back OK.
     */
    private final int readRequestCode = 2;
    private String standardCode = "GB50479-2009-03";
    //region 串口操作状态
    /**
     * 可选的仪器类型。
     */
    List<ParcelablePair> usbPairs;
    private UsbBroadcastReceiver usbReceiver;
    /**
     * Guards onResume so the USB receiver is registered only once per fragment instance.
     */
    private boolean receiverRegistered;
    private UsbDevice usbDevice;
    /**
     * First port of the driver found for usbDevice; while null, choosing a JTM instrument shows a
     * no-device toast instead of opening the read screen.
     */
    UsbSerialPort serialPort;
    ///endregion

    InclinometerData selectedEntry;

    private List<InclinometerData> entries;

    @Override
    public final BaseRecyclerAdapter<InclinometerData> createAdapter() {
        return new InclinometerDataAdapter(context, this);
    }

    @Override
    public final void confirmDelete(Object entry) {
        selectedEntry = (InclinometerData) entry;
        // Request code 113 comes back through onDialogResult, which deletes selectedEntry by id on
        // an OK result.
        ConfirmDialog.show(getActivity(), 113, getString(R.string.delete), selectedEntry.fileName + " 观测数据？");
    }

    @Override
    public final void initArguments(Bundle args) {
        // The DAO is assigned before super.initArguments, so it is available to finishLoading and
        // the delete path.
        dao = PocketHub.getEntityDao(context).inclinometerDataDao;
        super.initArguments(args);
    }

    @Override
    public final void initViews(View view) {
        try {
            super.initViews(view);

            usbReceiver = new UsbBroadcastReceiver(getContext());
            // Attach stores the new device and probes it; detach clears both fields, so a later
            // JTM choice falls back to the no-device toast.
            usbReceiver.listener = new UsbBroadcastReceiver.UsbDeviceListener() {
                @Override
                public void onDeviceAttached(UsbDevice device) {
                    usbDevice = device;
                    probeSerialPort();
                }

                @Override
                public void onDeviceDetached() {
                    usbDevice = null;
                    serialPort = null;
                }
            };

            HashMap<String, UsbDevice> devices = UsbBroadcastReceiver
                    .getDeviceList();
            // Only the first entry of the HashMap is taken, and HashMap iteration order is
            // unspecified, so with several devices attached which one is chosen is not fixed.
            if (devices.size() > 0) {
                for (UsbDevice device : devices.values()) {
                    usbDevice = device;
                    break;
                }
                UsbBroadcastReceiver.requestPermission(usbDevice);
                // Probing runs straight after the permission request, without waiting for its
                // reply; it only locates a driver and port and does not open them.
                probeSerialPort();

            }

            // Loaded last, so if an earlier step throws, usbPairs stays null and finishLoading
            // skips the picker.
            usbPairs = InclinometerDataConverter.loadInstrumentTypes(getContext());

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Uses the usb-serial library's default prober; if no driver matches or the driver has no
     * ports, serialPort keeps whatever value it already had.
     */
    private void probeSerialPort(){
        UsbSerialDriver driver = UsbSerialProber
                .getDefaultProber().probeDevice(usbDevice);
        if (driver != null) {
            List<UsbSerialPort> ports = driver.getPorts();
            if (ports != null && ports.size() > 0) {
                serialPort = ports.get(0);
            }
        }
    }

    @Override
    protected void loadData() {
        finishLoading();
    }

    public final void finishLoading() {
        isRefresh = true;
        try {
            // A null result is still wrapped and passed to handlePage, then treated like an empty
            // list below.
            entries = InclinometerDataConverter.queryByRoute(dao, currentRound.name);
            handlePage(ListHelper.wrap(entries));
            if (entries == null || entries.size() == 0) {
                try {
                    // This return leaves the whole method, since nothing follows the empty-list
                    // branch.
                    if (usbPairs == null || usbPairs.size() == 0) return;
                    MaterialDialogs.createPairDialog(context, usbPairs)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public final void onSelection(MaterialDialog dialog, View view, int pos, CharSequence charSequence) {
                                    ParcelablePair pair = usbPairs.get(pos);
                                    final String name = pair.value;
                                    // pos is used directly as an index into usbPairs; only a pair
                                    // whose value contains JTM does anything, and any other choice
                                    // is ignored.
                                    if (name.contains("JTM")) {
                                        if (serialPort == null) {
                                            ToastUtils.showLong(getString(R.string.inclinometer_read_no_usb_device));
                                            return;
                                        }
                                        // readRequestCode is 2, the case onDialogResult reloads on.
                                        Intent intent = JtmInclinometerDataActivity
                                                .createIntent(context, currentRound,
                                                        serialPort);
                                        getActivity()
                                                .startActivityForResult(intent,
                                                        readRequestCode);
                                    }
                                }

                            }).show();
                } catch (Resources.NotFoundException e) {
                    Log2.logException(e);
                }
            }

        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final void onDialogResult(int requestCode, int result, Bundle data) {
        // Any non-OK result is dropped here, before the switch, so super.onDialogResult never sees
        // it either.
        if (Activity.RESULT_OK != result) {
            return;
        }
        switch (requestCode) {
            case 113:
                try {
                    // selectedEntry is set in confirmDelete and not cleared after deletion, so
                    // this only guards a confirmation that arrives without one.
                    if (selectedEntry == null) {
                        return;
                    }
                    dao.deleteByKey(selectedEntry.id);
                    finishLoading();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            // Code 2 (readRequestCode) and code 33 both just reload the list from the database.
            case readRequestCode:
            case 33:
                finishLoading();
                break;
            default:
                super.onDialogResult(requestCode, result, data);
                break;
        }
    }

    @Override
    public void onItemView(Object entry) {

    }

    @Override
    public void onItemChecked(Object data, int position) {

    }

    @Override
    public void onItemEdit(Object entry) {

    }

    @Override
    public void onItemUpload(Object entry) {

    }

    @Override
    public void onItemShare(Object entry) {

    }

    @Override
    public void onItemRefresh(Object entry) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Only an OK result for readRequestCode reloads; other codes are ignored here, without
        // calling super.
        switch (requestCode) {
            case readRequestCode:
                try {
                    finishLoading();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Registered on the first resume only and kept until onDestroy, so a permission reply
        // that arrives while the system prompt pauses this screen is still received.
        if (receiverRegistered) return;
        receiverRegistered = true;
        // listen for USB attach/detach and permission results
        UsbBroadcastReceiver receiver = usbReceiver;
        IntentFilter filter = new IntentFilter();
        // Accessory and device attach/detach actions are both included, plus two app-specific
        // permission actions.
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("com.soldelio.pocket.usbserial.USB_PERMISSION_ACCESSORY");
        filter.addAction("com.soldelio.pocket.usb.USB_PERMISSION_DEVICE");
        // Registered on UsbBroadcastReceiver's static context rather than the fragment's, so
        // unregistering must use that same context.
        UsbBroadcastReceiver.context.registerReceiver(receiver, filter);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        UsbBroadcastReceiver receiver = usbReceiver;
        // Pairs with the one-time registration in onResume, on the same static context.
        UsbBroadcastReceiver.context.unregisterReceiver(receiver);
    }
}
