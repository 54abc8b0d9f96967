/*
 * Station-measuring fragment that reuses its parent's screen and send/receive flow but hides two
 * buttons and handles two instrument commands itself: setting the horizontal angle to zero and
 * turning to the other face. Each command object is created on first use and kept. Before a
 * command is sent, reasonCode is set to that command's text. onDataReceived compares that field
 * with the set-zero text to decide whether a reply belongs to set-zero, and only that reply is
 * handled here. A dialog result with request code 63 triggers the set-zero command.
 */
package com.soldelio.pocket.ui.totalstation.measure3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.instrument.model.ResponseParser;
import com.soldelio.e.b.b.exception.CommandException;
import com.soldelio.e.b.b.rotation.DualFaceRotateCommand;
import com.soldelio.e.b.b.settings.SetHorizontalAngleZeroCommand;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.totalstation.autosurvey.StationMeasurePrefFragment;
import com.soldelio.pocket.util.ByteUtils;

public final class StationMeasureFragment extends StationMeasurePrefFragment {

    SetHorizontalAngleZeroCommand setZeroCommand;
    DualFaceRotateCommand rotateCommand;

    public final void setStation(SurveyStation station) {
        this.station = station;
    }


    /**
     * 更改为当前记录
     *
     * @param record
     */
    public final void setRecord(TotalStationRecordEntity record) {
        this.record = record;
    }

    /**
     * The parent builds the views first, so the two buttons exist before they are hidden. A
     * failure is logged rather than breaking view setup.
     */
    @Override
    public final void initViews(View rootView) {
        try {
            super.initViews(rootView);
            communicateTestButton.setVisibility(View.INVISIBLE);
            shutdownButton.setVisibility(View.INVISIBLE);
        } catch (Exception s) {
            Log2.logException(s);
        }
    }


    @Override
    public final void onDataReceived(byte[] data, String dataStr) {
        String text = ByteUtils.toHexString(data);
        try {
            // 设置0方向的返回结果
            if (setZeroCommand != null && reasonCode.equals(setZeroCommand.text)) {
                // Runs only while the last command sent was set-zero. The reply is parsed from the
                // hex text of the raw bytes plus the decoded string, and the raw string is kept in
                // detail.
                setZeroCommand.detail = dataStr;
                setZeroCommand.parseResponse(text, dataStr);
                if (setZeroCommand.success) {

                    ToastUtils.showLong(getString(R.string.measure_horizontal_to_zero_ok));
                } else {
                    // On failure the toast shows the label TotalStationHelper finds among
                    // reflectorDefaults for the command's error message.
                    ToastUtils.showLong(TotalStationHelper.lookupPairLabel(reflectorDefaults, setZeroCommand.errorMessage));
                }
            }
        } catch (CommandException s) {
            Log2.logException(s);
        }
    }



    @Override
    public final void changeFace() {
        if(rotateCommand == null){
            // The object is reused on later calls, so each face change sends the same encoded
            // command.
            rotateCommand = new DualFaceRotateCommand();
        }
        // Set before sending so the reply is tied to this command. onDataReceived ignores that
        // reply because it matches only the set-zero text.
        reasonCode = rotateCommand.text;

        bluetooth.send(rotateCommand.encode());
    }




    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {

        // 没有选择任何结果
        if (Activity.RESULT_OK != resultCode) {
            // Any result other than RESULT_OK, such as a cancelled dialog, is ignored.
            return;
        }

        try {
            if (requestCode == 63) {
                try {
                    if (setZeroCommand == null) {
                        setZeroCommand = new SetHorizontalAngleZeroCommand();
                    }
                    reasonCode = setZeroCommand.text;
                    bluetooth.send(setZeroCommand.encode());
                } catch (Exception s) {
                    Log2.logException(s);
                    // A failed send sets ready back to TRUE, since no reply will come for it.
                    ready = Boolean.TRUE;
                }
            } else if (requestCode == 88) {
                // 无需处理

            } else {
                // Request code 88 is dropped above. Every other code goes to the parent's
                // handling.
                super.onDialogResult(requestCode, resultCode, data);
            }

        } catch (Exception s) {
            Log2.logException(s);
        }
    }

    @Override
    public final void rotateBy180() {

    }

    @Override
    public final void testCommunication() {

    }

    @Override
    public final void applyPrismDefinition() {

    }

}
