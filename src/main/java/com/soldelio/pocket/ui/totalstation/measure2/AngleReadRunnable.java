/*
 * Polls for the instrument's reply to the angle read that pollHorizontalRead sends when
 * repeatAngle is set, and shows the outcome on the controller's views. Each run does one of three
 * things: gives up once the misses pass pollLimit, counts one more miss, or parses a reply tagged
 * with angleRead.code, posts the result to the UI and stops the schedule. No path here calls
 * notifyFailure or recordCallback.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.Handlers;

final class AngleReadRunnable implements Runnable {
    final TotalStationMeasureController controller;

    AngleReadRunnable(TotalStationMeasureController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            // The miss count starts at 0. With pollLimit 1 the runs move pollCount from 0 to 1 and
            // from 1 to 2, and the third run, seeing 2 > 1, gives up.
            if (controller.pollCount > controller.pollLimit) {
                Handlers.stop();
                controller.progressDialog.dismiss();
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        controller.valueView.setText(controller.appContext.getString(R.string.measure_unreceive_instrument_message));
                    }
                });
                controller.pollCount = 0;
            } else {
                // A reply counts only when both Credentials fields are non-null and lastCommand
                // still names the angle command. Once another send has replaced lastCommand, every
                // remaining run is a miss.
                if (Credentials.appKey != null && Credentials.appSecret != null && controller.lastCommand.equals(controller.angleRead.code)) {
                    // parseResponse may throw CommandException. The outer catch logs it, stops the
                    // schedule and closes the dialog.
                    controller.angleRead = controller.angleRead.parseResponse(Credentials.appKey);
                    Handlers.post(new Runnable() {
                        @Override
                        public void run() {
                            if (controller.angleRead.enabled) {
                                if (controller.angleRead.comment.equals("0")) {
                                    // A "0" comment alone is not enough: all three parsed values
                                    // must be present, otherwise the survey-exception label is
                                    // shown.
                                    if (controller.angleRead.getSecond() != null && controller.angleRead.getFirst() != null && controller.angleRead.getThird() != null) {
                                        if (controller.leftFace) {
                                            //不保存记录。
                                        } else {
                                            //不保存记录。
                                        }
                                        controller.valueView.setText(R.string.status_complete);
                                    } else {
                                        controller.valueView.setText(R.string.status_survey_exception);
                                    }
                                } else {
                                    controller.valueView.setText(TotalStationHelper.lookupPairLabel(controller.errorMessages, controller.angleRead.comment));
                                    controller.progressDialog.dismiss();
                                }
                            } else {
                                controller.valueView.setText(controller.angleRead.label);
                            }
                            controller.progressDialog.dismiss();
                        }
                    });
                    Handlers.stop();
                } else {
                    controller.pollCount++;
                }
            }
        } catch (CommandException e) {
            Log2.logException(e);
            Handlers.stop();
            controller.progressDialog.dismiss();
        }
    }
}
