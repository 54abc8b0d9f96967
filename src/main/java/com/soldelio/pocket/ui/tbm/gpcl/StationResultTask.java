/*
 * Reads the reply to the prism query sent by startTcaStationSurvey, once, after that method's
 * delay. A reply is used only if the buffer has data and pointKeyName still names the query;
 * InstrumentType.TCA2003 replies go through tcaEdmTask and all others through edmTask. Return code
 * "0" marks the prism as read, "3" shows the reflectorless tip, and other codes show the exception
 * text. A missing or failed reply shows the lost text and closes the loading dialog.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.ErrorLogger;
import com.soldelio.pocket.core.instrument.InstrumentType;
import com.soldelio.pocket.core.measure.receive.ReceiveBuffer;

/**
 * Reaches into the fragment's package-private fields and views directly; it is posted on the main
 * looper, which those view updates require.
 */
final class StationResultTask implements Runnable {

    final MeasureFragment fragment;

    StationResultTask(MeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.instrumentType.equals(InstrumentType.TCA2003)) {
                if (ReceiveBuffer.hasData()
                        && fragment.pointKeyName.equals(fragment.tcaEdmTask.commandId)) {

                    fragment.tcaEdmTask = fragment.tcaEdmTask.parse(ReceiveBuffer.data);
                    if (fragment.tcaEdmTask == null || !fragment.tcaEdmTask.success) {

                        fragment.tvPrismSet.setText(R.string.measure_tip_get_it_lost);
                        if (fragment.loadingDialog.isShowing()) {
                            fragment.loadingDialog.dismiss();
                        }

                    } else {

                        if (fragment.tcaEdmTask.returnCode.equals("0")) {

                            // prismName comes from the prism type's display name rather than from
                            // the reply.
                            fragment.prismType = PrismType.valueOfCode(fragment.tcaEdmTask.prismCode);
                            fragment.prismName = fragment.prismType.displayName;
                            fragment.tvPrismSet.setText(R.string.measure_tip_get_it);
                        } else {
                            if (fragment.tcaEdmTask.returnCode.equals("3")) {
                                fragment.tvPrismSet.setText(R.string.measure_tip_edm_reflectorless);
                            } else {
                                fragment.tvPrismSet.setText(R.string.exception);

                            }
                        }


                    }

                } else {
                    fragment.tvPrismSet.setText(R.string.measure_tip_get_it_lost);
                    if (fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                }
            } else {
                if (ReceiveBuffer.hasData()
                        && fragment.pointKeyName.equals(fragment.edmTask.commandId)) {
                    fragment.edmTask = fragment.edmTask.parse(ReceiveBuffer.data);

                    if (fragment.edmTask == null || !fragment.edmTask.success) {
                        fragment.tvPrismSet.setText(R.string.measure_tip_get_it_lost);
                        if (fragment.loadingDialog.isShowing()) {
                            fragment.loadingDialog.dismiss();
                        }
                    } else {

                        if (fragment.edmTask.returnCode.equals("0")) {
                            fragment.tvPrismSet.setText(R.string.measure_tip_get_it);
                            // On other instruments a successful read goes on to switch ATR on
                            // through initBluetooth, whose reply the fragment handles in onResult.
                            fragment.initBluetooth();
                            if (fragment.loadingDialog.isShowing()) {
                                fragment.loadingDialog.dismiss();
                            }

                        } else {
                            if (fragment.edmTask.returnCode.equals("3")) {
                                fragment.tvPrismSet.setText(R.string.measure_tip_edm_reflectorless);
                            } else {
                                fragment.tvPrismSet.setText(R.string.exception);

                            }
                            if (fragment.loadingDialog.isShowing()) {
                                fragment.loadingDialog.dismiss();
                            }


                        }
                    }

                } else {

                    fragment.tvPrismSet.setText(R.string.measure_tip_get_it_lost);
                    if (fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }

                }
            }
        } catch (CommandException ex) {
            // A parse error is logged and only closes the dialog, with no status text.
            ErrorLogger.log(ex);
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }

        }
    }

}
