/*
 * Shows, on the UI thread, the outcome of the target search that TargetPollTask parsed into the
 * fragment's targetTask.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.setting.MeasureSettings;

final class TargetResultTask implements Runnable {

    final TargetPollTask pollTask;

    TargetResultTask(TargetPollTask pollTask) {
        this.pollTask = pollTask;
    }


    @Override
    public void run() {


        // Return code "0" reports that positioning is complete, other codes show their text from
        // getErrorMessage with pairMap, and a failed parse shows the command's own message; the
        // dialog closes in each case.
        if (pollTask.fragment.targetTask.success) {
            if (pollTask.fragment.targetTask.returnCode.equals("0")) {
                pollTask.fragment.tvMessage.setText(pollTask.fragment.getString(R.string.status_automatic_target_positioning_complete));


            } else {
                pollTask.fragment.tvMessage.setText(MeasureSettings.getErrorMessage(pollTask.fragment.pairMap, pollTask.fragment.targetTask.returnCode));
            }
            if (pollTask.fragment.loadingDialog.isShowing()) {
                pollTask.fragment.loadingDialog.dismiss();
            }

        } else {
            pollTask.fragment.tvMessage.setText(pollTask.fragment.targetTask.message);
            if (pollTask.fragment.loadingDialog.isShowing()) {
                pollTask.fragment.loadingDialog.dismiss();
            }

        }

    }

}
