/*
 * Polls for the reply to the angle-and-distance read that pollHorizontalRead sends when
 * repeatAngle is off, and hands a valid face measurement to the controller's recordCallback. The
 * controller's shared pollCount and pollLimit bound the wait. A reply is recognised by lastCommand
 * matching distanceRead.code and is parsed from Credentials.appKey. Timeouts, instrument error
 * comments, disabled replies and parse exceptions all end in notifyFailure. A missing or zero
 * slope distance only shows the survey-exception label.
 */
package com.soldelio.pocket.ui.totalstation.measure2;

import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.Handlers;

final class DistanceReadRunnable implements Runnable {
    final TotalStationMeasureController controller;

    DistanceReadRunnable(TotalStationMeasureController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            // Gives up on the first run where pollCount exceeds pollLimit; with pollLimit 2 that
            // is the fourth run, after three misses. The not-received message and notifyFailure
            // are posted, and pollCount is reset for the next poll.
            if (controller.pollCount > controller.pollLimit) {
                Handlers.stop();
                controller.progressDialog.dismiss();
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        controller.valueView.setText(controller.appContext.getString(R.string.measure_unreceive_instrument_message));
                        controller.notifyFailure();
                    }
                });
                controller.pollCount = 0;
            } else {
                // Requiring lastCommand to equal distanceRead.code keeps a reply meant for some
                // other command from being parsed as a distance.
                if (Credentials.appKey != null && Credentials.appSecret != null && controller.lastCommand.equals(controller.distanceRead.code)) {
                    // The parsed reply replaces distanceRead itself, so the posted UI step and the
                    // next measurement both work on the parsed object.
                    controller.distanceRead = controller.distanceRead.parseResponse(Credentials.appKey);
                    Handlers.post(new Runnable() {
                        @Override
                        public void run() {
                            if (controller.distanceRead.enabled) {
                                if (controller.distanceRead.comment.equals("0")) {
                                    // A slope distance of 0 is treated like a missing one. An
                                    // instrument that returns zeros is reported as a survey
                                    // exception, and recordCallback is not called.
                                    if ((controller.distanceRead.slopeDistance != null) && (controller.distanceRead.slopeDistance!=0)) {
                                        if (controller.leftFace) {
                                            // recordCallback receives Hz, V and the slope
                                            // distance, then the horizontal distance, as the face
                                            // data takes them. leftFace picks onPointA, otherwise
                                            // onPointB.
                                            controller.recordCallback.onPointA(controller.distanceRead.getHz(), controller.distanceRead.getV(), controller.distanceRead.getDistance(), controller.distanceRead.slopeDistance);
                                        } else {
                                            controller.recordCallback.onPointB(controller.distanceRead.getHz(), controller.distanceRead.getV(), controller.distanceRead.getDistance(), controller.distanceRead.slopeDistance);
                                        }
                                        controller.valueView.setText(R.string.status_complete);
                                    } else {
                                        controller.valueView.setText(R.string.status_survey_exception);
                                    }
                                } else {
                                    controller.valueView.setText(TotalStationHelper.lookupPairLabel(controller.errorMessages, controller.distanceRead.comment));
                                    controller.notifyFailure();
                                }
                            } else {
                                controller.valueView.setText(controller.distanceRead.label);
                                controller.notifyFailure();
                            }
                            // Closes the dialog on every branch of the UI step, success included.
                            controller.progressDialog.dismiss();
                        }
                    });
                    // Once a reply has been parsed the schedule is stopped; the posted step alone
                    // handles the result.
                    Handlers.stop();
                } else {
                    controller.pollCount++;
                }
            }
        } catch (CommandException e) {
            Log2.logException(e);
            Handlers.stop();
            controller.progressDialog.dismiss();
            controller.notifyFailure();
        }
    }
}
