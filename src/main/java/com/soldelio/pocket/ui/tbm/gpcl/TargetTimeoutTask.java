/*
 * Runs on the UI thread when TargetPollTask exhausts its polls, closing the loading dialog and
 * reporting that automatic target positioning timed out.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import com.soldelio.pocket.R;

final class TargetTimeoutTask implements Runnable {

    final TargetPollTask pollTask;

    TargetTimeoutTask(TargetPollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public void run() {
        if (pollTask.fragment.loadingDialog.isShowing()) {
            pollTask.fragment.loadingDialog.dismiss();
        }
        pollTask.fragment.tvMessage.setText(R.string.status_automatic_target_positioning_timeout);

    }
}
