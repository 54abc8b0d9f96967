/*
 * Debug screen that sends commands to an instrument over Bluetooth and appends parsed replies to a
 * text view. The data listener stores each reply's text and hex form in responseText and
 * responseCode and sets commandReady. Button handlers set currentCommand and send a command
 * string. The serial-number button also polls those fields on a repeating Handlers schedule until
 * a reply appears or a poll budget derived from the command's level runs out. blockReplyFor clears
 * commandReady, and a one-thread scheduler sets it back after a number of seconds. onCreate must
 * finish its Bluetooth setup before onStart, which either asks to enable the adapter or starts
 * listening.
 */
package com.soldelio.pocket.ui.instrument.leica;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.instrument.command.config.InstrumentTypeCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.station.command.measure.MeasureDistanceCommand;
import com.soldelio.instrument.station.command.measure.ReadModeCommand;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.spec.DeviceSpecHolder;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.DeviceList;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.pocket.util.Handlers;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LeicaCommandDebug extends DialogFragmentActivity {
    @BindView(R.id.textRead)
    TextView textRead;



    BluetoothManager bluetooth;
    Boolean commandReady = true;
    /**
     * Single-thread scheduler used only to reset commandReady. It is shut down in onDestroy.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);


    private LinkedBlockingQueue<DeviceSpecHolder> pendingResponses;

    InstrumentTypeCommand responseParser;
    private DistanceMeasureCommand surveyCommand;
    private DistanceMeasureCommand sessionCommand;
    private AngleDistanceCommand emptyCommand;

    ReadModeCommand prismCommand;
    private MeasureDistanceCommand setPrismCommand;
    private MeasureDistanceCommand setTapeCommand;
    String currentCommand;

    TotalStationRecord totalStationRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_leica_command_debug);    // 找到布局
            ButterKnife.bind(this);             // 绑定布局文件
            pendingResponses = new LinkedBlockingQueue<>(5);

            bluetooth = new BluetoothManager(this);
            // If Bluetooth is unavailable, setup stops here: no data listener, commands or record
            // are created. onStart returns early on the same check.
            if (!bluetooth.isAvailable()) {
                ToastUtils.showLong(R.string.bluetooth_not_available);
                return;
            }

            BluetoothBinder.bind(bluetooth, this);
            // The listener only overwrites the shared reply fields and the ready flag, and the
            // polling loops below read those fields to detect a reply.
            bluetooth.dataListener = new BluetoothManager.BluetoothDataListener() {
                @Override
                public void onDataReceived(final byte[] data, String text) {
                    Log2.debugMessage(text + "\n");
                    String hexReceived = ByteUtils.toHexString(data);
                    responseText = text;
                    responseCode = hexReceived;
                    commandReady = true;
                }
            };
            responseParser = new InstrumentTypeCommand();
            surveyCommand = new DistanceMeasureCommand(1);
            sessionCommand = new DistanceMeasureCommand(3);
            emptyCommand = new AngleDistanceCommand();
            prismCommand = new ReadModeCommand();
            setPrismCommand = new MeasureDistanceCommand();
            setTapeCommand = new MeasureDistanceCommand(PrismType.Tape);
            totalStationRecord = new TotalStationRecord();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!bluetooth.isAvailable()) {
            return;
        }
        if (!bluetooth.adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 385);
        } else if (!bluetooth.isConnected()) {
            bluetooth.initialize();
            bluetooth.startListening();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is closed first, and then shutdownNow drops any pending commandReady resets.
        bluetooth.close();
        scheduler.shutdownNow();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sokkia_command_debug, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * When connected, the button disconnects. Otherwise it opens DeviceList with code 384, and
     * onActivityResult passes that result to connectTo.
     */
    @OnClick(R.id.pon)
    void ponClick() {
        // state 3: connected
        if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
            bluetooth.disconnect();
        } else {
            startActivityForResult(new Intent(getApplicationContext(), DeviceList.class), 384);
        }
    }


    /**
     * Reset to null before a send, so a non-null value means a reply has arrived since then.
     */
    String responseText;
    String responseCode;
    long lastEventTime = 0;

    @OnClick(R.id.btn_serial_no)
    void btn_serial_no() {
        // Clears any earlier reply so the poll below waits for one that arrives after this send.
        responseText = null;
        responseCode = null;
        currentCommand = responseParser.code;
        // In String.format, "%%" produces a literal percent sign, so the line sent is "%R1Q,"
        // followed by the command's code and CR LF.
        bluetooth.send(String.format("%%R1Q,%s\r\n",responseParser.code));

        pollCount = 0;
        // Poll budget: level 2 gives 2 * 1000 / 200 = 10. Each empty poll adds one, and the loop
        // cancels once pollCount exceeds the budget, which is on the twelfth run.
        maxPolls = responseParser.level * 1000 / 200;
        Handlers.schedule(500, 200, ()-> {
            if (pollCount > maxPolls) {
                Handlers.cancel();
                pollCount = 0;
            } else {
                if (responseText == null || responseCode == null
                        || !currentCommand.equals(responseParser.code)) {
                    pollCount++;
                } else {
                    // reply fields: ...,status,id:code,type
                    InstrumentTypeCommand parsed = responseParser;
                    String reply = responseText;
                    parsed.rawResponse = reply;
                    if (reply == null) {
                        parsed.errorMessage = "\u5bf9\u8c61\u8f6c\u6362\u9519\u8bef";
                        parsed.success = Boolean.FALSE;
                    } else {
                        parsed.code = parsed.code;
                        // Only a reply with exactly four comma fields is parsed, and any other
                        // count marks the parse as failed. If the id part does not split into
                        // exactly two pieces on the colon, replyId and replyCode keep their
                        // previous values.
                        String[] parts = reply.split(",");
                        if (parts.length == 4) {
                            parsed.replyStatus = parts[1];
                            String[] idAndCode = parts[2].split(":");
                            if (idAndCode.length == 2) {
                                parsed.replyId = idAndCode[0];
                                parsed.replyCode = idAndCode[1];
                            }
                            parsed.instrumentType = parts[3];
                        } else {
                            parsed.errorMessage = "\u63a5\u6536\u6d88\u606f\u4e3aNull";
                            parsed.success = Boolean.FALSE;
                        }
                    }
                    responseParser = parsed;

                    Handlers.post(() -> textRead.append(responseParser.instrumentType + "\n"));//在主线程更新View 适用于任何线程。handler只适用于工作线程更新在UI线程
                    // Cancels the first poll once its reply has been shown.
                    Handlers.cancel();
                    //持续接收控制
                    responseText = null;
                    responseCode = null;

                    // 持续接收代码如下
                    responseText = null;
                    responseCode = null;
                    // Chains a read-mode query after the type reply. It follows the same pattern:
                    // clear the reply, hold commandReady for the command's level, send, then poll
                    // with a fresh budget from prismCommand.level.
                    currentCommand = prismCommand.code;
                    blockReplyFor(prismCommand.level);
                    bluetooth.send(prismCommand.buildCommand());

                    pollCount = 0;
                    maxPolls = prismCommand.level * 1000 / 200;
                    Handlers.schedule(500, 200, ()-> {
                        try {
                            if (pollCount > maxPolls) {
                                Handlers.cancel();
                                pollCount = 0;
                            } else {
                                if (responseText == null || responseCode == null
                                        || !currentCommand.equals(prismCommand.code)) {
                                    pollCount++;
                                } else {
                                    // A CommandException from parse is printed and cancels the
                                    // schedule.
                                    prismCommand = prismCommand.parse(responseText);
                                    Handlers.post(() -> textRead.append(prismCommand.mode + "\n"));//在主线程更新View 适用于任何线程。handler只适用于工作线程更新在UI线程
                                    Handlers.cancel();
                                }
                            }
                        } catch (CommandException ex) {
                            ex.printStackTrace();
                            Handlers.cancel();
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.btn_survey)
    void btn_survey() {
        // The buttons from here on send without polling. Their replies only update the reply
        // fields through the data listener and are not parsed or shown.
        currentCommand = surveyCommand.code;
        blockReplyFor(surveyCommand.level);
        bluetooth.send(surveyCommand.toCommand());
    }

    @OnClick(R.id.btn_get_prism)
    void btn_get_prism() {
        currentCommand = prismCommand.code;
        blockReplyFor(prismCommand.level);
        bluetooth.send(prismCommand.buildCommand());
    }

    @OnClick(R.id.btn_set_prism)
    void btn_set_prism() {
        currentCommand = setPrismCommand.code;
        blockReplyFor(setPrismCommand.level);
        bluetooth.send(setPrismCommand.buildCommand());
    }

    @OnClick(R.id.btn_set_tape)
    void btn_set_tape() {
        currentCommand = setTapeCommand.code;
        blockReplyFor(setTapeCommand.level);
        bluetooth.send(setTapeCommand.buildCommand());
    }

    @OnClick(R.id.clear)
    void clear() {
        textRead.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 384) {
            if (resultCode == Activity.RESULT_OK) {
                // The OK result from DeviceList is passed to the manager to connect.
                bluetooth.connectTo(data);
            }
        } else if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK) {
                bluetooth.initialize();
                bluetooth.startListening();
            } else {
                Toast.makeText(getApplicationContext(), "Bluetooth was not enabled.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * The duration is in seconds. Each call schedules its own reset, so overlapping calls end at
     * the earliest expiry: blockReplyFor(5) followed two seconds later by blockReplyFor(1) sets
     * commandReady true at three seconds.
     */
    private void blockReplyFor(int duration) {
        commandReady = false;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                commandReady = true;
            }
        }, duration, TimeUnit.SECONDS);
    }

    /**
     * Shared by both polling loops, and each loop resets them before it is scheduled.
     */
    int pollCount = 0;
    int maxPolls = 1;
    DeviceSpecHolder lastResponse = null;

}
