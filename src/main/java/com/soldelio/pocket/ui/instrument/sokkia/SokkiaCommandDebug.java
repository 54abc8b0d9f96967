/*
 * Drives a Sokkia total station over Bluetooth from a debug screen. Each button builds or reuses a
 * command object, records its text in pendingCommand, locks further commands for a number of
 * seconds taken from the command, and sends it. Replies arrive through the data listener set in
 * onCreate, which echoes them to textRead and routes each one to the branch whose command text
 * equals pendingCommand, where values are parsed or a toast is shown. The click handlers, the
 * single-thread scheduler that releases each lock, and the reply handler, which can release it
 * early, all share the commandReady flag. A no-prism distance reading is saved in
 * totalStationRecord so the reverse-face rotation can later aim back at it.
 */
package com.soldelio.pocket.ui.instrument.sokkia;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.instrument.model.ReflectorType;
import com.soldelio.instrument.model.ResponseParser;
import com.soldelio.measure.config.SlopeDistanceConfig;
import com.soldelio.measure.config.StopAngleConfig;
import com.soldelio.e.b.b.distance.AngleDistanceOutputCommand;
import com.soldelio.e.b.b.distance.DistanceOutputWithoutPrismSearchCommand;
import com.soldelio.e.b.b.distance.ReflectorTypeQueryCommand;
import com.soldelio.e.b.b.distance.StopDataOutputCommand;
import com.soldelio.e.b.b.reflector.ReflectorTypeSetCommand;
import com.soldelio.e.b.b.rotation.PowerOffCommand;
import com.soldelio.e.b.b.rotation.PowerOnCommand;
import com.soldelio.e.b.b.rotation.RotateByCommand;
import com.soldelio.e.b.b.rotation.RotateToCommand;
import com.soldelio.e.b.b.settings.RepeatCoarseDistanceMode;
import com.soldelio.e.b.b.settings.RepeatPreciseDistanceMode;
import com.soldelio.e.b.b.settings.ScreenOffCommand;
import com.soldelio.e.b.b.settings.ScreenOnCommand;
import com.soldelio.e.b.b.settings.SetHorizontalAngleLeftCommand;
import com.soldelio.e.b.b.settings.SetHorizontalAngleRightCommand;
import com.soldelio.e.b.b.settings.SetHorizontalAngleZeroCommand;
import com.soldelio.e.b.b.settings.SingleCoarseDistanceMode;
import com.soldelio.e.b.b.settings.SinglePreciseDistanceMode;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.Record;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.DeviceList;
import com.soldelio.pocket.util.ByteUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 索佳全站仪指令调试界面
 * <p>
 */
public class SokkiaCommandDebug extends AppCompatActivity {

    @BindView(R.id.btn_next)
    Button buttonBlue;
    /**
     * Created in onCreate and used by every handler to send; onStart connects it and onDestroy
     * releases it.
     */
    BluetoothManager bluetooth;
    PowerOnCommand powerOn;

    @BindView(R.id.btn_clear)
    Button buttonClear;

    @BindView(R.id.btn_prism)
    Button buttonPrism;
    @BindView(R.id.btn_sheet)
    Button buttonSheet;

    @BindView(R.id.btn_fine_s)
    Button buttonFineS;
    @BindView(R.id.btn_fine_r)
    Button buttonFineR;

    @BindView(R.id.btn_rapid_s)
    Button buttonRapidS;
    @BindView(R.id.btn_rapid_r)
    Button buttonRapidR;

    @BindView(R.id.btn_hor_0)
    Button buttonHor0;
    @BindView(R.id.btn_hor_left)
    Button buttonHorLeft;
    @BindView(R.id.btn_hor_right)
    Button buttonHorRight;

    /**
     * Text of the last command sent. The reply handler compares it with each command's text to
     * decide how to read an incoming message, so each handler sets it before sending.
     */
    private String pendingCommand;
    PowerOffCommand powerOff;
    @BindView(R.id.btn_poff)
    Button buttonPoff;
    /**
     * Volatile because it is written from the scheduler thread and the Bluetooth reply callback as
     * well as from click handlers; false means a command is still in flight.
     */
    volatile Boolean commandReady = true;
    @BindView(R.id.btn_pon)
    Button buttonPon;
    /**
     * Handle for the power-on resend loop, which the loop cancels from inside itself once it has
     * sent enough times.
     */
    private ScheduledFuture<?> pollFuture;
    /**
     * One thread runs every lock-release timer started by lockCommandFor; onDestroy shuts it down,
     * which drops any pending release.
     */
    private final ScheduledExecutorService scheduler
            = Executors.newScheduledThreadPool(1);
    /**
     * Counts power-on sends and is shared between ponClick and its poller thread.
     */
    private int pollCount = 0;
    @BindView(R.id.textRead)
    TextView textRead;
    ReflectorTypeQueryCommand reflectorTypeQuery;
    ReflectorTypeSetCommand reflectorTypeSet;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sokkia_command_debug);
            ButterKnife.bind(this);

            bluetooth = new BluetoothManager(this);
            // Returning here leaves the reply listener unset and every command field created below
            // still null.
            if (!bluetooth.isAvailable()) {
                ToastUtils.showLong(R.string.bluetooth_not_available);
                return;
            }
            BluetoothBinder.bind(bluetooth,this);

            // Every reply from the instrument arrives here. The raw bytes are turned into hex for
            // prefix checks, while the decoded message is shown and logged. Branches are tried in
            // order, and only the first one whose command text equals pendingCommand runs.
            bluetooth.dataListener = new BluetoothManager.BluetoothDataListener() {
                @Override
                public void onData(byte[] data, String message) {
                    textRead.append(message + "\n");
                    Log2.debugMessage(message + "\n");
                    String hex = ByteUtils.toHexString(data);
                    try{
                        // Power-on replies: a reply whose hex starts with 06 or 15 goes to
                        // ResponseParser along with the command, the exact text tested next only
                        // shows a toast, and any other reply is ignored without changing any
                        // state.
                        if(powerOn != null && pendingCommand.equals(powerOn.text)) {
                            if (hex.startsWith("06") || hex.startsWith("15")) {
                                powerOn.detail = message;
                                ResponseParser.parseResponse(hex, message, powerOn);
                            } else if (message.equals("! PWON")) {
                                ToastUtils.showLong("已开机");
                            } else {
                                return;
                            }


                        }else if(powerOff != null && pendingCommand.equals(powerOff.text)){
                            // Power-off follows the same pattern as power-on, with its own
                            // confirmation text.
                            if (hex.startsWith("06") || hex.startsWith("15")) {
                                powerOff.detail = message;
                                ResponseParser.parseResponse(hex, message, powerOff);
                            }else if (message.equals("! BOFF")) {
                                ToastUtils.showLong("已关机");
                            } else {
                                return;
                            }


                        }else if(reflectorTypeQuery != null && pendingCommand.equals(reflectorTypeQuery.text)){


                            // The raw reply is stored as detail before any check, so it is kept
                            // even when parsing fails.
                            reflectorTypeQuery.detail = message;
                            if (message == null){
                                reflectorTypeQuery.success = false;
                                reflectorTypeQuery.errorMessage = "接收消息为Null";

                            }else if (hex.startsWith("15")) {
                                reflectorTypeQuery.success = false;
                                reflectorTypeQuery.value="确认失败回应";
                            }else {

                                reflectorTypeQuery.text = reflectorTypeQuery.text;
                                // The second space-separated token holds three comma-separated
                                // fields. For a message "Q ABC,1.5,2", typeName becomes "ABC",
                                // typeValue 1.5 and typeIndex 2. A reply with fewer fields throws
                                // and ends in the catch below.
                                String x = message.split(" ")[1];
                                String[] xs = x.split(",");
                                reflectorTypeQuery.typeName = xs[0];
                                reflectorTypeQuery.typeValue = Double.parseDouble(xs[1]);
                                reflectorTypeQuery.typeIndex = Integer.parseInt(xs[2]);
                            }

                            reflectorTypeQuery = reflectorTypeQuery;
                            if(reflectorTypeQuery == null){
                                ToastUtils.showLong(SokkiaCommandDebug.this.getString(R.string.station_reflector_enquiry));
                            }


                        }else if(screenOff != null && pendingCommand.equals(screenOff.text)){
                            // Only a reply whose bytes start with hex "4F4B" counts as done; any
                            // other reply is ignored.
                            if (hex.startsWith("4F4B")) {
                                ToastUtils.showLong("关灯");
                            } else {
                                return;
                            }

                        }else if(screenOn != null && pendingCommand.equals(screenOn.text)){
                            // Screen-on and reflector-set replies use the same hex prefix test as
                            // screen-off, and any non-matching reply is ignored.
                            if(hex.startsWith("4F4B")){
                                ToastUtils.showLong("开灯");
                            }else{
                                return;
                            }


                        }else if(reflectorTypeSet != null && pendingCommand.equals(reflectorTypeSet.text)){
                            if (hex.startsWith("4F4B")) {
                                ToastUtils.showLong("反射器设置成功");
                            } else {
                                return;
                            }

                        }else if(angleDistanceOutput !=null & pendingCommand.equals(angleDistanceOutput.text)){

                            angleDistanceOutput.detail = message;
                            if (message == null){
                                angleDistanceOutput.success = false;
                                angleDistanceOutput.errorMessage = "接收消息为Null";

                            }else if (hex.startsWith("15")) {
                                angleDistanceOutput.success = false;
                                angleDistanceOutput.value="确认失败回应";
                            }else {

                                angleDistanceOutput.text = angleDistanceOutput.text;
                                // Same layout as the reflector query, but with four fields: point
                                // id, point index, an angle read by CoordUtil.parseDms, and a
                                // distance field.
                                String x = message.split(" ")[1];
                                String[] xs = x.split(",");
                                angleDistanceOutput.pointId = xs[0];
                                angleDistanceOutput.pointIndex = Integer.parseInt(xs[1]);
                                angleDistanceOutput.angleValue = CoordUtil.parseDms(xs[2]);

                                // A distance field that contains E marks the reading as failed and
                                // is kept as the error message instead of being parsed.
                                if (xs[3].contains("E")){
                                    angleDistanceOutput.success = false;
                                    angleDistanceOutput.errorMessage=xs[3];
                                }else{
                                    angleDistanceOutput.distanceValue = CoordUtil.parseDmsFraction(xs[3]);
                                }



                            }




                            angleDistanceOutput = angleDistanceOutput;
                            if(angleDistanceOutput!=null && angleDistanceOutput.success){
                                // Only successful readings show the angle, rounded to four
                                // decimals by the format string.
                                ToastUtils.showLong(String.format("%.4f",angleDistanceOutput.angleValue));
                            }

                        }else if(rotateTo != null && pendingCommand.equals(rotateTo.text)){

                            if(message.equals("!POWN")){

                            }

                        }else if(rotateBy != null && pendingCommand.equals(rotateBy.text)){


                        }else if(distanceOutputNoPrism!=null && pendingCommand.equals(distanceOutputNoPrism.text)){
                            // The field takes whatever object parseResponse returns, and later
                            // clicks and the success check below use that object.
                            distanceOutputNoPrism = distanceOutputNoPrism.parseResponse(hex,message);
                            if (distanceOutputNoPrism.success){

                                //手工选择 盘左盘右
                                Record record = new Record();
                                // The face is fixed to Left here. The reading is saved as
                                // lastRecord, which rotateToTargetClick needs before it can aim.
                                record.type = FaceState.Left;

                                record.slopeDistance = distanceOutputNoPrism.slopeDistance;
                                record.horizontalAngle = distanceOutputNoPrism.horizontalAngle;
                                record.verticalAngle = distanceOutputNoPrism.verticalAngle;

                                totalStationRecord.lastRecord = record;

                                //测距完成之后，恢复命令状态
                                pendingCommand = stopDataOutput.text;
                                bluetooth.send(stopDataOutput.encode());
                                commandReady = true;
                                ToastUtils.showLong(String.format("%.4f",distanceOutputNoPrism.slopeDistance));

                            }else{
                                ToastUtils.showLong("不搜索测距失败");

                            }



                        }else if(stopDataOutput !=null && pendingCommand.equals(stopDataOutput.text)){
                            // A stop reply releases the lock early, ahead of the scheduled timer.
                            commandReady = true;

                        }

                    }catch (Exception ex){
                        // Parse errors, such as a reply with too few fields, are logged here. Any
                        // fields set before the failure keep their new values.
                        Log2.logException(ex);
                    }
                }
            };


            // These command objects are created once and reused, and their text and code fields
            // drive routing and lock length. The rotate, no-prism and reflector commands are
            // instead created by their own click handlers.
            powerOn = new PowerOnCommand();
            powerOff = new PowerOffCommand();

            screenOff = new ScreenOffCommand();
            screenOn = new ScreenOnCommand();
            repeatPreciseMode = new RepeatPreciseDistanceMode();
            singlePreciseMode = new SinglePreciseDistanceMode();
            repeatCoarseMode = new RepeatCoarseDistanceMode();
            singleCoarseMode = new SingleCoarseDistanceMode();

            setHorizontalZero = new SetHorizontalAngleZeroCommand();
            setHorizontalLeft = new SetHorizontalAngleLeftCommand();
            setHorizontalRight = new SetHorizontalAngleRightCommand();

            angleDistanceOutput = new AngleDistanceOutputCommand();
            stopDataOutput = new StopDataOutputCommand();

            // Holds the last no-prism reading between the distance button and the reverse-rotation
            // button.
            totalStationRecord = new TotalStationRecord();
        }catch (Exception ex){

        }
    }

    ScreenOffCommand screenOff;
    ScreenOnCommand screenOn;
    RepeatPreciseDistanceMode repeatPreciseMode;
    SinglePreciseDistanceMode singlePreciseMode;
    RepeatCoarseDistanceMode repeatCoarseMode;
    SingleCoarseDistanceMode singleCoarseMode;
    SetHorizontalAngleZeroCommand setHorizontalZero;
    SetHorizontalAngleLeftCommand setHorizontalLeft;
    SetHorizontalAngleRightCommand setHorizontalRight;
    AngleDistanceOutputCommand angleDistanceOutput;
    StopDataOutputCommand stopDataOutput;
    RotateByCommand rotateBy;
    RotateToCommand rotateTo;
    DistanceOutputWithoutPrismSearchCommand distanceOutputNoPrism;
    TotalStationRecord totalStationRecord;

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when Bluetooth is missing, which matches the early return in onCreate.
        if (!bluetooth.isAvailable()) {
            return;
        }
        // If the adapter is off, the user is asked to enable it and connecting waits for the
        // result tagged 385. Otherwise it connects and listens only when not already connected, so
        // returning to the screen does not reconnect.
        if (!bluetooth.adapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 385);
        } else {
            if (!bluetooth.isConnected()) {
                bluetooth.connect();
                bluetooth.startListening();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow cancels pending lock releases. The power-on poller runs on its own executor
        // and is not stopped here.
        scheduler.shutdownNow();
        bluetooth.release();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sokkia_command_debug, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.btn_pon)
    void ponClick(){
        if(!isCommandReady()){
            return;
        }
        pendingCommand = powerOn.text;
        // The lock length in seconds is the command's code value; the same holds for every handler
        // that passes a code.
        lockCommandFor(powerOn.code);

        // The poller sends the power-on text at once and then once a second. Sends happen at
        // counts 0, 1 and 2; the fourth run, with pollCount at 3, cancels the future and shuts
        // down its private executor, so three sends happen in all.
        pollCount = 0;
        final ScheduledThreadPoolExecutor pollExecutor = new ScheduledThreadPoolExecutor(1);
        final Runnable poller = new Runnable() {
            public void run() {
                if(pollCount > 2){
                    //退出该过程
                    pollFuture.cancel(true);
                    pollExecutor.shutdown();
                    pollCount = 0;
                    return;
                }
                bluetooth.send(powerOn.text + "\r");
                pollCount++;
            }
        };
        pollFuture = pollExecutor.scheduleWithFixedDelay(poller, 0, 1, TimeUnit.SECONDS);

        commandReady = false;

    }

    @OnClick(R.id.btn_poff)
    void poffClick(){

        if(!isCommandReady()){
            return;
        }

        pendingCommand = powerOff.text;
        lockCommandFor(powerOff.code);

        // Power-off is sent once, as its text plus a carriage return, with no resend loop.
        bluetooth.send(powerOff.text + "\r");
    }

    @OnClick(R.id.btn_next)
    void blueClick(){
        // The same button disconnects when connected and otherwise opens DeviceList; the chosen
        // device comes back in onActivityResult under request code 384.
        if (bluetooth.getState() == BluetoothManager.STATE_CONNECTED) {
            bluetooth.disconnect();
        }else {
            Intent serverIntent = new Intent(getApplicationContext(), DeviceList.class);
            startActivityForResult(serverIntent, 384);
        }
    }

    @OnClick(R.id.btn_clear)
    void clear(){
        textRead.setText("");
    }

    @OnClick(R.id.btn_prism)
    void prismClick(){
        // The command is rebuilt before the readiness check, so the field changes even when a busy
        // screen refuses the click.
        reflectorTypeSet = new ReflectorTypeSetCommand(ReflectorType.Prism);

        if(!isCommandReady()){
            return;
        }
        pendingCommand = reflectorTypeSet.text;
        lockCommandFor(reflectorTypeSet.code);
        bluetooth.send(reflectorTypeSet.encode());
    }

    @OnClick(R.id.btn_sheet)
    void sheetClick(){
        reflectorTypeSet = new ReflectorTypeSetCommand(ReflectorType.Sheet);

        if (!isCommandReady()) {
            return;
        }
        pendingCommand = reflectorTypeSet.text;
        lockCommandFor(reflectorTypeSet.code);
        bluetooth.send(reflectorTypeSet.encode());
    }

    @OnClick(R.id.btn_fine_r)
    void repeatPreciseClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = repeatPreciseMode.text;
        lockCommandFor(repeatPreciseMode.code);
        // Some handlers send the text plus a carriage return and others call encode(). In both
        // forms, routing of the reply compares pendingCommand with text, not with the encoded
        // bytes.
        bluetooth.send(repeatPreciseMode.text+"\r");
    }

    @OnClick(R.id.btn_fine_s)
    void singlePreciseClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = singlePreciseMode.text;
        lockCommandFor(singlePreciseMode.code);
        bluetooth.send(singlePreciseMode.encode());
    }

    @OnClick(R.id.btn_rapid_r)
    void repeatCoarseClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = repeatCoarseMode.text;
        lockCommandFor(repeatCoarseMode.code);
        bluetooth.send(repeatCoarseMode.text+"\r");
    }

    @OnClick(R.id.btn_rapid_s)
    void singleCoarseClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = singleCoarseMode.text;
        lockCommandFor(singleCoarseMode.code);
        bluetooth.send(singleCoarseMode.text+"\r");
    }

    @OnClick(R.id.btn_hor_0)
    void zeroHorizontalClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = setHorizontalZero.text;
        lockCommandFor(setHorizontalZero.code);
        bluetooth.send(setHorizontalZero.encode());
    }

    @OnClick(R.id.btn_hor_left)
    void leftHorizontalClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = setHorizontalLeft.text;
        lockCommandFor(setHorizontalLeft.code);
        bluetooth.send(setHorizontalLeft.text+"\r");
    }

    @OnClick(R.id.btn_hor_right)
    void rightHorizontalClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = setHorizontalRight.text;
        lockCommandFor(setHorizontalRight.code);
        bluetooth.send(setHorizontalRight.text+"\r");
    }

    @OnClick(2131296410)
    void angleDistanceClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = angleDistanceOutput.text;
        lockCommandFor(angleDistanceOutput.code);
        bluetooth.send(angleDistanceOutput.text+"\r");
    }

    @OnClick(2131296411)
    void stopDataClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = stopDataOutput.text;
        lockCommandFor(stopDataOutput.code);

        bluetooth.send(stopDataOutput.encode());
    }

    @OnClick(2131296501)
    void screenOffClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = screenOff.text;
        lockCommandFor(screenOff.code);
        bluetooth.send(screenOff.text+"\r");
    }

    @OnClick(2131296502)
    void screenOnClick(){
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = screenOn.text;
        lockCommandFor(screenOn.code);
        bluetooth.send(screenOn.text+"\r");
    }

    @OnClick(2131296567)
    void rotateToClick(){
        // Fixed target angles of 20 and 84, built before the readiness check as the reflector
        // setters do.
        rotateTo =  new RotateToCommand(20d, 84d);

        if (!isCommandReady()) {
            return;
        }
        pendingCommand = rotateTo.text;
        lockCommandFor(rotateTo.code);
        bluetooth.send(rotateTo.encode());
    }

    @OnClick(2131296563)
    void rotateByClick(){
        rotateBy = new RotateByCommand(20d,10d);
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = rotateBy.text;
        lockCommandFor(rotateBy.code);
        bluetooth.send(rotateBy.encode());
    }

    @OnClick(2131296631)
    void distanceNoPrismClick(){
        // Unlike most handlers, this one skips isCommandReady, so it can replace a pending command
        // and restart the lock. The object is created on first use and afterwards is whatever the
        // reply branch last stored.
        if(distanceOutputNoPrism == null){
            distanceOutputNoPrism = new DistanceOutputWithoutPrismSearchCommand();
        }
        pendingCommand = distanceOutputNoPrism.text;
        lockCommandFor(distanceOutputNoPrism.code);
        bluetooth.send(distanceOutputNoPrism.encode());
    }

    /**
     * 查询反射器类型
     */
    @OnClick(2131296435)
    void btn_check_reflect(){
        // Created on first use and kept, so the reply branch fills fields on the same object that
        // was sent.
        if(reflectorTypeQuery == null){
            reflectorTypeQuery = new ReflectorTypeQueryCommand();
        }
        if (!isCommandReady()) {
            return;
        }
        pendingCommand = reflectorTypeQuery.text;
        lockCommandFor(reflectorTypeQuery.code);
        bluetooth.send(reflectorTypeQuery.text+"\r");
    }

    @OnClick(2131296624)
    void rotateToTargetClick(){
        //转到上次测量点的倒镜位置：水平角 +180，竖直角取 360-v

        if (totalStationRecord.lastRecord == null) {
            ToastUtils.showLong("先点击测量（不搜索）");
            return;
        }

        // Needs lastRecord, which only a successful no-prism reading sets. For a last reading with
        // horizontal 270 and vertical 85, dip is 450 and then 90 after the wrap, and rake is 275.
        // An input of exactly 180 gives 360, which the strict check leaves as it is.
        Double dip = totalStationRecord.lastRecord.horizontalAngle + 180;
        if (dip > 360) {
            dip = dip - 360;
        }


        Double rake = 360 - totalStationRecord.lastRecord.verticalAngle;
        // Sent without isCommandReady, so it overwrites any pending command.
        rotateTo = new RotateToCommand(dip, rake);
        pendingCommand = rotateTo.text;
        lockCommandFor(rotateTo.code);
        bluetooth.send(rotateTo.encode());

    }

    SlopeDistanceConfig slopeDistanceConfig;
    @OnClick(2131296394)
    void btn_14h(){
        if(slopeDistanceConfig == null){
            slopeDistanceConfig = new SlopeDistanceConfig();
        }
        // Here the config's code string becomes pendingCommand and its level sets the lock length.
        // The command classes use text and code for these instead. There is no readiness check.
        pendingCommand = slopeDistanceConfig.code;
        lockCommandFor(slopeDistanceConfig.level);

        bluetooth.send(slopeDistanceConfig.code + "\r");

    }

    StopAngleConfig stopAngleConfig;
    @OnClick(2131296393)
    void btn_12h(){
        if(stopAngleConfig == null){
            stopAngleConfig = new StopAngleConfig();
        }
        // StopAngleConfig follows the command pattern instead: text for routing and code for the
        // lock seconds, also without a readiness check.
        pendingCommand = stopAngleConfig.text;
        lockCommandFor(stopAngleConfig.code);

        // Sent with the trailing "\r", as btn_14h does.
        bluetooth.send(stopAngleConfig.text + "\r");

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match those passed to startActivityForResult: 384 from the device-list
        // button and 385 from the enable prompt in onStart.
        switch (requestCode) {
            case 384:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    bluetooth.onDeviceSelected(data);
                }
                break;
            case 385:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    // Start the Bluetooth  services
                    bluetooth.connect();
                    bluetooth.startListening();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(getApplicationContext(), "Bluetooth was not enabled.", Toast.LENGTH_SHORT).show();
                    // The screen closes when Bluetooth stays off, since every command needs the
                    // connection.
                    this.finish();
                }
        }
    }



    @OnClick(2131296604)
    void emptyClick(){

    }
    /**
     * Only reports the state and shows a busy toast when locked. It never sets the flag, so each
     * caller locks through lockCommandFor before sending.
     */
    private Boolean isCommandReady(){
        if(!commandReady){
            ToastUtils.showLong("系统忙，请稍后再试！");
        }
        return commandReady;
    }



    /**
     * Sets the flag now and schedules its release on the shared scheduler after the given seconds.
     * A zero or negative delay lets the release run almost at once, and each call adds its own
     * timer without cancelling earlier ones.
     */
    private void lockCommandFor(int seconds){
        commandReady = false;
        scheduler.schedule( new Runnable() {
            public void run() {
                commandReady = true;
            }}, seconds, TimeUnit.SECONDS
        );
    }

    // The names the view binding calls the handlers by.
    void fineSClick() {
        singlePreciseClick();
    }

    void fineRClick() {
        repeatPreciseClick();
    }

    void rapidSClick() {
        singleCoarseClick();
    }

    void rapidRClick() {
        repeatCoarseClick();
    }

    void hor0Click() {
        zeroHorizontalClick();
    }

    void horLeftClick() {
        leftHorizontalClick();
    }

    void horRightClick() {
        rightHorizontalClick();
    }

    void angleMeasureClick() {
        angleDistanceClick();
    }

    void angleStopClick() {
        stopDataClick();
    }

    void lightCloseClick() {
        screenOffClick();
    }

    void lightOpenClick() {
        screenOnClick();
    }

    void rotateToAngleClick() {
        rotateToClick();
    }

    void rotateAngleClick() {
        rotateByClick();
    }

    /**
     * emptyClick has an empty body, so this does nothing.
     */
    void singleClick() {
        emptyClick();
    }

    void surveyReverseClick() {
        rotateToTargetClick();
    }

    void surveyWithoutSearchClick() {
        distanceNoPrismClick();
    }
}
