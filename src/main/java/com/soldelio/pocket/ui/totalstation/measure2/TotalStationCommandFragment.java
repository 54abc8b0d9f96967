/*
 * Sends single commands to a total station over Bluetooth from the station measure settings screen
 * and reacts to the replies. Before sending, each sender stores the command's code in reasonCode.
 * onDataReceived compares reasonCode with the held command objects to choose how to parse the
 * reply text, so a reply is read as belonging to the most recently sent command. Some commands
 * chain into others. A coordinates reply turns the instrument to the opposite horizontal
 * direction, and a confirmed dialog 63 measures distance and then orients the horizontal angle to
 * zero. A successful orient or communication check is followed by loadPrismDefinition, and
 * applyPrismDefinition builds a CreatePointCommand from a saved preference and posts event 54 when
 * the instrument accepts it.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.model2.BaseRecord;
import com.soldelio.model.survey.measure.TargetType;
import com.soldelio.instrument.command.alarm.AlarmBeepCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.instrument.station.command.measure.CreatePointCommand;
import com.soldelio.instrument.command.measure.CoordinatesCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.OrientHzCommand;
import com.soldelio.instrument.station.command.motor.TurnToOtherFaceCommand;
import com.soldelio.instrument.station.command.motor.TurnToPositionCommand;
import com.soldelio.instrument.command.status.CheckCommunicationCommand;
import com.soldelio.instrument.command.status.PowerOffCommand;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.PrismInfo;
import com.soldelio.pocket.ui.totalstation.autosurvey.StationMeasurePrefFragment;
import com.soldelio.pocket.util.ByteUtils;
import com.soldelio.pocket.util.Handlers;
import com.soldelio.pocket.util.JsonUtil;
import com.google.common.base.Strings;

public final class TotalStationCommandFragment extends StationMeasurePrefFragment {

    /**
     * Created up front and replaced by its own parsed reply in onDataReceived, so later
     * rotateBy180 calls send from that parsed object.
     */
    CoordinatesCommand prismCommand = new CoordinatesCommand();
    /**
     * These stay null until their sender first runs; each reply branch that uses one tests it for
     * null first.
     */
    CreatePointCommand createPointCommand;
    private TurnToOtherFaceCommand pingCommand;
    private CheckCommunicationCommand connectCommand;
    private PowerOffCommand distanceCommand;
    private DistanceMeasureCommand delayedCommand;
    private OrientHzCommand horizontalCommand;

    public final void setRecord(TotalStationRecordEntity stationRecordEntity) {
        record = stationRecordEntity;
    }

    public final void setStation(final SurveyStation station) {
        this.station = station;
    }

    /**
     * The title bar's left view acts as back through a debounced listener; if the superclass setup
     * fails, this wiring is skipped and the failure is only logged.
     */
    @Override
    public final void initViews(final View view) {
        try {
            super.initViews(view);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(final View view) {
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Reuses one TurnToOtherFaceCommand across calls; onDataReceived has no branch of its own for
     * its code.
     */
    @Override
    public final void changeFace() {
        try {
            if (null == pingCommand) {
                pingCommand = new TurnToOtherFaceCommand();
            }
            reasonCode = pingCommand.code;
            bluetooth.send(pingCommand.buildCommand());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void rotateBy180() {
        try {
            Credentials.appSecret = null;
            Credentials.appKey = null;
            reasonCode = prismCommand.code;
            bluetooth.send(prismCommand.buildCommand());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Creates a new check command each time and sends it as a bare request line of "%R1Q," plus
     * the code and CRLF. Its reply branch reports connected or not connected and, on return
     * comment "0", calls loadPrismDefinition.
     */
    @Override
    public final void testCommunication() {
        try {
            connectCommand = new CheckCommunicationCommand();
            reasonCode = connectCommand.code;
            bluetooth.send("%R1Q," + connectCommand.code + "\r\n");
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * -1 is Activity.RESULT_OK, so cancelled dialogs do nothing. Code 63 starts a distance
     * measurement followed by a horizontal orient, code 88 sends the PowerOffCommand request line,
     * and any other code goes to the superclass.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
        if (-1 != resultCode)
            return;
        try {
            if (requestCode == 63) {
                try {
                    // ready stays FALSE until onDataReceived sees any reply for this distance
                    // command; the delayed runnable reads it.
                    ready = Boolean.FALSE;
                    delayedCommand = new DistanceMeasureCommand();
                    reasonCode = delayedCommand.code;
                    bluetooth.send(delayedCommand.buildCommand());
                    // reasonIndex counts the delayed runs that find no reply yet; each wait is the
                    // command's level in seconds, so level 2 means 2000 ms.
                    reasonIndex = 0;

                    // poll until the reply arrives, giving up after three ticks
                    Handlers.postDelayed(delayedCommand.level.intValue() * 1000, new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Once the distance reply has arrived, the horizontal angle is
                                // oriented to 0.0 and Handlers.cancel is called.
                                if (ready) {
                                    try {
                                        horizontalCommand = new OrientHzCommand(0.0);
                                        reasonCode = horizontalCommand.code;
                                        bluetooth.send(horizontalCommand.buildCommand());
                                    } catch (Exception e) {
                                        Log2.logException(e);
                                    }
                                    Handlers.cancel();
                                } else {
                                    // Runs that find no reply move reasonIndex from 0 to 1, 2 and
                                    // then 3; a run that finds it above 2 stops waiting, resets it
                                    // and sets ready TRUE without sending the orient command.
                                    if (reasonIndex > 2) {
                                        Handlers.cancel();
                                        reasonIndex = 0;
                                        ready = Boolean.TRUE;
                                    } else {
                                        reasonIndex++;
                                    }
                                }
                            } catch (Exception e) {
                                Log2.logException(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log2.logException(e);
                    // A send failure also leaves ready TRUE.
                    ready = Boolean.TRUE;
                }
            } else if (requestCode == 88) {
                distanceCommand = new PowerOffCommand();
                reasonCode = distanceCommand.code;
                bluetooth.send("%R1Q," + distanceCommand.code + "\r\n");
            } else {
                super.onDialogResult(requestCode, resultCode, bundle);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Reads the prism definition stored as JSON in preferences; an empty preference only shows a
     * toast.
     */
    @Override
    public final void applyPrismDefinition() {
        try {
            final String prism = prefs.getString("pref_total_station_prism_definition", "");
            if (Strings.isNullOrEmpty(prism)) {
                ToastUtils.showLong(R.string.measure_field_read_prism_null);
                return;
            }
            prismDefinition = (PrismInfo) JsonUtil.fromJson(prism, PrismInfo.class);
            // A typeKey that is empty or not an integer returns silently, so "3" passes and "A"
            // does not.
            if (Strings.isNullOrEmpty(prismDefinition.typeKey)
                    || com.google.common.primitives.Ints.tryParse(prismDefinition.typeKey) == null) {
                return;
            }
            final TargetType targetTypeCode = TargetType
                    .fromCode(com.google.common.primitives.Ints.tryParse(prismDefinition.typeKey));
            // The stored correction plus 0.0344, so a correction of 0.01 gives 0.0444; a null
            // correction throws during unboxing and is logged.
            final Double level = prismDefinition.correction + 0.0344;
            createPointCommand = new CreatePointCommand(targetTypeCode,
                    prismDefinition.name, level, prismDefinition.creator);

            reasonCode = createPointCommand.code;
            // The reply is parsed in the createPointCommand branch of onDataReceived.
            bluetooth.send("%R1Q," + createPointCommand.code + "\r\n");
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Sends an AlarmBeepCommand as a bare request line and makes it the awaited command; it runs
     * after a successful orient or communication check.
     */
    private void loadPrismDefinition() {
        try {
            BaseRecord baseRecord = new AlarmBeepCommand();
            reasonCode = baseRecord.code;
            bluetooth.send("%R1Q," + baseRecord.code + "\r\n");
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Picks the first branch whose command code equals reasonCode. The three status branches parse
     * the same reply layout and treat null text or a wrong number of parts as failure, with
     * enabled FALSE. Only CommandException is caught here; any other exception reaches the caller.
     */
    @Override
    public final void onDataReceived(byte[] accumulator, String text) {
        ByteUtils.dump(accumulator);
        try {
            // Needs a non-null reply. The horizontal angle x gets 180 added, goes through radians
            // and GeoMath.wrapTwoPi and back to degrees, and the instrument is turned there with y
            // unchanged; for x = 270 the angle before wrapping is 450. The rotate button is
            // disabled afterwards.
            if (text != null && reasonCode.equals(prismCommand.code)) {
                prismCommand = prismCommand.parseResponse(text);
                ToastUtils.showLong(prismCommand.x.toString());
                final double hzFace = prismCommand.x + 180.0;
                final Double hzTarget = GeoMath.wrapTwoPi(Double.valueOf(GeoMath.degreesToRadians(hzFace)));
                final TurnToPositionCommand turnCommand = new TurnToPositionCommand(
                        GeoMath.radiansToDegrees(hzTarget), prismCommand.y);
                reasonCode = turnCommand.code;
                bluetooth.send(turnCommand.buildCommand());
                rotate180Button.setEnabled(false);
            } else if (null != delayedCommand && reasonCode.equals(delayedCommand.code)) {
                ready = Boolean.TRUE;
            } else if (null != horizontalCommand && reasonCode.equals(horizontalCommand.code)) {
                OrientHzCommand orientCommand = horizontalCommand;
                orientCommand.remark = text;
                if (text == null) {
                    orientCommand.label = "\u5bf9\u8c61\u8f6c\u6362\u9519\u8bef";
                    orientCommand.enabled = Boolean.FALSE;
                } else {
                    orientCommand.code = orientCommand.code;
                    // reply: header,replyCode,transactionId:returnCode
                    String[] parts = text.split(",");
                    // A reply such as %R1P,0,0:0 splits into three comma parts, and 0:0 then
                    // splits into two, giving memo "0", status "0" and comment "0", which counts
                    // as success.
                    if (parts.length == 3) {
                        orientCommand.memo = parts[1];
                        String[] codes = parts[2].split(":");
                        if (codes.length == 2) {
                            orientCommand.status = codes[0];
                            orientCommand.comment = codes[1];
                        } else {
                            orientCommand.label = "\u63a5\u6536\u6d88\u606f\u4e3aNull";
                            orientCommand.enabled = Boolean.FALSE;
                        }
                    } else {
                        orientCommand.label = "\u63a5\u6536\u6d88\u606f\u4e3aNull";
                        orientCommand.enabled = Boolean.FALSE;
                    }
                }
                horizontalCommand = orientCommand;
                // Success needs enabled and return comment "0"; it then calls loadPrismDefinition
                // and confirms the zeroing in a toast.
                if (horizontalCommand.enabled && horizontalCommand.comment.equals("0")) {
                    loadPrismDefinition();
                    ToastUtils.showLong(getString(R.string.measure_horizontal_to_zero_ok));
                }
            } else if (null != connectCommand && reasonCode.equals(connectCommand.code)) {
                CheckCommunicationCommand checkCommand = connectCommand;
                if (text == null) {
                    checkCommand.label = "\u5bf9\u8c61\u8f6c\u6362\u9519\u8bef";
                    checkCommand.enabled = Boolean.FALSE;
                } else {
                    checkCommand.code = checkCommand.code;
                    String[] parts = text.split(",");
                    if (parts.length == 3) {
                        checkCommand.memo = parts[1];
                        String[] codes = parts[2].split(":");
                        if (codes.length == 2) {
                            checkCommand.status = codes[0];
                            checkCommand.comment = codes[1];
                        } else {
                            checkCommand.label = "\u63a5\u6536\u6d88\u606f\u4e3aNull";
                            checkCommand.enabled = Boolean.FALSE;
                        }
                    } else {
                        checkCommand.label = "\u63a5\u6536\u6d88\u606f\u4e3aNull";
                        checkCommand.enabled = Boolean.FALSE;
                    }
                }
                connectCommand = checkCommand;
                if (connectCommand.enabled && connectCommand.comment.equals("0")) {
                    loadPrismDefinition();
                    ToastUtils.showLong(getString(R.string.already)
                            + getString(R.string.list_function_measure_connect_instrument));
                } else {
                    ToastUtils.showLong(getString(R.string.not)
                            + getString(R.string.list_function_measure_connect_instrument));
                }
            } else if (null != createPointCommand && reasonCode.equals(createPointCommand.code)) {
                CreatePointCommand pointCommand = createPointCommand;
                pointCommand.remark = text;
                if (text == null) {
                    pointCommand.label = "\u5bf9\u8c61\u8f6c\u6362\u9519\u8bef";
                    pointCommand.enabled = Boolean.FALSE;
                } else {
                    pointCommand.code = pointCommand.code;
                    String[] parts = text.split(",");
                    if (parts.length == 3) {
                        pointCommand.memo = parts[1];
                        String[] codes = parts[2].split(":");
                        if (codes.length == 2) {
                            pointCommand.status = codes[0];
                            pointCommand.comment = codes[1];
                        } else {
                            pointCommand.label = "\u63a5\u6536\u6d88\u606f\u4e3aNull";
                            pointCommand.enabled = Boolean.FALSE;
                        }
                    } else {
                        pointCommand.label = "\u63a5\u6536\u6d88\u606f\u4e3aNull";
                        pointCommand.enabled = Boolean.FALSE;
                    }
                }
                createPointCommand = pointCommand;

                if (createPointCommand.enabled
                        && createPointCommand.comment.equals("0")) {
                    EventPoster.postCodeWithData(54, null);

                    ToastUtils.showLong(getString(R.string.settings)
                            + getString(R.string.success));

                } else {

                    ToastUtils.showLong(getString(R.string.settings)
                            + getString(R.string.lost));

                }
            }
        } catch (CommandException e) {
            Log2.logException(e);
        }
    }
}
