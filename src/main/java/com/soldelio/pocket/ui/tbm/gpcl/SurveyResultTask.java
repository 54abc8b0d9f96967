/*
 * Polls for the reply to coordinateTask, the angle-and-distance query sent by pollSurveyResult,
 * and turns it into a point. Each scheduled run either parses a matching reply, posts the result
 * to the UI thread and cancels polling, or raises pollCount. It shares pollCount, maxRetry and
 * pointKeyName with the fragment.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.ErrorLogger;
import com.soldelio.pocket.core.measure.receive.ReceiveBuffer;
import com.soldelio.pocket.util.Handlers;

final class SurveyResultTask implements Runnable {

    final MeasureFragment fragment;

    SurveyResultTask(MeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The runs with pollCount from 0 to maxRetry check the buffer; the next run ends
            // polling and resets pollCount for the next measurement.
            if (fragment.pollCount <= fragment.maxRetry) {
                if (ReceiveBuffer.hasData() && fragment.pointKeyName.equals(fragment.coordinateTask.commandId)) {
                    fragment.coordinateTask = fragment.coordinateTask.parse(ReceiveBuffer.data);
                    Handlers.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment.coordinateTask.success) {
                                if (fragment.coordinateTask.returnCode.equals("0")) {
                                    // A zero or missing distance is reported as a survey
                                    // exception, and no point is added.
                                    if (fragment.coordinateTask.distance == null || fragment.coordinateTask.distance == 0) {
                                        fragment.tvMessage.setText(R.string.status_survey_exception);
                                        return;
                                    }

                                    fragment.addPoint(fragment.coordinateTask.getHorizontalAngle(), fragment.coordinateTask.getVerticalAngle(),
                                            fragment.coordinateTask.getSlopeDistance());
                                    fragment.tvMessage.setText(R.string.status_complete);
                                } else {
                                    fragment.tvMessage.setText(fragment.lookupPair(fragment.coordinateTask.returnCode));
                                }

                            } else {
                                fragment.tvMessage.setText(fragment.coordinateTask.message);
                            }
                        }
                    });
                    // Polling stops and the loading dialog closes once a matching reply has been
                    // parsed, whatever its outcome.
                    Handlers.cancel();
                    if (fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }

                } else {
                    fragment.pollCount++;
                }

            } else {
                Handlers.cancel();
                Handlers.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                fragment.pollCount = 0;
            }
        } catch (CommandException ex) {
            // A parse error stops polling and reports a survey exception on the UI thread.
            ErrorLogger.log(ex);
            Handlers.cancel();
            Handlers.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.tvMessage.setText(R.string.status_survey_exception);
                    if (fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                }
            });
        }
    }
}
