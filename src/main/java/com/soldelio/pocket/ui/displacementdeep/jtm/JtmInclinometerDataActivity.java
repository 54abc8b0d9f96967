/*
 * Reads inclinometer points over a USB serial port, lists them for selection and saves the chosen
 * ones to the local database under the current route. Connect opens the port handed over by
 * createIntent and starts a SerialInputOutputManager whose listener receives the replies. Read
 * sends a count request; its reply fixes how many depths exist, and each depth is then requested
 * in turn, with the stage field telling the listener which reply it expects. Points whose checksum
 * keeps failing are set aside in pendingDepthIndexMap so Retry can request only those. The apply
 * menu item turns selected readings into entities and inserts or replaces them.
 */
package com.soldelio.pocket.ui.displacementdeep.jtm;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.inclinometer.InclinometerDataConverter;
import com.soldelio.pocket.core.inclinometer.JtmToEntityFunction;
import com.soldelio.pocket.database.greendao.dao.InclinometerDataDao;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.JtmInclinometerData;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.list.CheckListFragment;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.Handlers;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.ViewUtils2;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;
import com.google.common.io.BaseEncoding;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Click handlers run on the UI thread, and the serial listener posts its work there as well, so
 * stage, pointIndex, retryCount and the depth maps are read and written from that one thread.
 */
public class JtmInclinometerDataActivity extends DialogFragmentActivity {

    /**
     * Entity DAO taken from the app database in onCreate; apply uses it to query earlier rows and
     * to insert or replace the new ones.
     */
    InclinometerDataDao dataDao;

    /**
     * The fragment is handed the same pairs and selectedPairs lists by reference, so clearing or
     * filling those lists changes what the fragment shows once setupAdapter runs again.
     */
    CheckListFragment listFragment;

    /**
     * Parsed readings keyed by integer depth; the pair key is the same depth as text, which lets
     * apply find the reading behind each selected row.
     */
    Map<Integer, JtmReading> readingsByIndex;

    ArrayList<ParcelablePair> pairs;
    ArrayList<ParcelablePair> selectedPairs;

    /**
     * Time window built from the first valid reading of a read, and cleared again when a new read
     * starts; a later reading outside it ends the read.
     */
    Interval interval;

    protected MaterialDialog progressDialog;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.btn_connect)
    Button btnConnect;
    @BindView(R.id.btn_disconnect)
    Button btnDisconnect;

    @BindView(R.id.btn_read)
    Button btnRead;
    @BindView(R.id.btn_retry)
    Button btnRetry;

    @BindView(R.id.radio_history)
    RadioButton radioHistory;
    @BindView(R.id.radio_latest)
    RadioButton radioLatest;

    List<View> controls;

    ActionBar actionBar;

    /**
     * A single worker thread runs the SerialInputOutputManager loop, so only one manager reads the
     * port at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SerialInputOutputManager ioManager;

    /**
     * Depth to list index for the current pass, kept in insertion order so its key set gives the
     * request order.
     */
    LinkedHashMap<Double, Integer> depthIndexMap;
    /**
     * Depths that failed every retry, each mapped to the index it had in the first pass; Retry
     * copies these into depthIndexMap and re-requests them.
     */
    LinkedHashMap<Double, Integer> pendingDepthIndexMap;

    /**
     * Request order taken from depthIndexMap's keys; pointIndex walks through this list.
     */
    List<Double> depths;

    /**
     * Route passed in the intent extra; its name becomes the remark of saved readings and the key
     * for finding earlier rows.
     */
    private RouteDataRound routeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Everything in onCreate sits in one try block, so a failure part way through is only
            // logged and later fields stay unset.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_usbserial_read_data);
            ButterKnife.bind(this);

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

            // These controls need an open port; they start disabled because connected is false
            // until btn_connect succeeds.
            controls = Lists.newArrayList(btnDisconnect, radioHistory, radioLatest, btnRead);
            ButterKnife.apply(controls, ViewUtils2.ENABLED, connected);
            // Retry stays disabled until some depth has been set aside as pending.
            ButterKnife.apply(btnRetry, ViewUtils2.ENABLED, false);

            dataDao = PocketHub.getDatabase(this).inclinometerDataDao;

            // The same extra key is written by createIntent, which must be used to start this
            // screen.
            routeData = (RouteDataRound) getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");

            readingsByIndex = new HashMap<>();
            pairs = Lists.newArrayList();
            listFragment = new CheckListFragment();
            listFragment.showSelectBar = true;
            selectedPairs = Lists.newArrayList();
            listFragment.items = pairs;
            listFragment.selectedItems = selectedPairs;
            // commitAllowingStateLoss lets the commit go through even when instance state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).commitAllowingStateLoss();

            // Kept for btn_connect, which opens the device through this manager.
            usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(R.string.inclinometer_read_data);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The same dialog object is reused for every read, with its content text updated per
            // stage and point.
            progressDialog = MaterialDialogs.createInputDialog(this);
            // Overrides the field default of 1, so a point or the count request is resent up to
            // five times before the code moves on.
            maxRetries = 5;
            pendingDepthIndexMap = new LinkedHashMap<>();
            depthIndexMap = new LinkedHashMap<>();
            depths = Lists.newArrayList();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * UsbSerialPort is stored in a static field rather than the intent, so this must be called
     * before the activity starts, and the port stays shared by every instance of this screen.
     * NO_HISTORY drops the screen from the back stack once the user leaves it, and SINGLE_TOP
     * reuses an instance already on top.
     */
    public static Intent createIntent(Context context, RouteDataRound routeData, UsbSerialPort usbPort) {
        JtmInclinometerDataActivity.usbPort = usbPort;
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(JtmInclinometerDataActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeData).intent
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @OnClick(R.id.btn_connect)
    void btn_connect() {
        try {
            // The static port is null when the screen was not started through createIntent with a
            // port.
            if (usbPort == null) {
                ToastUtils.showLong(getString(R.string.inclinometer_read_no_usb_device));
                return;
            }

            if (usbPort.getDriver() == null || usbPort.getDriver().getDevice() == null) {
                ToastUtils.showLong(getString(R.string.inclinometer_read_driver_exception));
            } else {
                // openDevice gives null when the app lacks permission for the device, which is the
                // case handled just below.
                connection = usbManager.openDevice(usbPort.getDriver().getDevice());

                if (connection == null) {
                    ToastUtils.showLong(getString(R.string.inclinometer_read_usb_connect_exception));
                    return;
                }

                usbPort.open(connection);
                // The port is set to 115200 baud, 8 data bits, 1 stop bit and no parity, which the
                // sensor link must match.
                usbPort.setParameters(115200, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
                connected = true;
                btnConnect.setEnabled(false);
                ButterKnife.apply(controls, ViewUtils2.ENABLED, connected);

                // Any earlier manager is stopped first so that two loops never read the same port.
                if (ioManager != null) {
                    Log2.logFormatted("Stopping io manager ..");
                    ioManager.stop();
                    ioManager = null;
                }

                if (usbPort != null) {
                    Log2.logFormatted("Starting io manager ..");
                    ioManager = new SerialInputOutputManager(usbPort, serialListener);
                    // From here on, incoming bytes arrive in serialListener.onNewData on the
                    // executor thread.
                    executor.submit(ioManager);
                }
            }
        } catch (IOException e) {
            Log2.logException(e);

            // Deal with error.
            try {
                // Close is attempted whenever an IOException occurs, even when open never
                // succeeded; a failure to close is dropped.
                usbPort.close();
            } catch (IOException e1) {
                // Ignore.
            }
        }
    }

    @OnClick(R.id.btn_disconnect)
    void btn_disconnect() {
        // Only asks for confirmation; the port is closed in handleResult when the dialog returns
        // request code 77 with RESULT_OK.
        ConfirmDialog.show(this, 77, getString(R.string.confirm_prompt_title), getString(R.string.inclinometer_serial_close));
    }

    @OnClick(R.id.btn_read)
    void btn_read() {
        // Read needs both the static port and a successful connect.
        if (usbPort == null || !connected) {
            ToastUtils.showLong(R.string.inclinometer_serial_not_open);
            return;
        }

        try {
            // Clears the shared lists before a fresh read, both directly and through the
            // fragment's references to them.
            pairs.clear();
            selectedPairs.clear();
            if (listFragment.items != null) listFragment.items.clear();
            if (listFragment.selectedItems != null) listFragment.selectedItems.clear();
            retrying = false;
            ButterKnife.apply(btnRetry, ViewUtils2.ENABLED, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listFragment.setupAdapter();
                    progressDialog.setContent(R.string.inclinometer_read_start);
                    progressDialog.show();
                }
            });

            // The count request below is only sent when previousValue is -1 after this reset;
            // otherwise the click does nothing further.
            JtmReadState.reset();

            if (JtmReadState.previousValue == -1) {
                // A null interval makes the next valid reading define a new time window.
                interval = null;
                JtmReadState.connected = true;
                retryCount = 0;
                depthIndexMap.clear();
                pendingDepthIndexMap.clear();
                pointIndex = 0;
                insertPosition = 0;
                tvTips.setText("");
                sendGetNumCommand();
                // Watchdog for the count reply: after 4 s the stage is still "001" only when no
                // reply passed the marker check, because the success path clears it to "" and
                // sendReadCommand then sets "002". In that case the dialog is closed and the user
                // is asked to try again.
                Handlers.postDelayed(4000L, new Runnable() {
                    @Override
                    public void run() {
                        if (stage.equals("001")) {
                            progressDialog.dismiss();
                            ToastUtils.showLong(getString(R.string.inclinometer_read_exception_retry));
                            return;
                        }
                    }
                });

                return;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * History sets sequence to 3 and latest sets it to 1; sequence is the number of days before
     * the first reading that the accepted time window reaches back.
     */
    @OnClick(R.id.radio_history)
    void radio_history() {
        radioHistory.setChecked(true);
        JtmReadState.sequence = 3;
    }

    @OnClick(R.id.radio_latest)
    void radio_latest() {
        radioLatest.setChecked(true);
        JtmReadState.sequence = 1;
    }

    /**
     * Runs a second pass over only the pending depths: each keeps its first-pass index as its
     * insertPosition, so the recovered row can be put back where it belonged in the list.
     */
    @OnClick(R.id.btn_retry)
    void btn_retry() {
        depthIndexMap.clear();
        depths.clear();
        JtmReadState.connected = true;
        retrying = true;
        // Pending entries are not removed here; each leaves pendingDepthIndexMap only when its
        // point is read successfully.
        depthIndexMap.putAll(pendingDepthIndexMap);
        depths = Lists.newArrayList(depthIndexMap.keySet());
        pointIndex = 0;
        insertPosition = 0;
        retryCount = 0;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setContent(R.string.inclinometer_read_start);
                progressDialog.show();
            }
        });

        sendReadCommand();
    }

    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Reply state used by the listener: "001" waits for the count reply, "002" waits for a point
     * reply, and "" means the count reply was just handled.
     */
    String stage = "";

    // Asks the sensor for the number of points to read.
    private void sendGetNumCommand() {
        try {
            stage = "001";
            // The frame carries the command byte given as the first argument and two zero bytes of
            // payload.
            byte[] cmd = JtmFrameBuilder.buildFrame((byte) -15, new byte[2]);
            // readTimeout (2000 ms) is passed as the write timeout.
            usbPort.write(cmd, readTimeout);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setContent(R.string.inclinometer_get_num);
                }
            });
        } catch (Exception ignored) {
            Log2.logException(ignored);
        }
    }

    // Requests the reading of the point at the current index.
    private void sendReadCommand() {
        try {
            stage = "002";
            // Reads depths at pointIndex, so pointIndex must be below depths.size(); an
            // out-of-range index throws and is only logged, leaving no request sent.
            JtmReadState.lastDepth = depths.get(pointIndex);
            // insertPosition is the list index the depth had when the map was built, which the
            // retry pass uses to re-insert the row.
            insertPosition = depthIndexMap.get(JtmReadState.lastDepth);
            // The depth is cut to an int and sent big-endian in two bytes, for example depth 300
            // becomes 0x01 then 0x2C.
            byte[] cmd = JtmFrameBuilder.buildFrame((byte) -14, new byte[]{(byte) ((int) JtmReadState.lastDepth >> 8), (byte) JtmReadState.lastDepth});
            usbPort.write(cmd, readTimeout);
        } catch (Exception ignored) {
            Log2.logException(ignored);
        }
    }

    /**
     * Boxed Booleans; they are only assigned true or false here, so unboxing them never meets
     * null.
     */
    Boolean connected = false;
    Boolean retrying = false;
    /**
     * Counts consecutive checksum failures for the current request and is reset whenever a request
     * succeeds or a point is skipped.
     */
    int retryCount = 0;
    int maxRetries = 1;
    int readTimeout = 2000;
    int writeTimeout = 2000;

    /**
     * Each data chunk from the serial loop is handled on the UI thread after a 300 ms pause, and
     * dispatched by the current stage.
     */
    private final SerialInputOutputManager.Listener serialListener = new SerialInputOutputManager.Listener() {
        @Override
        public void onRunError(Exception e) {
            Log2.logException(e);
        }

        @Override
        public void onNewData(final byte[] bytes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SystemClock.sleep(300);

                        switch (stage) {
                            case "001": {
                                // A count reply must be longer than 11 bytes, with the expected
                                // reply code at index 2, before it is examined.
                                if (bytes == null) break;
                                if (bytes.length <= 11) break;

                                if (bytes[2] != -6) break;

                                try {
                                    // Checksum.verify is given the frame without its last four
                                    // bytes.
                                    if (!Checksum.verify(Arrays.copyOf(bytes, bytes.length - 4))) {
                                        try {
                                            retryCount++;

                                            // With maxRetries at 5 the count request is resent
                                            // five times; the sixth failure stops and closes the
                                            // progress dialog.
                                            if (retryCount <= maxRetries) {
                                                SystemClock.sleep(300);
                                                sendGetNumCommand();
                                            } else {
                                                ToastUtils.showLong(getString(R.string.inclinometer_get_num_retry));
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.dismiss();
                                                    }
                                                });
                                            }
                                        } catch (Exception ex) {
                                            Log2.logException(ex);
                                        }

                                        // A failed checksum ends handling of this chunk, so a bad
                                        // frame never updates previousValue or the depth map.
                                        return;
                                    }

                                    String hex = BaseEncoding.base16().withSeparator(" ", 2).lowerCase().encode(bytes, 0, bytes.length);
                                    // The frame must contain this marker sequence somewhere after
                                    // its first byte; the check is made on the spaced lower-case
                                    // hex text.
                                    if (hex.contains("f0 a5 5a 0f") && hex.indexOf("f0 a5 5a 0f") > 0) {
                                        // Bytes 3 to 6 form an unsigned big-endian value scaled by
                                        // 1e-7, for example 00 98 96 80 gives 10000000, or 1.0.
                                        JtmReadState.previousValue = (double) ((Checksum.toUnsigned(bytes[3]) << 24) + (Checksum.toUnsigned(bytes[4]) << 16) + (Checksum.toUnsigned(bytes[5]) << 8) + Checksum.toUnsigned(bytes[6])) / 1e7d;
                                        // Bytes 7 and 8 give the number of depths, big-endian; the
                                        // same value seeds lastDepth and scale.
                                        JtmReadState.lastDepth = JtmReadState.scale = (Checksum.toUnsigned(bytes[7]) << 8) + Checksum.toUnsigned(bytes[8]);

                                        // Counts down from scale, so a scale of 3 gives {3.0 to 0,
                                        // 2.0 to 1, 1.0 to 2} and depths becomes [3.0, 2.0, 1.0];
                                        // a scale of 0 leaves the map empty.
                                        for (int i = 0, key = Double.valueOf(JtmReadState.scale).intValue(); key > 0; i++, key--) {
                                            depthIndexMap.put((double) key, i);
                                        }

                                        depths = Lists.newArrayList(depthIndexMap.keySet());
                                        retryCount = 0;
                                        stage = "";
                                        // Starts the point loop at pointIndex 0, which btn_read
                                        // reset before the count request.
                                        sendReadCommand();
                                    }
                                } catch (Exception e) {
                                    Log2.logException(e);
                                }

                                break;
                            }
                            case "002": {
                                try {
                                    if (bytes == null) break;
                                    // A point reply must pass the same length test, with its own
                                    // reply code at index 2.
                                    if (bytes.length <= 11) break;

                                    if (bytes[2] != -5) break;

                                    if (!Checksum.verify(Arrays.copyOf(bytes, bytes.length - 4))) {
                                        try {
                                            retryCount++;

                                            // A failed point is resent while lastDepth is
                                            // positive; when lastDepth is 0 or less, completion is
                                            // reported instead of a resend.
                                            if (retryCount <= maxRetries) {
                                                if (JtmReadState.lastDepth > 0) {
                                                    sendReadCommand();
                                                } else {
                                                    ToastUtils.showLong(getString(R.string.inclinometer_read_complete));
                                                }
                                            } else {
                                                // After the last retry the depth is set aside with
                                                // its list index, the loop moves on to the next
                                                // depth, and Retry becomes available.
                                                pendingDepthIndexMap.put(JtmReadState.lastDepth, pointIndex);
                                                pointIndex++;
                                                retryCount = 0;
                                                sendReadCommand();
                                                btnRetry.setEnabled(true);
                                            }
                                        } catch (Exception ex) {
                                            Log2.logException(ex);
                                        }

                                        return;
                                    }

                                    // A good checksum clears the failure count before the reply is
                                    // parsed.
                                    retryCount = 0;

                                    String hex = BaseEncoding.base16().withSeparator(" ", 2).lowerCase().encode(bytes, 0, bytes.length);
                                    if (hex.contains("f0 a5 5a 0f") && hex.indexOf("f0 a5 5a 0f") > 0) {
                                        if (JtmReadState.lastDepth > 0) {
                                            // pointIndex advances before parsing, so even a
                                            // reading that turns out invalid moves the loop on to
                                            // the next depth.
                                            pointIndex++;

                                            Boolean shouldSave = true;
                                            JtmReading reading = new JtmReading(bytes);

                                            if (reading.valid) {
                                                try {
                                                    // Only the first valid reading of a read builds the
                                                    // window: from sequence days before its timestamp to
                                                    // one minute after it. For example, a first reading
                                                    // on day D at 10:00 with sequence 1 accepts readings
                                                    // from D-1 10:00 to D 10:01.
                                                    if (interval == null) {
                                                        DateTime now = new DateTime(reading.timestamp);
                                                        DateTime from = now.minusDays(JtmReadState.sequence);
                                                        DateTime to = now.plusMinutes(1);
                                                        interval = new Interval(from, to);
                                                    }

                                                    DateTime time = new DateTime(reading.timestamp);

                                                    if (interval == null) {
                                                        ToastUtils.showLong(R.string.inclinometer_read_out_of_time);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                progressDialog.dismiss();
                                                            }
                                                        });

                                                        return;
                                                    }

                                                    // A reading outside the window stops the loop by
                                                    // clearing JtmReadState.connected and reports
                                                    // completion, without adding the row.
                                                    if (!interval.contains(time)) {
                                                        JtmReadState.connected = false;
                                                        ToastUtils.showLong(getString(R.string.inclinometer_read_complete));
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                progressDialog.dismiss();
                                                            }
                                                        });
                                                        return;
                                                    }

                                                    final Integer depth = Double.valueOf(JtmReadState.lastDepth).intValue();
                                                    // The formatted text holds depth, device id and
                                                    // time, and serves as both the row label and the key
                                                    // for spotting duplicate replies.
                                                    final String pairValue = getString(R.string.inclinometer_item_name, depth, reading.deviceId, reading.timeText);

                                                    // 如果返回数据有重复的，保存最早的一条
                                                    if (Iterables.find(pairs, new Predicate<ParcelablePair>() {
                                                        @Override
                                                        public boolean apply(ParcelablePair parcelablePair) {
                                                            return parcelablePair.value.equals(pairValue);
                                                        }
                                                    }, null) == null) {
                                                        if (retrying) {
                                                            // In the retry pass the row goes back to its
                                                            // first-pass index when the list is long enough;
                                                            // otherwise it is appended at the end.
                                                            if (pairs.size() >= insertPosition) {
                                                                pairs.add(insertPosition, ParcelablePair.of(depth.toString(), pairValue));
                                                            } else {
                                                                pairs.add(ParcelablePair.of(depth.toString(), pairValue));
                                                            }
                                                            pendingDepthIndexMap.remove(JtmReadState.lastDepth);

                                                            // Once every pending depth has been recovered, the
                                                            // loop is marked finished.
                                                            if (pendingDepthIndexMap.size() == 0) {
                                                                JtmReadState.connected = false;
                                                                btnRetry.setEnabled(true);
                                                            }
                                                        } else {
                                                            pairs.add(ParcelablePair.of(depth.toString(), pairValue));
                                                        }

                                                        // Keyed by depth, so a later reading at the same
                                                        // depth with a different label replaces the one
                                                        // stored for it.
                                                        readingsByIndex.put(depth, reading);

                                                        // The fragment is pointed at the same lists again
                                                        // before its adapter is rebuilt.
                                                        listFragment.items = pairs;
                                                        listFragment.selectedItems = selectedPairs;

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                listFragment.setupAdapter();
                                                                // Tips show the total depth count, the rows
                                                                // collected so far and the depths still pending.
                                                                tvTips.setText(getString(R.string.inclinometer_tips, Double.valueOf(JtmReadState.scale).intValue(), pairs.size(), pendingDepthIndexMap.size()));
                                                            }
                                                        });
                                                    }
                                                } catch (Exception e) {
                                                    Log2.logException(e);
                                                }
                                            }

                                            // The next depth is requested only while indices
                                            // remain and no stop condition has cleared
                                            // JtmReadState.connected.
                                            if (pointIndex < depths.size() && JtmReadState.connected) {
                                                retryCount = 0;
                                                sendReadCommand();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.setContent(getString(R.string.inclinometer_read_to, Double.valueOf(JtmReadState.lastDepth).intValue()));
                                                    }
                                                });
                                                return;
                                            }

                                            // Reached when all depths have been requested or the
                                            // loop was stopped, and ends the read.
                                            JtmReadState.connected = false;
                                            ToastUtils.showLong(getString(R.string.inclinometer_read_complete));
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    Log2.logException(e);
                                    // Any other failure while handling a point reply stops the
                                    // loop and closes the progress dialog.
                                    JtmReadState.connected = false;
                                    ToastUtils.showLong(getString(R.string.inclinometer_read_exception));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                        }
                                    });
                                }

                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });
        }
    };


    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle data) {
        // Ignores cancelled dialogs, so declining the disconnect prompt leaves the port open.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // Request code 77 is the one btn_disconnect passes to ConfirmDialog.
            case 77:
                try {
                    if (usbPort != null && connected) {
                        usbPort.close();
                        connected = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnConnect.setEnabled(true);
                                // connected is false by now, so this disables every port-dependent
                                // control, while Connect is re-enabled.
                                ButterKnife.apply(controls, ViewUtils2.ENABLED, connected);
                            }
                        });
                    } else {
                        ToastUtils.showLong(getString(R.string.inclinometer_serial_not_open));
                    }
                } catch (IOException e) {
                    Log2.logException(e);
                }
                // Retry is disabled after any confirmed disconnect, whether or not a port was
                // open.
                ButterKnife.apply(btnRetry, ViewUtils2.ENABLED, false);

                break;
            default:
                super.handleResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_instrument_create, menu);
        // The apply item is forced visible and always shown in the action bar, since this menu
        // resource is shared with another screen.
        menu.findItem(R.id.m_apply).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            if (id == android.R.id.home) {
                onBackPressed();
                return true;
            }

            switch (id) {
                case R.id.m_apply:
                    try {
                        // Selections are read from the adapter, not from the selectedPairs field.
                        ArrayList<ParcelablePair> items = listFragment.adapter.getSelectedItems();
                        if (items.size() == 0) {
                            ToastUtils.showLong(R.string.select_please);
                            return true;
                        }

                        Date now = new Date();
                        List<JtmInclinometerData> results = Lists.newArrayListWithCapacity(items.size());
                        for (ParcelablePair pair : items) {
                            // A key that does not parse yields null, and then null for the lookup,
                            // so such rows and rows without a stored reading are skipped.
                            JtmReading i = readingsByIndex.get(com.google.common.primitives.Ints.tryParse(pair.key));
                            if (i == null) continue;

                            // Each saved reading gets a random name; the code field keeps the
                            // whole raw frame as upper-case hex.
                            String name = UUID.randomUUID().toString();
                            String code = BaseEncoding.base16().encode(i.rawFrame, 0, i.rawFrame.length);

                            JtmInclinometerData.Builder builder = JtmInclinometerData.builder();
                            builder.name = name;
                            builder.pointName = i.deviceId;
                            builder.deviceType = pair.value;
                            // endTime is the moment of saving, while startTime is the reading's
                            // own timestamp.
                            builder.endTime = now;
                            builder.startTime = i.timestamp;
                            builder.depth = i.depth;
                            builder.code = code;
                            builder.remark = routeData.name;

                            results.add(builder.build());
                        }

                        List<InclinometerData> entities = Lists.newArrayList(Lists.transform(results, new JtmToEntityFunction()));
                        // Earlier rows stored for the same route, used below to decide which new
                        // entities overwrite existing ones.
                        List<InclinometerData> previousResults = InclinometerDataConverter.queryByRouteOrdered(dataDao, routeData.name);

                        if (previousResults.size() > 0) {
                            for (final InclinometerData i : entities) {
                                // Iterables.find returns the first match in the queried order, or
                                // null when none matches.
                                final InclinometerData previousData = Iterables.find(previousResults, new Predicate<InclinometerData>() {
                                    @Override
                                    public boolean apply(InclinometerData inclinometerData) {
                                        return inclinometerData.stringFieldA.equals(i.stringFieldA) && inclinometerData.holeName.toUpperCase().contains("");
                                    }
                                }, null);

                                if (previousData != null) {
                                    // Reusing the id makes insertOrReplace overwrite that earlier
                                    // row instead of adding a new one.
                                    i.id = previousData.id;
                                }
                            }
                        }

                        // All entities are written in one transaction; a failure is logged and
                        // shown as a save error, and the screen then stays open.
                        dataDao.insertOrReplaceInTx(entities);
                        onBackPressed();
                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(getString(R.string.operate_save_lost));
                    }

                    return true;
            }

            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            Log2.logException(e);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Always reports RESULT_OK with an empty intent, whether the user saved or just went back.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends the read and closes the port it opened
        if (ioManager != null) {
            ioManager.stop();
            ioManager = null;
        }
        try {
            if (usbPort != null && connected) {
                usbPort.close();
                connected = false;
            }
        } catch (IOException e) {
            Log2.logException(e);
        }
        // The executor is shut down only after its manager has been stopped, so the worker thread
        // can end.
        executor.shutdown();
    }

    /**
     * Set by createIntent and kept across instances; it is never cleared here, only closed.
     */
    private static UsbSerialPort usbPort;
    UsbManager usbManager;
    UsbDeviceConnection connection;

    /**
     * Index into depths of the next point to request.
     */
    int pointIndex = 0;
    /**
     * List position where a recovered row is inserted during a retry pass.
     */
    int insertPosition = 0;
}
