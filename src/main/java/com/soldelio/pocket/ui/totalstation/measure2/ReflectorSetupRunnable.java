/*
 * Checks once, delayMs after applyTargetCodeRetry sends a SetEdmModeCommand, whether the
 * instrument accepted the new EDM mode, then sets the prism and measures as requested. It follows
 * the same steps as the prism set-up check, but carries measureAfter and index through to
 * scheduleSetupCheck and startMeasure instead of starting auto target positioning. Without a
 * matching reply at that moment the run does nothing and no measurement starts.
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

final class ReflectorSetupRunnable implements Runnable{
    final TotalStationMeasureController controller;
    final Boolean measureAfter;
    /**
     * Not an array position. It is handed on as the limit argument of startMeasure and
     * scheduleSetupCheck, which only feeds the progress dialog text.
     */
    final int index;
    final PrismType prismType;
    final String pointName;

    ReflectorSetupRunnable(TotalStationMeasureController controller, String pointName,Boolean measureAfter, int index, PrismType prismType) {
        this.controller = controller;
        this.pointName = pointName;
        this.measureAfter = measureAfter;
        this.index = index;
        this.prismType = prismType;
    }

    @Override
    public final void run() {
        if (Credentials.appKey != null && Credentials.appSecret != null && controller.lastCommand.equals(controller.edmRead.code)) {
            try {
                controller.edmRead = controller.edmRead.parseResponse(Credentials.appKey);
                if (controller.edmRead != null && controller.edmRead.enabled) {
                    if (controller.edmRead.comment.equals("0")) {
                        controller.setMeasureMode(controller.edmRead.mode);
                        controller.measureModeLabel.setText(controller.measureMode.description);
                        controller.messageView.setText(controller.appContext.getString(R.string.measure_tip_updated));
                        if (controller.measureMode.equals(MeasureMode.SingleReflectorless)) {

                            // TS06 and TS06Plus are set to PrismType.Tape even in reflectorless
                            // mode. Measuring, if requested, starts only after that set-up reports
                            // success.
                            if(controller.instrumentModel.equals(TsDeviceModel.TS06)||controller.instrumentModel.equals(TsDeviceModel.TS06Plus)){
                                controller.scheduleSetupCheck(PrismType.Tape,pointName, measureAfter, index);
                            }
                            else {
                                controller.statusView.setText(R.string.measure_tip_not_need_set_prism);
                                // Other models need no prism here, so measuring starts at once
                                // when measureAfter is true; otherwise only the not-needed message
                                // is shown.
                                if (measureAfter) {
                                    controller.startMeasure(index);
                                }
                            }
                        } else {
                            controller.scheduleSetupCheck(prismType, pointName,measureAfter, index);
                        }
                    } else {
                        // A non-"0" comment shows the mapped error label and ends the flow without
                        // measuring.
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
