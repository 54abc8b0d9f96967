/*
 * Polls for the reply to the target search started by searchAtr. Each run either parses a matching
 * reply and hands it to TargetResultTask on the UI thread, or raises pollCount. When pollCount
 * passes maxRetry, polling stops and TargetTimeoutTask reports the timeout.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.common.log.ErrorLogger;
import com.soldelio.pocket.core.measure.receive.ReceiveBuffer;
import com.soldelio.pocket.util.Handlers;

final class TargetPollTask implements Runnable {

    final MeasureFragment fragment;

    TargetPollTask(MeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Example: with maxRetry 3, the runs at pollCount 0 to 3 check the buffer and the
            // fifth run times out, resetting pollCount to 0.
            if (fragment.pollCount <= fragment.maxRetry) {
                if (ReceiveBuffer.hasData() && fragment.pointKeyName.equals(fragment.targetTask.commandId)) {
                    fragment.targetTask =
                            fragment.targetTask.parse(ReceiveBuffer.data);
                    Handlers.runOnUiThread(new TargetResultTask(this));
                    Handlers.cancel();
                    if (fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }

                } else {
                    fragment.pollCount++;
                }

            } else {
                Handlers.cancel();
                Handlers.runOnUiThread(new TargetTimeoutTask(this));
                fragment.pollCount = 0;
            }
        } catch (CommandException ex) {
            // A parse error stops polling and closes the dialog without a message.
            ErrorLogger.log(ex);
            Handlers.cancel();
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }

        }
    }
}
