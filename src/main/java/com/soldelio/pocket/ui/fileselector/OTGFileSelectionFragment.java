/*
 * Lets the user pick a data file from a USB OTG flash drive and copies it into the app's external
 * cache, so the hosting activity receives a local File. initData finds an attached USB device and
 * either opens it as mass storage or asks for permission; usbReceiver, registered between onResume
 * and onPause, handles the permission reply, detach and attach. loadRootDirectory lists the root
 * of the first partition, and showFileList keeps only files with supported extensions. ok copies
 * the first checked file with CopyFileTask, then returns it through setResult and finishes the
 * activity. massStorageDevice is shared state; closeMassStorageDevice releases it before a
 * replacement is opened and on destroy.
 */
package com.soldelio.pocket.ui.fileselector;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.file.FileNameUtils;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.util.ViewUtils;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for picking files from a USB OTG storage device.
 */
public class OTGFileSelectionFragment extends TitleBackFragment {
    /**
     * Must stay sorted ascending and upper case, because showFileList upper-cases each extension
     * and finds it with Arrays.binarySearch; an entry out of order could be missed.
     */
    private static final String[] SUPPORTED_EXTENSIONS = {"DAT", "TPT", "XLS", "XLSX"};
    @BindView(R.id.folderPath)
    TextView folderPath;
    @BindView(R.id.directorySelectionList)
    ListView directorySelectionList;
    @BindView(R.id.cancel)
    ImageButton cancel;
    @BindView(R.id.ok)
    ImageButton ok;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.btn_home_file)
    Button btnHomeFile;
    @BindView(R.id.btn_usb_file)
    Button btnUsbFile;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    /**
     * Rebuilt on each ok click from the checked rows.
     */
    List<UsbFile> selectedFiles;
    /**
     * After showFileList this holds only the listed rows, in list order, so checked position i
     * maps to fileList.get(i).
     */
    List<UsbFile> fileList;
    /**
     * The local copy handed back in the result intent.
     */
    ArrayList<File> copiedFiles;
    private UsbManager usbManager;
    private UsbDevice usbDevice;
    private PendingIntent permissionIntent;
    private List<UsbDevice> deviceList;
    private UsbMassStorageDevice massStorageDevice;
    /**
     * External cache directory plus "/otg_usb"; copies are written here.
     */
    private String cacheDir;
    /**
     * Sorts directories before files and compares names case-insensitively within each group;
     * folder "b", file "A.dat" and folder "a" sort as a, b, A.dat.
     */
    public static Comparator<UsbFile> fileComparator = new Comparator<UsbFile>() {
        @Override
        public int compare(UsbFile t0, UsbFile t1) {
            if (t0.isDirectory()) {
                return t1.isDirectory() ? t0.getName().compareToIgnoreCase(t1.getName())
                        : -1;
            } else {
                return t1.isDirectory() ? 1 : t0.getName().compareToIgnoreCase(t1.getName());
            }
        }
    };

    @Override
    public int loadData() {
        return R.layout.fragment_otg_file_selection;
    }
    /**
     * Reacts to the permission reply, device detach and device attach; it relies on usbManager and
     * usbDevice having been set by initViews and refreshUsbDevice.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // This action string equals the one in permissionIntent, so this branch receives the
            // answer to requestPermission.
            if (action.equals("com.android.example.USB_PERMISSION")) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    try {
                        if (usbManager.hasPermission(usbDevice)) {
                            Log2.debugMessage("got permission!");
                        }
                        UsbMassStorageDevice[] usbMassStorageDevices = UsbMassStorageDevice.getMassStorageDevices(getActivity());
                        closeMassStorageDevice();
                        // Any open device is closed before the first mass-storage device replaces
                        // it; if none is found, indexing [0] throws and the catch only logs it.
                        massStorageDevice = usbMassStorageDevices[0];
                        loadRootDirectory();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                usbDevice = null;
                closeMassStorageDevice();
                // Detach clears the device, releases the mass-storage handle and posts event code
                // 45, the same code as the home button.
                EventPoster.postCode(45);
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                // refreshUsbDevice blocks for one second before reading the device list.
                refreshUsbDevice();

            }
        }
    };

    @OnClick(R.id.btn_home_file)
    void btn_home_file() {
       EventPoster.postCode(45);
    }

    @Override
    public void initArguments(Bundle args) {
        super.initArguments(args);
    }

    @Override
    public void initViews(View root) {

        try {
            super.initViews(root);
            deviceList = Lists.newArrayList();
            // The intent action must match the one filtered in onResume and checked in
            // usbReceiver, or the permission reply is never seen.
            permissionIntent = PendingIntent.getBroadcast(getContext(), 120, new Intent("com.android.example.USB_PERMISSION"), 0);
            usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
            // If any step here throws, the remaining steps are skipped and the failure is only
            // logged.
            cacheDir = getContext().getExternalCacheDir().getAbsolutePath() + "/otg_usb";
            empty.setText(getString(R.string.no_attachments));
            ViewUtils.initButtonGroup(new Button[]{btnHomeFile, btnUsbFile});
            // The USB button starts disabled within the button group.
            btnUsbFile.setEnabled(false);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void initData() {
        super.initData();
        refreshUsbDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("com.android.example.USB_PERMISSION");
        // The receiver is registered only while resumed. A permission reply that arrives while
        // paused is picked up by the check below.
        getActivity().registerReceiver(usbReceiver, filter);
        // Opens the device only when none is open and permission is already held, so repeated
        // resumes do not reopen it.
        if (massStorageDevice == null && usbDevice != null && usbManager != null && usbManager.hasPermission(usbDevice)) {
            UsbMassStorageDevice[] usbMassStorageDevices = UsbMassStorageDevice.getMassStorageDevices(getActivity());
            massStorageDevice = usbMassStorageDevices.length > 0 ? usbMassStorageDevices[0] : null;
            loadRootDirectory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        getActivity().unregisterReceiver(usbReceiver);
    }

    @Override
    public void onDestroy() {
        // Releases the USB handle before the fragment goes away.
        closeMassStorageDevice();
        super.onDestroy();
    }

    /**
     * Close errors are logged, and the field is cleared regardless, so later code treats the
     * device as absent.
     */
    private void closeMassStorageDevice() {
        if (massStorageDevice != null) {
            try {
                massStorageDevice.close();
            } catch (Exception e) {
                Log2.logException(e);
            }
            massStorageDevice = null;
        }
    }

    private void refreshUsbDevice() {
        // Blocks the calling thread for one second before querying the device list.
        SystemClock.sleep(1000);
        if (usbManager != null) {
            HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
            deviceList.clear();
            if (!usbDeviceList.isEmpty()) {
                // Takes whichever device the map's iterator yields first; with an empty map
                // usbDevice keeps its previous value. deviceList is cleared but not refilled here.
                usbDevice = usbDeviceList.values().iterator().next();
            }
        }
        if (usbDevice != null && usbManager != null) {
            if (usbManager.hasPermission(usbDevice)) {
                UsbMassStorageDevice[] usbMassStorageDevices = UsbMassStorageDevice.getMassStorageDevices(getActivity());
                closeMassStorageDevice();
                massStorageDevice = usbMassStorageDevices.length > 0 ? usbMassStorageDevices[0] : null;
                loadRootDirectory();
            } else {
                // The user's answer arrives as the broadcast handled by usbReceiver, which then
                // opens the device.
                usbManager.requestPermission(usbDevice, permissionIntent);
            }
        } else {
            // With no device, the prompt is built from three concatenated strings and the empty
            // view is shown.
            folderPath.setText(getString(R.string.please)+getString(R.string.insert)+getString(R.string.flash_disk));
            empty.setVisibility(View.VISIBLE);
        }
    }

    private void loadRootDirectory() {
        try {
            if (massStorageDevice != null) {
                // init runs before the partitions are read.
                massStorageDevice.init();
                // With no partitions, a dialog reports the drive as unrecognised and the list is
                // left as it was.
                if (massStorageDevice.getPartitions().size() == 0) {
                    String message = getString(R.string.flash_disk)+getString(R.string.can_not)+getString(R.string.recognition);
                    ConfirmDangerDialog.show(getActivity(),-1, getString(R.string.confirm_prompt_title), message);
                    return;
                }
                FileSystem fileSystem = massStorageDevice.getPartitions().get(0).getFileSystem();
                UsbFile root = fileSystem.getRootDirectory();
                folderPath.setText(R.string.usb_path);
                // Arrays.asList gives a fixed-size list backed by the array; sorting it in
                // showFileList works because sort only replaces elements.
                fileList = Arrays.asList(root.listFiles());
                showFileList(fileList);
            }
        } catch (IOException e) {
            Log2.logException(e);
        }
    }

    /**
     * The parameter shadows the field: the input is sorted, and the field is then replaced by a
     * new list of files with supported extensions only. Folder "d" with files "c.txt", "B.DAT" and
     * "a.xls" sorts as d, a.xls, B.DAT, c.txt and is filtered to a.xls, B.DAT.
     */
    private void showFileList(List<UsbFile> fileList) {
        Collections.sort(fileList, fileComparator);
        this.fileList = Lists.newArrayList();

        for (UsbFile file : fileList) {
            if (!file.isDirectory()) {
                String ext = FileUtils.getExtension(file.getName());
                if (Arrays.binarySearch(SUPPORTED_EXTENSIONS, ext.toUpperCase()) >= 0) {
                    this.fileList.add(file);
                }
            }
        }
        UsbFileAdapter usbFileAdapter = new UsbFileAdapter(getActivity(), this.fileList);
        // With nothing to show, the empty text replaces the list view.
        if(this.fileList.size()==0){
            empty.setVisibility(View.VISIBLE);
            directorySelectionList.setVisibility(View.GONE);
        }else {
            // The multiple-choice wrapper makes rows checkable; ok reads the checks through
            // isItemChecked.
            com.multichoice.list.adapter.MultipleChoiceAdapter extraMultipleChoiceAdapter = new com.multichoice.list.adapter.MultipleChoiceAdapter();
            extraMultipleChoiceAdapter.setAdapter(usbFileAdapter);
            directorySelectionList.setAdapter(extraMultipleChoiceAdapter);
            empty.setVisibility(View.GONE);
            directorySelectionList.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.cancel)
    void cancel() {
        getActivity().finish();
    }

    @OnClick(R.id.ok)
    void ok() {
        try {
            Log2.debugMessage("Upload clicked, finishing activity");
            selectedFiles = Lists.newArrayList();

            // Positions map one-to-one onto fileList because the list shows exactly that list.
            for (int i = 0; i < directorySelectionList.getCount(); i++) {
                if (directorySelectionList.isItemChecked(i)) {
                    selectedFiles.add(fileList.get(i));
                }
            }

            if (selectedFiles.isEmpty()) {
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.files));
                Log2.debugMessage("Nada seleccionado");
                return;
            } else {
                // Only the first checked file is copied, even when several are checked.
                UsbFile usbFile = selectedFiles.get(0);
                // copy from usb here
                File dst;
                if (!FileUtils.exists(cacheDir)) {
                    FileUtils.createDir(cacheDir);
                }

                dst = new File(cacheDir + File.separator + usbFile.getName());

                // If an older copy exists and cannot be deleted, a unique suffix goes before the
                // extension, so "data.xls" becomes "data" plus the suffix plus ".xls".
                if (dst.exists() && !dst.delete()) {
                    // the old file cannot be removed, so the destination file gets another name
                    String ext = FileNameUtils.EXTENSION_SEPARATOR + FileNameUtils.getExtension(usbFile.getName());
                    String nameBase = usbFile.getName().substring(0, usbFile.getName().length() - ext.length());
                    dst = new File(cacheDir + File.separator + nameBase + FileNameUtils.uniqueSuffix() + ext);
                }

                // The result list is set before the copy starts and is read back in onSuccess.
                copiedFiles = Lists.newArrayList(dst);
                CopyFileTask copyFileTask = new CopyFileTask(getContext(), selectedFiles.get(0), dst) {

                    @Override
                    public void onSuccess(Object data) throws Exception {
                        Boolean result = (Boolean) data;
                        super.onSuccess(result);
                        if (result) {
                            Intent intent = OTGFileSelectionFragment.this.getIntent();
                            intent.putExtra("19", OTGFileSelectionFragment.this.copiedFiles);
                            OTGFileSelectionFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                            OTGFileSelectionFragment.this.getActivity().finish();
                        } else {
                            ToastUtils.showLong(R.string.operate_copy_lost);
                        }
                    }

                    @Override
                    public void onError(Exception e) throws RuntimeException {
                        // The base handling runs first, then the exception is logged.
                        super.onError(e);
                        Log2.logException(e);
                    }
                };
                // ok returns at once; the outcome arrives later in onSuccess or onError.
                copyFileTask.execute();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

}
