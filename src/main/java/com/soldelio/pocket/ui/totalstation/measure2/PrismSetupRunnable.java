/*
 * Runs once, delayMs after applyTargetCode sends a SetEdmModeCommand, to check the instrument's
 * answer and go on to prism set-up or auto target positioning. There is no retry. If no reply
 * tagged with edmRead.code is present at that moment, the run does nothing and the flow ends. On
 * success the controller's measureMode is updated from the reply, so the next applyTargetCode
 * compares against the mode the instrument reported.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;

final class PrismSetupRunnable implements Runnable {
    final TotalStationMeasureController controller;
    final PrismType prismType;
    final String pointName;

    PrismSetupRunnable(TotalStationMeasureController controller,String pointName, PrismType prismType) {
        this.controller = controller;
        this.pointName = pointName;
        this.prismType = prismType;
    }

    @Override
    public void run() {
        if (Credentials.appKey != null && Credentials.appSecret != null && controller.lastCommand.equals(controller.edmRead.code)) {
            try {
                controller.edmRead = controller.edmRead.parseResponse(Credentials.appKey);
                // parseResponse can return null. A null result and a disabled reply both end on
                // the messageView, the disabled one with the reply's own label.
                if (controller.edmRead != null && controller.edmRead.enabled) {
                    if (controller.edmRead.comment.equals("0")) {
                        controller.setMeasureMode(controller.edmRead.mode);
                        controller.measureModeLabel.setText(controller.measureMode.description);
                        controller.messageView.setText(controller.appContext.getString(R.string.measure_tip_updated));
                        // In single reflectorless mode, TS06 and TS06Plus still get a prism
                        // set-up, with PrismType.Tape in place of the requested prism. Other
                        // models skip it and go straight to auto target positioning.
                        if (controller.measureMode.equals(MeasureMode.SingleReflectorless)) {
                            if (controller.instrumentModel.equals(TsDeviceModel.TS06) || controller.instrumentModel.equals(TsDeviceModel.TS06Plus)) {
                                controller.scheduleSetupCheckNoRetry(PrismType.Tape, pointName);
                            } else {
                                controller.statusView.setText(R.string.measure_tip_not_need_set_prism);
                                controller.startAutoTargetPositioning();
                            }
                        } else {
                            // Any other mode sets the prism chosen with the target code.
                            // scheduleSetupCheckNoRetry starts auto target positioning itself if
                            // that succeeds.
                            controller.scheduleSetupCheckNoRetry(prismType, pointName);
                        }

                    } else {
                        controller.valueView.setText(TotalStationHelper.lookupPairLabel(controller.errorMessages, controller.edmRead.comment));
                    }
                } else {
                    if (controller.edmRead != null) {
                        controller.messageView.setText(controller.edmRead.label);
                    } else {
                        controller.messageView.setText(controller.appContext.getString(R.string.measure_tip_set_exception));
                    }
                }
            } catch (CommandException e) {
                Log2.logException(e);
                controller.messageView.setText(controller.appContext.getString(R.string.measure_tip_set_exception));
            }
        }
    }
}
