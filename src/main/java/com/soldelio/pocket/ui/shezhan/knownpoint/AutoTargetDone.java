/*
 * Posted by AutoTargetTask once an auto-target reply is parsed, this shows the outcome held in
 * fragment.autoTargetQuery and closes the stationName dialog on both the enabled and the disabled
 * path.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;

final class AutoTargetDone implements Runnable {

  private final AutoTargetTask task;

  AutoTargetDone(AutoTargetTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (task.fragment.autoTargetQuery.enabled) {

      // A "0" comment gives the success text. Any other comment is looked up in errorMap for its
      // label.
      if (task.fragment.autoTargetQuery.comment.equals("0")) {
        task.fragment.statusText
            .setText(task.fragment.getString(R.string.status_automatic_target_positioning_complete));
      } else {
        task.fragment.statusText.setText(TotalStationHelper
            .lookupPairLabel(task.fragment.errorMap, task.fragment.autoTargetQuery.comment));
      }

      if (task.fragment.stationName.isShowing()) {
        task.fragment.stationName.dismiss();
      }

    } else {
      task.fragment.statusText.setText(task.fragment.autoTargetQuery.label);

      if (task.fragment.stationName.isShowing()) {
        task.fragment.stationName.dismiss();
      }
    }
  }
}
